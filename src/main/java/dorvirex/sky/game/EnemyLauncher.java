/*
 * An enemy with heavy damping that, once a second while the player lives, sets its velocity
 * straight at the player, then slows until the next launch; a red point light follows it when
 * lighting is on.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyLauncher extends Enemy {

	/**
	 * Starts at 0.3, so the first launch comes 0.7 seconds after spawn.
	 */
	float launchClock = 0.3f;
	public PointLight light;
	
	public EnemyLauncher(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler);
		if(enemyHandler.screen.gMain.options.lighting){
			light = new PointLight(enemyHandler.screen.rayHandler,50,new Color(1,0,0,1),3,
					fixture.getBody().getPosition().x,fixture.getBody().getPosition().y);
			light.attachToBody(fixture.getBody());
		}
		COLOR = new Color(1,0.2f,0,1);
		if(!enemyHandler.screen.player.dead){
			fixture.getBody().setLinearDamping(3.0f);
		}else{
			fixture.getBody().setLinearDamping(0.0f);
		}
	}
	
	public void update(float delta){
		Vector2 linearVelocity = this.getFixture().getBody().getLinearVelocity();
		float v = (float) Math.sqrt( Math.pow(linearVelocity.x, 2) + Math.pow(linearVelocity.y, 2));
		launchClock+=delta;
		//Launch towards the player once a second
		if(launchClock > 1.0f){
			launchClock = 0.0f;
			if(!enemyHandler.screen.player.dead){
				float difx = enemyHandler.screen.player.getFixture().getBody().getPosition().x-fixture.getBody().getPosition().x;
				float dify = enemyHandler.screen.player.getFixture().getBody().getPosition().y-fixture.getBody().getPosition().y;
				float distance = (float) Math.sqrt(difx*difx+dify*dify);
				float force = getFixture().getBody().getMass()*120;
				// cos(acos(r)) and sin(asin(r)) give back r, so the velocity is mass*120 along the
				// unit vector toward the player.
				float forcex = force*(float)Math.cos(Math.acos(difx/distance));
				float forcey = force*(float)Math.sin(Math.asin(dify/distance));
				getFixture().getBody().setLinearVelocity(forcex, forcey);
			}else{
				// Once the player is dead, damping is dropped so the last velocity is kept.
				fixture.getBody().setLinearDamping(0.0f);
			}
		}
	}
	
	public void dispose(){
		super.dispose();
		if(enemyHandler.screen.gMain.options.lighting){
			light.remove();
		}
	}

}
