/*
 * Controls the player's physics body. The player is one dynamic Box2D circle, and each frame
 * update steers it toward the pointer by setting its velocity in proportion to the remaining
 * offset. The player holds at most one active Effect: changeEffect disposes the old one before it
 * starts the new one. Once dead is set, update drops the effect, starts the explosion particle
 * once at the last position, and then parks the body off the field every frame. dispose frees the
 * effect and the body, then nulls fixture, so it must be the last call made on the instance.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Player
{
        public Fixture fixture;
        public Effect effect= null;
        public boolean invincible= false;
          public boolean dead= false;
        /**
         * Shared base speed. SPEED is the per-instance gain that update multiplies the pointer
         * offset by, so an offset of 1 unit gives a velocity of 8 units per second.
         */
        public static float DEFAULT_SPEED= 8f;
        public float SPEED= DEFAULT_SPEED;
        public World world;
        public ScreenGame screen;
        public PointLight light;
        public Color color;
        public ParticleEffect pe;
        /**
         * Guards the explosion so it starts only once per death instead of restarting every dead
         * frame.
         */
        public boolean pStarted= false;
        
         public Player(World world, ScreenGame screen)
         {
                 this.world= world;
                 this.screen= screen;
                 createPlayer();
                 // Bullet mode turns on continuous collision detection, so fast pointer-driven
                 // moves do not pass through thin bodies between steps.
                 fixture.getBody().setBullet(true);
                 if (screen.gMain.options.lighting)
                 {
                         // The radius sqrt(20² + h²) is the diagonal of a 20-wide by viewport-high
                         // area. For example, h = 12 gives about 23.3, so the light attached to
                         // the body can reach across the whole field.
                         light= new PointLight(screen.rayHandler, 500, new Color(1, 1, 1, 0.7f), (float)Math.sqrt(400+Math.pow(screen.camera.viewportHeight, 2)), 0, 0);
                         light.attachToBody(fixture.getBody());
                 }
                 color= new Color(1, 1, 1, 1);
                 pe= screen.gMain.assets.get("particles/WhitePlayerExplosion.particle");
         } /** Player() **/
         
         private void createPlayer()
         {
                 BodyDef bodyDef= new BodyDef();
                bodyDef.type= BodyDef.BodyType.DynamicBody;
                bodyDef.position.set(0, 0);

                 Body body= world.createBody(bodyDef);

                CircleShape circle= new CircleShape();
                circle.setRadius(0.5f);

                FixtureDef fixtureDef= new FixtureDef();
                fixtureDef.shape= circle;
                fixtureDef.density= 0.5f;
                fixtureDef.friction= 0.4f;
                fixtureDef.restitution= 0.6f;

                fixture= body.createFixture(fixtureDef);

                // Box2D copies the shape into the fixture, so the native shape can be freed right
                // after createFixture.
                circle.dispose();
         } /** createPlayer() **/
  
         public Fixture getFixture()
         {
                 return fixture;
         }
  
         public void update(float delta, float mouseX, float mouseY)
         {
                 if (!dead)
                 {
                         if (effect != null) effect.update(delta);
                         // Zeroing the spin every frame stops collisions from leaving the circle
                         // rotating.
                         fixture.getBody().setAngularVelocity(0);
                         // A value of -1000 in either coordinate means there is no pointer input.
                         // The body then keeps its velocity and the damping already set.
                         if (mouseX != -1000f && mouseY != -1000f)
                         {
                                 fixture.getBody().setLinearDamping(2f);
                                 float mx= screen.ppuX*mouseX-10;
                                 // The y axis is flipped because screen y grows downward. mouseY =
                                 // 0 gives my = -ppuY·H/2, which negates to the top edge at
                                 // +ppuY·H/2, and mouseY = H/2 maps to 0.
                                 float my= screen.ppuY*mouseY-(screen.ppuY*Gdx.graphics.getHeight()/2f);
                                 float difx= mx-fixture.getBody().getPosition().x;
                                 float dify= (-1.0f*my)-fixture.getBody().getPosition().y;
                                 // A proportional pull. An offset of (2, -1) with SPEED 8 gives a
                                 // velocity of (16, -8), so the body slows as it closes in on the
                                 // pointer.
                                 fixture.getBody().setLinearVelocity(SPEED*difx, SPEED*dify);
                         } /** if inputs **/
                 } else /** if !dead **/
                 {
                         // Only the first dead frame does anything here, because resetEffect nulls
                         // the effect.
                         resetEffect();
                         if (!pStarted)
                         {
                                 float x= fixture.getBody().getPosition().x;
                                 float y= fixture.getBody().getPosition().y;
                                 pe.getEmitters().first().setPosition(x, y);
                                 pe.start();
                                 pStarted= true;
                         } /** if !pStarted **/
                         // Moves the body to (100, 100), well outside the -10..10 field that the
                         // pickups use, so it can no longer touch anything there.
                         fixture.getBody().setTransform(100, 100, 0);
                 } /** else if dead **/
         } /** update() **/
         
         public void changeEffect(Effect effect)
         {
                 resetEffect();
                 this.effect= effect;
                 // The effect must be non-null, because init is called on it without a check.
                 this.effect.init();
         } /** changeEffect() **/
  
         public void resetEffect()
         {
                 if (this.effect != null)
                 {
                         this.effect.dispose();
                         effect= null;
                 } /** if this.effect **/
         } /** resetEffect() **/
         
         public void dispose()
         {
                 resetEffect();
                 world.destroyBody(fixture.getBody());
                 fixture= null;
         } /** dispose() **/
} /** Player **/
