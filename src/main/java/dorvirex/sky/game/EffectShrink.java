/*
 * Tints the player pale yellow and, each frame, resizes every enemy according to its distance from
 * the player, while fading the light's blue channel out and back in when lighting is enabled. The
 * per-enemy size call runs before the base timer.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;

public class EffectShrink extends Effect {

	public EffectShrink(Player player) {
		super(player);
	}

	@Override
	public void init() {
		player.color = new Color(1f,1f,0.5f,1f);
	}
	
	public void shrink(Enemy enemy) {
		shrink(enemy, 140f);
	}
	
	public void shrink(Enemy enemy, float modifier) {	
		float difx = player.getFixture().getBody().getPosition().x - enemy.getFixture().getBody().getPosition().x;
		float dify = player.getFixture().getBody().getPosition().y - enemy.getFixture().getBody().getPosition().y;
		float distance = (float) Math.sqrt((difx*difx) + (dify*dify));

		// The size target grows with distance: 6 units gives (6-2)/4 = 1.0, 2 units gives 0.
		enemy.updateSize((distance - 2) / 4, 0.1f,enemy.default_size);
	}
	
	public void shrink(Missile enemy) {	
		float difx = player.getFixture().getBody().getPosition().x - enemy.getFixture().getBody().getPosition().x;
		float dify = player.getFixture().getBody().getPosition().y - enemy.getFixture().getBody().getPosition().y;
		float distance = (float) Math.sqrt((difx*difx) + (dify*dify));

		float force;
		float forcex;
		float forcey;
		// Same away-from-player push as the repel effect, with force magnitude mass*140/distance.
		force = -(enemy.getFixture().getBody().getMass() * 140f) / distance;
		forcex = force * (float) Math.cos(Math.acos(difx / distance));
		forcey = force * (float) Math.sin(Math.asin(dify / distance));		

		enemy.getFixture().getBody().applyForceToCenter(forcex, forcey, true);	
	}

	@Override
	public void update(float delta) {
		
		if (player.screen.gMain.options.lighting) {
			if (clock < 2) {
				// Blue falls from 1 to 0 over the first two seconds; between 2 and 5 seconds it is
				// left as last set.
				player.light.setColor(1, 1, (2-clock)/2, 0.7f);
			}

			if (clock > 5) {
				// Blue climbs back, e.g. clock 7.5 gives 0.5.
				player.light.setColor(1, 1, (clock-5)/5, 0.7f);
			}
		}
		
		for (int c = 0; c < player.screen.enemyHandler.getEnemyAmount(); c ++) {

			Enemy enemy = player.screen.enemyHandler.getEnemy(c);

			if (enemy.getFixture().getBody().getLinearDamping() > 0) {
				shrink(enemy,140f + (enemy.getFixture().getBody().getLinearDamping() * 140f));
			} else {
				shrink(enemy);
			}
		}

		super.update(delta);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if (player.screen.gMain.options.lighting) {
			player.light.setColor(1, 1, 1, 0.7f);
		}
	}
}
