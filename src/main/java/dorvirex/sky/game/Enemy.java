/*
 * Builds one Box2D dynamic square per enemy, launched from a screen edge toward a random height,
 * and holds the flags that EnemyHandler reads each frame to remove or explode it. Subclasses
 * change color, damping or size and override update. updateSize swaps the fixture to resize the
 * body, and dispose destroys the body, after which getFixture returns null.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Enemy {

	public Fixture fixture;
	public float size = 0.0f;
	public float default_size =0.0f;
	public boolean destroy = false;
	public boolean knocked = false;
	public EnemyHandler enemyHandler;
	public World world;
	public Color COLOR;
	
	public Enemy(World world, EnemyHandler enemyHandler, float size){
		this.size = size;
		default_size = size;
		this.enemyHandler = enemyHandler;
		this.world = world;
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.DynamicBody;
		
		//Spawn side: -1 left, 1 right
		int x=0;
		switch(GameMain.rand.nextInt(2)){
		case 0: x=-1;
		break;
		case 1: x=1;
		break;
		default: x=1;
		break;
		}
		int sizeY = (int) enemyHandler.screen.camera.viewportHeight;
		// x is ±11, just inside the ±12 cull bounds that EnemyHandler uses; with a viewport height
		// of 12, nextInt(10)-5 gives a y from -5 to 4.
		bdef.position.set(11*x, GameMain.rand.nextInt(sizeY-2)-(sizeY-2)/2);
		Body body = world.createBody(bdef);
		
		PolygonShape square = new PolygonShape();
		// setAsBox takes half-extents, so a size of 0.5 gives a 1×1 square.
		square.setAsBox(size, size);
		
		FixtureDef fdef = new FixtureDef();
		fdef.shape = square;
		fdef.density = 0.5f;
		fdef.friction = 0.4f;
		fdef.restitution = 0.6f;
		
		fixture = body.createFixture(fdef);
		
		square.dispose();
		
		//Random target height to fly towards
		float y = GameMain.rand.nextInt(sizeY-2)-(sizeY-2)/2;
		
		// Horizontal speed is 10 toward the opposite edge, and vertical speed is half the gap to
		// the target height; a start y of -3 and a target of 4 give 3.5.
		float velx = x*-1*20.0f;
		float vely = y-fixture.getBody().getPosition().y;
		fixture.getBody().setLinearVelocity(0.5f*velx, 0.5f*vely);
		fixture.getBody().setAngularVelocity(10.0f);
		COLOR = new Color(1, 1, 1, 1);
	}
	public Enemy(World world, EnemyHandler enemyHandler){
		//default size
		this(world, enemyHandler, 0.5f);		 
	}
	
	public void updateSize(float size, float min_size, float max_size){
		if(size < min_size){
			size = min_size;
		}
		if(size > max_size){
			size = max_size;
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
	
	public void update(float delta){
		
	}
	public Fixture getFixture(){
		return fixture;
	}
	public void setDestroy(){
		destroy = true;
	}
	public void dispose(){
		world.destroyBody(getFixture().getBody());
		fixture = null;
	}
	
}
