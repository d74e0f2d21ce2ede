/*
 * A purple shooter that, while the player is alive, fires one magnetic missile through the missile
 * handler each time its clock passes one second.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyShooterMagnetic extends EnemyShooter {

	public EnemyShooterMagnetic(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler);
		this.COLOR = new Color(0.7f, 0, 0.7f, 1);		
	}
	
	@Override
	public void update(float delta)
	{
		if (enemyHandler.screen.player.dead == true) return;
		spawnClock += delta;
		if(spawnClock > 1f)
		{
			enemyHandler.screen.missileHandler.spawnMissileMagnetic(this);
			// Resetting to zero drops any time past one second.
			spawnClock = 0;
		}
	}

}
