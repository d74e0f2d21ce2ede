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
 * Player shot aimed once at the nearest enemy at creation, travelling at speed 30.
 */
public class MissileFriendly {
	
	public boolean destroy = false;
	public Fixture fixture;
	public World world;
	public Color color;
	
	public MissileFriendly(World world, Player player) {
		super();
		this.world = world;
		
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
		
		this.color = new Color(1, 1, 1, 1);
		Vector2 destination = getNearestEnemy(world, player);
		// With no enemies the body is still created but flagged for destruction, and it gets no
		// velocity.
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
			// cos(acos(v)) equals v, so this is the unit direction to the target. For a target 6
			// right and 8 up it gives (0.6, 0.8), i.e. a velocity of (18, 24).
			float velx = (float) Math.cos(Math.acos(difx/distance));
			float vely = (float) Math.sin(Math.asin(dify/distance));
	
			fixture.getBody().setBullet(true);
			fixture.getBody().setLinearVelocity(velx*30f, vely*30f);
		}
	}
	
	/**
	 * Linear scan over all enemies. The first enemy seeds the minimum and later ones replace it
	 * only when strictly closer. Returns null when the handler holds no enemies.
	 */
	public Vector2 getNearestEnemy(World world, Player player)
	{
		float closestDistance = 0;
		Vector2 position = player.getFixture().getBody().getPosition();
		Enemy enemyClosest = null;
		for (int c = 0; c < player.screen.enemyHandler.getEnemyAmount(); c++)
		{
			Enemy enemy = player.screen.enemyHandler.getEnemy(c);
			float difx = enemy.getFixture().getBody().getPosition().x - position.x;
			float dify = enemy.getFixture().getBody().getPosition().y - position.y;
			float distance = (float) Math.sqrt(difx*difx + dify*dify);
			// A closestDistance of 0 marks that nothing has been seen yet.
			if(closestDistance == 0)
			{
				closestDistance = distance; 
				enemyClosest = enemy;
			}
			else
			{
				if(distance < closestDistance)
				{
					closestDistance = distance; 
					enemyClosest = enemy;
				}
			}
		}
		return(enemyClosest != null) ? enemyClosest.getFixture().getBody().getPosition() : null;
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
