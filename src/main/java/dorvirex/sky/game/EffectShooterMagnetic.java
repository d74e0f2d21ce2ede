/*
 * Magenta-tinted variant of the shooter effect: every half second it tries to spawn a magnetic
 * friendly missile into the first free of 32 slots, whether or not enemies exist. Each frame every
 * live missile is updated, then culled with an explosion if it leaves the bounds or is flagged.
 * dispose destroys leftover bodies and disposes stored explosions.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class EffectShooterMagnetic extends Effect {

	public float shotClock = 0;
	
	public ParticleEffect[] particles = new ParticleEffect[32];
	public ParticleEffect whitePE;
	
	public MissileFriendlyMagnetic[] missiles = new MissileFriendlyMagnetic[32];
	
	public EffectShooterMagnetic(Player player) {
		super(player);
		whitePE = player.screen.gMain.assets.get("particles/FriendlyMissileExplosion.particle");
	}

	@Override
	public void init() {
		player.color = new Color(0.7f,0f,0.7f,1f);
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		
		shotClock += delta;
		
		if (shotClock > 0.5f) {
			shotClock = 0;
			spawnMissile();
		}
		
		for (int c = 0; c < missiles.length; c ++) {
			
			if (missiles[c] != null) {
				
				// Updated before its position is read, so the bounds check sees the missile's
				// state after its own step.
				missiles[c].update(delta);

				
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
	
	public void destroyMissile(MissileFriendlyMagnetic missile,int c,float x, float y) {
		
		// Each explosion is a fresh copy of the template so effects run independently.
		ParticleEffect pe = new ParticleEffect(whitePE);
		
		player.world.destroyBody(missile.getFixture().getBody()); 
		missile.fixture = null;
		// Clearing the slot lets spawnMissile reuse it.
		missiles[c] = null;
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
				this.missiles[c] = new MissileFriendlyMagnetic(player.world,player);
				break;
			}	
		}
	}
}
