package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * A static square left behind an EnemyTron. It matches the spawner's size, is turned to face its
 * direction of travel, and fades out over one second.
 */
public class Trail{
	public float lifeClock=0;
	public boolean delete=false;
	public TrailHandler handler;
	public World world;
	
	public Fixture fixture;
	
	public Color COLOR;
	
	public int id;
	
	public EnemyTron spawner;
	public Trail(World world, TrailHandler handler, EnemyTron spawner, float xpos, float ypos){
		this.handler=handler;
		this.world=world;
		this.spawner=spawner;
		id=spawner.id;
		//set up physics body - squares 
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;//StaticBody
		bodyDef.position.set(xpos, ypos);
		
		float velx=spawner.getFixture().getBody().getLinearVelocity().x;
		float vely=spawner.getFixture().getBody().getLinearVelocity().y;
		// This is the heading in radians; a stationary spawner gives 0.
		float angle=(float) Math.atan2(vely,velx);
		
		bodyDef.angle = angle;
		Body body = world.createBody(bodyDef);
		
		// Create a square shape the size of the spawner
		PolygonShape square = new PolygonShape();
		square.setAsBox(spawner.size/2, spawner.size/2);

		// Create a fixture definition to apply our shape to
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = square;
		fixtureDef.density = 0.5f; 
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.6f; // Make it bounce a little bit

		// Create our fixture and attach it to the body
		fixture = body.createFixture(fixtureDef);	
		
		//fixtures sharing a negative group index never collide with each other
		Filter filter = new Filter();
		filter.groupIndex = -1;//can be from -32768 to 32767
		fixture.setFilterData(filter);
		
		// Remember to dispose of any shapes after you're done with them!
		// BodyDef and FixtureDef don't need disposing, but shapes do.
		square.dispose();
		
		COLOR=new Color(0,1,1, 1);
	}
	public void update(float delta){
		lifeClock+=delta;
		// Alpha falls linearly from 1 to 0 over the first second, so lifeClock 0.25 gives alpha
		// 0.75. After that, dispose runs once, guarded by delete, and delete stays true.
		if((1-lifeClock)>=0){
			COLOR.a=(1-lifeClock)/1;
		}else{
			if(!delete){
				dispose();
			}
			delete=true;
		}
	}
	public Fixture getFixture(){
		return fixture;
	}
	public EnemyTron getSpawner(){
		return spawner;
	}
	public void dispose(){
	}
}
