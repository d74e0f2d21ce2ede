/*
 * Keeps enemy missiles and their explosion effects in two fixed arrays of 32 slots each. Spawning
 * fills the first empty missile slot and does nothing when every slot is full. update advances
 * each missile, then destroys those that are flagged or have left the area; this frees the body
 * and the slot, and starts an explosion copied from a loaded template into the first free effect
 * slot.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.World;

public class MissileHandler {
	
	public float spawnClock = 0;
	public Missile[] missiles = new Missile[32];
	public ParticleEffect[] particles = new ParticleEffect[32];
	public ScreenGame screen;
	public World world;
	public OrthographicCamera camera;
	public ParticleEffect whitePE, bluePE;
	
	public MissileHandler(ScreenGame screen, World world, OrthographicCamera camera) {
		this.screen = screen;
		this.world = world;
		this.camera = camera;
		// These effects must already be loaded by the AssetManager. They serve as templates that
		// each explosion copies.
		this.whitePE = screen.gMain.assets.get("particles/WhiteMissileExplosion.particle");
		this.bluePE = screen.gMain.assets.get("particles/BlueMissileExplosion.particle");
	}

	public void spawnMissile(EnemyShooter shooter)
	{
		for(int c = 0; c < missiles.length; c++)
		{
			if(missiles[c] == null)
			{
				missiles[c] = new Missile(world, this, shooter);
				break;
			}
		}
	}
	
	public void spawnMissileMagnetic(EnemyShooter shooter)
	{
		for(int c = 0; c < missiles.length; c++)
		{
			if(missiles[c] == null)
			{
				missiles[c] = new MissileMagnetic(world, this, shooter);
				break;
			}
		}
	}
	
	public void delete(Missile missile, int c)
	{
		world.destroyBody(missile.getFixture().getBody());
		missile.fixture = null;
		missiles[c] = null;
	}
	
	public void destroy(Missile missile, int c, float x, float y)
	{
		ParticleEffect pe;
		// This is an exact class check, so only MissileMagnetic itself gets the blue explosion.
		if(missile.getClass() == MissileMagnetic.class)
		{
			pe = new ParticleEffect(this.bluePE);
		}
		else
		{
			pe = new ParticleEffect(this.whitePE);
		}
		delete(missile, c);
		pe.getEmitters().first().setPosition(x, y);
		pe.start();
		// When all 32 effect slots are taken, the new effect is started but not stored.
		for(int d = 0; d < particles.length; d++)
		{
			if(particles[d] == null)
			{
				particles[d] = pe;
				break;
			}
		}
	}
	
	public void update(float delta)
	{
		for(int c = 0; c < missiles.length; c++)
		{
			if(missiles[c] != null)
			{
				missiles[c].update(delta);
			}
		}
		
		// A second pass lets destroy flags set during update, such as a magnetic missile reacting
		// to the player's death, be removed in the same frame.
		for(int c = 0; c < missiles.length; c++)
		{
			if(missiles[c] != null)
			{
				float x = missiles[c].getFixture().getBody().getPosition().x;
				float y = missiles[c].getFixture().getBody().getPosition().y;
				// Missiles are removed past x ±12, or more than 2 units beyond half the viewport
				// height.
				if(x < -12 || x > 12 || y < -(camera.viewportHeight/2f + 2) || y > camera.viewportHeight/2f + 2 || missiles[c].destroy)
				{
					destroy(missiles[c], c, x, y);

				}
			}
		}
		
	}
	
	public void dispose()
	{
		for(int c = 0; c < missiles.length; c++)
		{
			if(missiles[c] != null)
			{
				delete(missiles[c], c);
			}
		}
		
		for(int c = 0; c < particles.length; c++)
		{
			if(particles[c] != null)
			{
				particles[c].dispose();
				particles[c] = null;
			}
		}
		
	}

}
