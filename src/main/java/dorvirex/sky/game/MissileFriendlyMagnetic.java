package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Player shot launched and then pulled toward the world origin while inside the play zone.
 */
public class MissileFriendlyMagnetic {
	
	public boolean destroy = false;
	public Fixture fixture;
	public World world;
	public Color color;
	public Player player;
	
	public MissileFriendlyMagnetic(World world, Player player) {
		super();
		this.world = world;
		this.player = player;
		BodyDef bodyDef = new BodyDef(); //Create a new Body
		bodyDef.type = BodyDef.BodyType.DynamicBody; //Set the Body type
		bodyDef.position.set(player.getFixture().getBody().getPosition().x, player.getFixture().getBody().getPosition().y); //Set the Body position
		Body body = world.createBody(bodyDef); //Add the Body to the World
			
		CircleShape circle = new CircleShape(); //Create a new circle	
		circle.setRadius(0.1f); //Set the circle's radius
			
		FixtureDef fixtureDef = new FixtureDef(); //Create the Fixture
		fixtureDef.shape = circle; //Set the Fixture to be the circle
		fixtureDef.density = 0.5f; //Set the Fixture's density
		fixtureDef.friction = 0.4f; //Set the Fixture's friction to be 40%
		fixtureDef.restitution = 0.6f; //Set the Fixture's restitution to be 60%
			
		this.fixture = body.createFixture(fixtureDef); //Add the Fixture to the Body
			
		circle.dispose(); //Free the circle's memory
		
		this.color = new Color(0, 0, 0.7f, 1);
		// The target is the world origin (0, 0).
		Vector2 destination = new Vector2();
		if(destination == null)
		{
			this.setDestroy();
		}
		else
		{
			//Got velocity
			float destx = destination.x;
			float desty = destination.y;
			float difx = destx - player.getFixture().getBody().getPosition().x;
			float dify = desty - player.getFixture().getBody().getPosition().y;
			float distance = (float) Math.sqrt(difx*difx + dify*dify);
			float velx = (float) Math.cos(Math.acos(difx/distance));
			float vely = (float) Math.sin(Math.asin(dify/distance));
	
			fixture.getBody().setBullet(true);
			// It starts slowly at speed 4, and damping 1 bleeds that speed while the pull in
			// update takes over.
			// A shot fired from the origin itself has no direction, so it starts at rest.
			if(distance > 0) fixture.getBody().setLinearVelocity(velx*4f, vely*4f);
			fixture.getBody().setLinearDamping(1f);
		}
	}

	public void update(float delta)
	{
		float x = this.fixture.getBody().getPosition().x;
		float y = this.fixture.getBody().getPosition().y;
		Vector2 destination = new Vector2();
		if(destination != null)
		{
			// The zone is x in (-10, 10) and y within the visible viewport height.
			float h = player.screen.camera.viewportHeight;
			if(x < 10 && x > -10 && y < h/2f && y > -h/2f)
			{
				float difx = (destination.x - x);
				float dify = (destination.y - y);
				float distance = (float) Math.sqrt(difx*difx + dify*dify);
				// Acceleration toward the origin is 180/distance, so at distance 3 it is 60
				// units/s². A shot sitting on the origin gets no pull.
				float force = (this.getFixture().getBody().getMass()*180f/distance);
				float forcex = (force*(float)Math.cos(Math.acos(difx/distance))); 
				float forcey = (force*(float)Math.sin(Math.asin(dify/distance)));
				if(distance > 0) fixture.getBody().applyForceToCenter(forcex, forcey, true);
			}
			else
			{
				// Outside the zone damping is removed and never restored, so the shot coasts until
				// culled.
				fixture.getBody().setLinearDamping(0);
			}
		}
	}
	
	public void setDestroy()
	{
		destroy = true;
	}
	
	public Fixture getFixture()
	{
		return fixture;
	}
}
