/*
 * An enemy pulled toward the living player by a force that weakens with distance, with its damping
 * removed once the player dies.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyMagnetic extends Enemy {

	public float orbitClock = 0.0f;
	boolean satellite = false;
	
	public EnemyMagnetic(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler);
		COLOR = new Color(0,0,0.7f,1);
		this.getFixture().getBody().setLinearDamping(0.3f);
	}
	
	public void update(float delta){
		if(!enemyHandler.screen.player.dead){
			orbitClock += delta;
			float difx = enemyHandler.screen.player.getFixture().getBody().getPosition().x-fixture.getBody().getPosition().x;
			float dify = enemyHandler.screen.player.getFixture().getBody().getPosition().y-fixture.getBody().getPosition().y;
			// The force is mass*120/distance along the unit vector toward the player; at distance
			// 4 it is mass*30.
			float distance = (float) Math.sqrt(difx*difx+dify*dify);
			//Pull towards the player
			float force = getFixture().getBody().getMass()*120/distance;
			float forcex = force*(float)Math.cos(Math.acos(difx/distance));
			float forcey = force*(float)Math.sin(Math.asin(dify/distance));
			fixture.getBody().applyForceToCenter(forcex, forcey, true);
		}else{
			fixture.getBody().setLinearDamping(0.0f);
		}
		// orbitClock only advances while the player lives, so after more than 10 such seconds this
		// enemy unlocks the achievement once.
		if(orbitClock > 10 && !satellite){
			satellite = true;
			enemyHandler.screen.gMain.googleServices.unlockAchievement("Satellite", 0);
		}
	}
}
