/*
 * An enemy that resizes itself every frame by its distance to the living player and, when lighting
 * is on, carries a yellow point light whose reach follows its size.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyGrow extends Enemy {

	public PointLight light;
	public EnemyGrow(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler);
		default_size = 2.4f;
		COLOR = new Color(1,1,0.5f,1);
		if(enemyHandler.screen.gMain.options.lighting){
			light = new PointLight(enemyHandler.screen.rayHandler,50,new Color(1,1,0,0.7f),3,
					fixture.getBody().getPosition().x,fixture.getBody().getPosition().y);
			light.attachToBody(fixture.getBody());
		}
	}
	
	public void dispose(){
		super.dispose();
		if(enemyHandler.screen.gMain.options.lighting){
			light.remove();
		}
	}
	
	public void update(float delta){
		// Size is 4/(distance-2) clamped to 0.5..2.4: distance 4 gives 2, distance 12 gives 0.4
		// and so 0.5, and below 2 the result is negative and so 0.5.
		if(!enemyHandler.screen.player.dead){
			float difx = enemyHandler.screen.player.getFixture().getBody().getPosition().x-fixture.getBody().getPosition().x;
			float dify = enemyHandler.screen.player.getFixture().getBody().getPosition().y-fixture.getBody().getPosition().y;
			//Grows as the player gets closer
			updateSize(4/((float)Math.sqrt(difx*difx+dify*dify)-2), 0.5f, 2.4f);
			if(enemyHandler.screen.gMain.options.lighting){
				light.setDistance(size*6);
			}
		}
	}

}
