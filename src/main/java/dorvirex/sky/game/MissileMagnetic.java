/*
 * A slow blue enemy missile that launches toward the player at speed 2 with damping 0.5. While
 * inside the play area, it is pulled toward the player with acceleration 120/distance; outside, it
 * coasts undamped.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class MissileMagnetic extends Missile {

	float x = 0, y = 0;
	public MissileMagnetic(World world, MissileHandler handler,
			EnemyShooter shooter) {
		super(world, handler, shooter, 2f);
		this.COLOR = new Color(0, 0, 1, 1);
		fixture.getBody().setLinearDamping(0.5f);
	}
	
	public void update(float delta)
	{
		// This only flags the missile; the handler removes it in the same update.
		if (handler.screen.player.dead) destroy = true;
		x = this.fixture.getBody().getPosition().x;
		y = this.fixture.getBody().getPosition().y;
		float h = handler.screen.camera.viewportHeight;
		// This area (x within ±10) sits inside the handler's removal bounds of ±12, so a missile
		// that leaves it coasts before being removed.
		if(x < 10 && x > -10 && y < h/2f && y > -h/2f)
		{
			float difx = (handler.screen.player.getFixture().getBody().getPosition().x - this.fixture.getBody().getPosition().x);
			float dify = (handler.screen.player.getFixture().getBody().getPosition().y - this.fixture.getBody().getPosition().y);
			float distance = (float) Math.sqrt(difx*difx + dify*dify);
			float force = (this.getFixture().getBody().getMass()*120.f/distance);
			float forcex = (force*(float)Math.cos(Math.acos(difx/distance))); 
			float forcey = (force*(float)Math.sin(Math.asin(dify/distance)));
			fixture.getBody().applyForceToCenter(forcex, forcey, true);
		}
		else
		{
			fixture.getBody().setLinearDamping(0);
		}
	}

}
