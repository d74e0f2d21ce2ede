/*
 * The base pickup: a small white spinning triangle with heavy damping, whose default effect adds 5
 * to the screen's scoreClock and shows a points text where it was collected. update drives its
 * lifetime: sizeClock and lifeClock grow together for about 2 seconds, then lifeClock becomes the
 * -1 sentinel and sizeClock counts down from 0.436 until it drops below zero, which sets delete.
 * The handler acts on the two flags: destroy runs effect and then removes the pickup, while delete
 * only removes it.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUp
{
        public PowerUpHandler handler;
        public World world;
        public Fixture fixture;
        public Color color;
  
        public float sizeClock= 0f;
        /**
         * A value of -1 marks the expired phase, where only sizeClock moves, downward.
         */
        public float lifeClock= 0f;
        /**
         * destroy means the pickup was collected and should apply its effect; delete means it
         * should just be removed.
         */
        public boolean destroy= false;
        public boolean delete= false;
  
        public PowerUp(PolygonShape shape, World world, PowerUpHandler handler, float x, float y)
        {
                this.world= world;
                this.handler= handler;
   
                BodyDef bodyDef= new BodyDef();
                bodyDef.type= BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(x, y);
    
                Body body= world.createBody(bodyDef);
    
                FixtureDef fixtureDef= new FixtureDef();
                fixtureDef.shape= shape;
                fixtureDef.density= 0.5f;
                fixtureDef.friction= 0.4f;
                fixtureDef.restitution= 0.6f;
    
                fixture= body.createFixture(fixtureDef);
    
                // The constructor disposes the shape it is given, so each call needs a fresh shape
                // that the caller does not use again.
                shape.dispose();

                fixture.getBody().setAngularVelocity(10f);
                fixture.getBody().setLinearDamping(5);
    
                color= new Color(1, 1, 1, 1);
        } /** PowerUp() **/
  
        public PowerUp(World world, PowerUpHandler handler, float x, float y)
        {
                this(getTriangle(), world, handler, x, y);
        } /** PowerUp() **/
  
        public static PolygonShape getTriangle()
        {
                PolygonShape triangle= new PolygonShape();
    
                // An equilateral triangle with side 0.5 and height sqrt(3)/4 ≈ 0.433, with its
                // base on the body's local x axis.
                triangle.set(new Vector2[] {new Vector2(0, (float)Math.sqrt(3f/16)), new Vector2(-0.25f, 0), new Vector2(0.25f, 0)});
    
                return triangle;
        } /** getTriangle() **/
  
        public void update(float delta)
        {
                // Worked example at 60 fps: after lifeClock passes 2, sizeClock restarts at 0.436
                // and reaches below zero after about 27 frames of -0.0167 each.
                if (lifeClock != -1f)
                {
                        sizeClock += delta;
                        lifeClock += delta;
                } else /** if !lifeClock **/
                {
                        sizeClock -= delta;
                } /** else if !lifeClock **/
    
                // Checked before the expiry reset, so the frame that starts expiry never sets
                // delete itself.
                if (sizeClock < 0) delete= true;
                if (lifeClock > 2f)
                {
                        sizeClock= 0.436f;
                        lifeClock= -1f;
                } /** if lifeClock **/
        } /** update() **/
  
        public Fixture getFixture()
        {
                return fixture;
        } /** getFixture() **/
  
        public void effect()
        {
                handler.screen.scoreClock += 5f;
                handler.screen.addPointText(5, fixture.getBody().getPosition().x, fixture.getBody().getPosition().y);
        } /** effect() **/
  
        public void setDestroy()
        {
                destroy= true;
        } /** setDestroy() **/
  
        /**
         * Empty here; subclasses that own a light override it to free that light.
         */
        public void dispose() { }
} /** PowerUp **/
