package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Enemy projectile aimed at the player's position at spawn time. Its speed is velocityConstant, 15
 * by default.
 */
public class Missile {
	
	public boolean destroy = false;
	public float size = 0.1f;
	public MissileHandler handler;
	public Fixture fixture;
	public World world;
	public EnemyShooter shooter;
	public Color COLOR;
	
	public Missile(World world, MissileHandler handler, EnemyShooter shooter, float velocityConstant) {
		super();
		this.handler = handler;
		this.world = world;
		this.shooter = shooter;
		
		BodyDef bodyDef = new BodyDef(); //Create a new Body
		bodyDef.type = BodyDef.BodyType.DynamicBody; //Set the Body type
		bodyDef.position.set(shooter.getFixture().getBody().getPosition().x, shooter.getFixture().getBody().getPosition().y); //Set the Body position
		Body body = world.createBody(bodyDef); //Add the Body to the World
			
		PolygonShape square = new PolygonShape(); //Create a new rectangular Polygon	
		square.setAsBox(0.1f, 0.1f); //Set the rectangle's half-width and half-height
			
		FixtureDef fixtureDef = new FixtureDef(); //Create the Fixture
		fixtureDef.shape = square; //Set the Fixture to be the Rectangle
		fixtureDef.density = 0.5f; //Set the Fixture's density
		fixtureDef.friction = 0.4f; //Set the Fixture's friction to be 40%
		fixtureDef.restitution = 0.6f; //Set the Fixture's restitution to be 60%
			
		this.fixture = body.createFixture(fixtureDef); //Add the Fixture to the Body
			
		square.dispose(); //Free the rectangle's memory
		
		//Got velocity
		float difx = handler.screen.player.getFixture().getBody().getPosition().x - shooter.getFixture().getBody().getPosition().x;
		float dify = handler.screen.player.getFixture().getBody().getPosition().y - shooter.getFixture().getBody().getPosition().y;
		float distance = (float) Math.sqrt(difx*difx + dify*dify);
		// cos(acos(v)) equals v, so (velx, vely) is the unit vector from shooter to player. With
		// difx=3 and dify=4 the distance is 5, giving a velocity of (9, 12) at speed 15.
		float velx = (float) Math.cos(Math.acos(difx/distance));
		float vely = (float) Math.sin(Math.asin(dify/distance));
		
		// Bullet mode makes Box2D use continuous collision so fast projectiles do not pass through
		// thin bodies.
		fixture.getBody().setBullet(true);
		fixture.getBody().setLinearVelocity(velx*velocityConstant, vely*velocityConstant);
		fixture.getBody().setAngularVelocity(10);
		this.COLOR = new Color(1, 1, 1, 1);
	}
	
	public Missile(World world, MissileHandler handler, EnemyShooter shooter) {
		this(world, handler, shooter, 15);
	}
	
	public Fixture getFixture()
	{
		return fixture;
	}

	public EnemyShooter getShooter()
	{
		return shooter;
	}
	
	public void setDestroy()
	{
		destroy = true;
	}

	/**
	 * Does nothing here; subclasses such as MissileMagnetic override it.
	 */
	public void update(float delta)
	{
		
	}
	
	
}
