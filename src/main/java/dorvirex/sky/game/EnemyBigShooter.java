package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class EnemyBigShooter extends Enemy {

	public static final float OFF_SHOOT_SPEED = 11.0f;
	public boolean spawnOff = false;
	public EnemyBigShooter(World world, EnemyHandler enemyHandler) {
		//Normal version
		super(world, enemyHandler, 1.5f);
		COLOR = new Color(1,0.5f,0,1);
		// Damping slows it down until update() sees it near rest and fires.
		this.getFixture().getBody().setLinearDamping(1.5f);
		this.getFixture().getBody().setAngularDamping(1.0f);
	}
	
	//spawnOff version, spawn the off shoots using this one
	public EnemyBigShooter(World world, EnemyHandler enemyHandler, Vector2 linVelocity, Vector2 pos, float angle){
		// Offshoots start with spawnOff already true, so they never fire in turn.
		super(world, enemyHandler, 0.5f);
		spawnOff = true;
		COLOR = new Color(1,0.5f,0,1);
		this.getFixture().getBody().setLinearDamping(0.0f);
		this.getFixture().getBody().setAngularDamping(0.0f);
		// These calls override the random spawn position and the base velocity.
		this.getFixture().getBody().setTransform(pos, angle);
		this.getFixture().getBody().setLinearVelocity(linVelocity);
	}
	
	//Update all
	public void update(float delta){
		super.update(delta);
		//Determine whether the shape is at rest to fire / shrink properly
		Vector2 linearVelocity = this.getFixture().getBody().getLinearVelocity();
		float v = (float) Math.sqrt( Math.pow(linearVelocity.x, 2) + Math.pow(linearVelocity.y, 2));
		if(v < 3.0f){
			// spawnOff also marks the big one as fired, so fire() runs at most once.
			if(!spawnOff){
				this.fire();
				spawnOff = true;
				this.default_size = 0.5f;
			}
		}
	}
	
	//Update size
	public void updateSize(float size){
		if(size < 0.5f){
			size = 0.5f;
		}
		Body body = getFixture().getBody();
		body.destroyFixture(getFixture());
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(size, size);
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.4f;
		fdef.restitution = 0.6f;
		
		fixture = body.createFixture(fdef);
		shape.dispose();
		this.size = size;
	}
	
	//Fire offshoots
	public void fire(){
		//Remove size
		updateSize(0.5f);
		this.getFixture().getBody().setLinearDamping(0.0f);
		this.getFixture().getBody().setAngularDamping(0.0f);
		Vector2 pos = this.getFixture().getBody().getPosition();
		//Get rotation of centre shape
		float rot = this.getFixture().getBody().getAngle();
		for(int c=0;c<8;c++){
			//Get a position around the centre shape: sides on even, corners on odd
			Vector2 pos2 = null;
			if(c%2==0){
				pos2 = new Vector2(pos.x+size*2, pos.y); // distance
			}else{
				pos2 = new Vector2(pos.x+(float)Math.sqrt(2*Math.pow(size*2, 2)), pos.y);
			}
			
			//Angle of this offshoot, in steps of 45 degrees
			float x = (float) (rot+c*0.7853981633974483);
			
			//Rotate pos2 around pos
			float newX = pos.x+(pos2.x-pos.x)*(float)Math.cos(x)-(pos2.y-pos.y)*(float)Math.sin(x);
			float newY = pos.y+(pos2.x-pos.x)*(float)Math.sin(x)+(pos2.y-pos.y)*(float)Math.cos(x);
			//Spawn SHOOT
			this.spawnOffShoot(new Vector2((newX-pos.x)*OFF_SHOOT_SPEED, (newY-pos.y)*OFF_SHOOT_SPEED), new Vector2(newX, newY), rot);
		}
	}
	
	//Add offshoot to Enemy handler's arraylist
	public void spawnOffShoot(Vector2 linVelocity, Vector2 pos, float angle){
		// The handler's loop re-reads the list size, so offshoots added mid-loop are updated in
		// the same frame.
		enemyHandler.spawnEnemy(new EnemyBigShooter(world, enemyHandler, linVelocity, pos, angle));
	}
	
}
