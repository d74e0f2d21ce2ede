/*
 * While active, tints the player red and periodically fires friendly missiles, but only when at
 * least one enemy exists. Missiles live in a fixed 32-slot array; spawnMissile fills the first
 * empty slot and does nothing when all are taken. Each update culls missiles that leave the play
 * area or are flagged for destruction, replacing each with an explosion copied from a loaded
 * particle template into a 32-slot particle array. dispose destroys remaining missile bodies and
 * disposes stored explosions.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;

public class EffectShooter extends Effect {

	public float shotClock = 0;
	
	public ParticleEffect[] particles = new ParticleEffect[32];
	public ParticleEffect whitePE;
	
	public MissileFriendly[] missiles = new MissileFriendly[32];
	
	public EffectShooter(Player player) {
		super(player);
		// Template loaded from the game's asset manager; destroyMissile copies it for each
		// explosion.
		whitePE = player.screen.gMain.assets.get("particles/FriendlyMissileExplosion.particle");
	}

	@Override
	public void init() {
		player.color = new Color(0.7f,0f,0f,1f);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		shotClock += delta;
		
		// The timer resets only when a shot is attempted, so with no enemies it keeps growing and
		// fires on the first frame an enemy appears.
		if (shotClock > 0.75f &&  getNearestEnemy(player) != null) {
			shotClock = 0;
			spawnMissile();
		}
		
		for (int c = 0; c < missiles.length; c ++) {
			
			if (missiles[c] != null) {
				
				float x = missiles[c].getFixture().getBody().getPosition().x;
				float y = missiles[c].getFixture().getBody().getPosition().y;
				
				// Out of bounds means x outside -10..10, or y below -viewportHeight/2 or above
				// viewportHeight/2 + 2.
				if (x < -10 || x > 10 || y < -(player.screen.camera.viewportHeight / 2) || y > (player.screen.camera.viewportHeight / 2) + 2 || missiles[c].destroy) {
					destroyMissile(missiles[c],c,x,y);
				}
			}
		}
	}
	
	@Override
	public void dispose() {
		
		super.dispose();
		
		for (int c = 0; c < missiles.length; c ++) {
			if (missiles[c] != null) {
				player.world.destroyBody(missiles[c].getFixture().getBody()); 
				missiles[c].fixture = null;
				missiles[c] = null;
			}
		}
		
		for (int c = 0; c < particles.length; c ++) {
			
			if (particles[c] != null) {
				particles[c].dispose();
				particles[c] = null;
			}
		}
	}
	
	public void destroyMissile(MissileFriendly missile,int c,float x, float y) {
		
		ParticleEffect pe = new ParticleEffect(whitePE);
		
		player.world.destroyBody(missile.getFixture().getBody()); 
		missile.fixture = null;
		missiles[c] = null;
		// The explosion is placed where the missile was last seen, after its body is gone.
		pe.getEmitters().first().setPosition(x, y);
		pe.start();

		int a = 0;

		// store the explosion in the first free particle slot
		while (a < particles.length) {

			if (particles[a] == null) {
				particles[a] = pe;
				break;
			}
			a ++;
		}			
	}
	
	public void spawnMissile() {
		for (int c = 0; c < missiles.length; c ++) {
			if (missiles[c] == null) {
				this.missiles[c] = new MissileFriendly(player.world,player);
				break;
			}	
		}
	}
	
	public Vector2 getNearestEnemy(Player player) {
		
		float closestDistance = 0;
		Vector2 position = player.getFixture().getBody().getPosition();
		Enemy enemyClosest = null;
		
		for (int c = 0; c < player.screen.enemyHandler.getEnemyAmount(); c ++) {
			
			Enemy enemy = player.screen.enemyHandler.getEnemy(c);
			
			float difx = enemy.getFixture().getBody().getPosition().x - position.x;
			float dify = enemy.getFixture().getBody().getPosition().y - position.y;
			float distance = (float) Math.sqrt((difx*difx) + (dify*dify));
			
			// Zero doubles as "nothing chosen yet": distances 3, 5, 2 select the enemy at 2.
			if (closestDistance == 0) {
				closestDistance = distance;
				enemyClosest = enemy;
			} else if (distance < closestDistance) {
				closestDistance = distance;
				enemyClosest = enemy;
			}	
		}	
		
		if (enemyClosest != null) {
			return enemyClosest.getFixture().getBody().getPosition();
		} else
			return null;
	}
}
