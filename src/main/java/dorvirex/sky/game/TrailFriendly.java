package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A static circle of radius 0.5 placed at the player's position, aligned with the player's
 * velocity, fading out while the owning effect runs.
 */
public class TrailFriendly{
	public float lifeClock=0;
	public boolean delete=false;
	public boolean disposedOf=false;
	public EffectTrail handler;
	public World world;
	
	public Fixture fixture;
	
	public Color COLOR;
	public PointLight light;
	
	public Player spawner;
	public TrailFriendly(World world, EffectTrail handler, Player spawner){
		this.handler=handler;
		this.world=world;
		this.spawner=spawner;
		//set up physics body at the player's position
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;//StaticBody
		bodyDef.position.set(spawner.getFixture().getBody().getPosition().x, spawner.getFixture().getBody().getPosition().y);
		
		float velx=spawner.getFixture().getBody().getLinearVelocity().x;
		float vely=spawner.getFixture().getBody().getLinearVelocity().y;
		float angle=(float) Math.atan2(vely,velx);
		
		bodyDef.angle = angle;
		Body body = world.createBody(bodyDef);
		
		// Create a circle shape and set its radius to 0.5
		CircleShape circle = new CircleShape();
		circle.setRadius(0.5f);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 0.5f; 
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.6f; // Make it bounce a little bit

		// Create our fixture and attach it to the body
		fixture = body.createFixture(fixtureDef);	
		
		// Remember to dispose of any shapes after you're done with them!
		// BodyDef and FixtureDef don't need disposing, but shapes do.
		circle.dispose();
		
		COLOR=new Color(0,1,1, 1);
	}
	public void update(float delta){
		lifeClock+=delta;
		//during the effect's last second, fade out with the remaining effect time
		if(handler.clock>=9){
			if((10-handler.clock-lifeClock)>=0){
				COLOR.a=(10-handler.clock-lifeClock)/(10-handler.clock);
			}else{
				if(!delete){
					dispose();
				}
				delete=true;
			}
		}else{
			// Before that, a fixed one-second fade applies.
			if((1-lifeClock)>=0){
				COLOR.a=(1-lifeClock)/1;
			}else{
				if(!delete){
					dispose();
				}
				delete=true;
			}
		}
	}
	public Fixture getFixture(){
		return fixture;
	}
	public Player getSpawner(){
		return spawner;
	}
	/**
	 * This only sets a flag; the Box2D body is left in the world here.
	 */
	public void dispose(){
		disposedOf=true;
	}
}
