/*
 * Fires a missile through missileHandler each second the player lives; the clock stops while the
 * player is dead.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyShooter extends Enemy {

	public float spawnClock = 0.0f;
	
	public EnemyShooter(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler);
		COLOR = new Color(0.7f,0,0,1);
	}
	public void update(float delta){
		if(!enemyHandler.screen.player.dead){
			spawnClock += delta;
			if(spawnClock > 1.0f){
				enemyHandler.screen.missileHandler.spawnMissile(this);
				spawnClock = 0;
			}
		}
	}
}
