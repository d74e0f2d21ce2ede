/*
 * A cyan enemy that drifts toward the player under a force that weakens with distance, and leaves
 * a trail point about every 0.06 seconds. When lighting is on, it also carries a point light that
 * moves with its body.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyTron extends Enemy {
	
	/**
	 * The green and blue shades are static, so they are shared by every Tron light made after they
	 * are set.
	 */
	public static float GREEN_SHADE = 0.5f;
	public static float BLUE_SHADE = 1f; 
	public float spawnClock = 0;
	public float accumulator = 0;
	public boolean spawned = false;
	/**
	 * These start at -1000 and are overwritten the first time a trail point is dropped.
	 */
	float last_x = -1000, last_y = -1000;
	public int id;
	public PointLight light;


	public EnemyTron(World world, EnemyHandler enemyHandler, int tron_id) {
		super(world, enemyHandler);
		id = tron_id;
		if(enemyHandler.screen.gMain.options.lighting)
		{
			// The light exists only when lighting is on; dispose checks the same option before
			// removing it.
			light = new PointLight(enemyHandler.screen.rayHandler, 50, new Color(0, GREEN_SHADE, BLUE_SHADE, 0.7f), 5, this.getFixture().getBody().getPosition().x, this.getFixture().getBody().getPosition().y);
			light.attachToBody(this.getFixture().getBody());
		}
		this.getFixture().getBody().setLinearDamping(0.3f);
		COLOR = new Color(0, 1, 1, 1);
		
	}
	public void update(float delta)
	{
		
		spawnClock += delta;
		if(spawnClock > 0.06f)
		{
			last_x = this.getFixture().getBody().getPosition().x;
			last_y = this.getFixture().getBody().getPosition().y;
			enemyHandler.screen.trailHandler.spawnTrail(this, last_x, last_y);
			if(!spawned)
			{
				spawned = true;
			}
			spawnClock = 0;
		}
		if(enemyHandler.screen.player.dead != true)
		{
		float difx = (enemyHandler.screen.player.getFixture().getBody().getPosition().x - this.fixture.getBody().getPosition().x);
		float dify = (enemyHandler.screen.player.getFixture().getBody().getPosition().y - this.fixture.getBody().getPosition().y);
		float distance = (float) Math.sqrt(difx*difx + dify*dify);
		// Multiplying by mass makes the acceleration 120/distance. At distance 4 that is 30
		// units/s².
		float force = (this.getFixture().getBody().getMass()*120.f/distance);
		// cos(acos(v)) returns v for v in [-1, 1], so forcex is force*difx/distance, the x share
		// of a force aimed at the player.
		float forcex = (force*(float)Math.cos(Math.acos(difx/distance))); 
		float forcey = (force*(float)Math.sin(Math.asin(dify/distance)));
		fixture.getBody().applyForceToCenter(forcex, forcey, true);
		}
		else
		{
			// Once the player is dead, the pull stops and damping is removed, so the enemy keeps
			// its last velocity.
			fixture.getBody().setLinearDamping(0);
		}
	}
	public void dispose()
	{
		super.dispose();
		if(enemyHandler.screen.gMain.options.lighting) light.remove();
	}

}
