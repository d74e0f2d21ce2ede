/*
 * Pushes every enemy and every non-null missile away from the player each frame while active,
 * tinting the player blue. update walks the enemy handler and the missile handler's slot array and
 * calls a repel overload per object before the base timer runs. The push is a force on the body's
 * center, proportional to its mass and inversely proportional to its distance from the player.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;

public class EffectRepel extends Effect {

	public EffectRepel(Player player) {
		super(player);
	}

	@Override
	public void init() {
		player.color = new Color(0f,0f,0.7f,1f);
	}
	
	public void repel(Enemy enemy) {
		repel(enemy, 140f);
	}
	
	public void repel(Enemy enemy, float modifier) {	
		float difx = player.getFixture().getBody().getPosition().x - enemy.getFixture().getBody().getPosition().x;
		float dify = player.getFixture().getBody().getPosition().y - enemy.getFixture().getBody().getPosition().y;
		float distance = (float) Math.sqrt((difx*difx) + (dify*dify));

		float force;
		float forcex;
		float forcey;
		// Negative because difx/dify point from enemy to player, so the force points away; e.g.
		// mass 2, modifier 140, distance 4 gives magnitude 70.
		force = -(enemy.getFixture().getBody().getMass() * modifier) / distance;
		// cos(acos(v)) returns v, so each component is force times the unit direction.
		forcex = force * (float) Math.cos(Math.acos(difx / distance));
		forcey = force * (float) Math.sin(Math.asin(dify / distance));		

		enemy.getFixture().getBody().applyForceToCenter(forcex, forcey, true);	
	}
	
	public void repel(Missile enemy) {	
		float difx = player.getFixture().getBody().getPosition().x - enemy.getFixture().getBody().getPosition().x;
		float dify = player.getFixture().getBody().getPosition().y - enemy.getFixture().getBody().getPosition().y;
		float distance = (float) Math.sqrt((difx*difx) + (dify*dify));

		float force;
		float forcex;
		float forcey;
		force = -(enemy.getFixture().getBody().getMass() * 140f) / distance;
		forcex = force * (float) Math.cos(Math.acos(difx / distance));
		forcey = force * (float) Math.sin(Math.asin(dify / distance));		

		enemy.getFixture().getBody().applyForceToCenter(forcex, forcey, true);	
	}

	@Override
	public void update(float delta) {

		Missile[] m = player.screen.missileHandler.missiles;

		for (int c = 0; c < player.screen.enemyHandler.getEnemyAmount(); c ++) {

			Enemy enemy = player.screen.enemyHandler.getEnemy(c);

			if (enemy.getFixture().getBody().getLinearDamping() > 0) {
				// Damped enemies get a stronger push: damping 0.5 gives 140 + 70 = 210.
				repel(enemy,140f + (enemy.getFixture().getBody().getLinearDamping() * 140f));
			} else {
				repel(enemy);
			}
		}

		for (int c = 0; c < m.length; c ++) {

			if (m[c] != null) {
				repel(m[c]);
			}
		}
		super.update(delta);
	}
}
