/*
 * Owns up to 32 pickups in a fixed array and drives their spawning, stepping and removal. update
 * advances two timers: every 5 seconds it spawns a regular pickup, and every 20 seconds a power
 * spawn, which also restarts the regular timer. It then steps each pickup, sends collected ones
 * through destroy (effect, then delete) and deletes those that have expired or left the field. An
 * array index is a pickup's identity: delete destroys the body, calls dispose and clears the slot.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpHandler
{
        public ScreenGame screen;
        public World world;
        public OrthographicCamera camera;
  
        /**
         * powerClock starts at -5, so the first power spawn comes after 25 seconds.
         */
        public float clock= 0, powerClock= -5;
  
        /**
         * A fixed capacity. When all 32 slots are full, a spawn adds nothing.
         */
        public PowerUp[] pups= new PowerUp[32];
        public float sizeClock= 0;
        
        public PowerUpHandler(ScreenGame screen, World world, OrthographicCamera camera)
        {
                this.screen= screen;
                this.world= world;
                this.camera= camera;
        } /** PowerUpHandler() **/
  
        public void spawn(int time, boolean power)
        {
                int height= (int)camera.viewportHeight;
                // x is an integer in -9..8. y is centred: a height of 12 gives nextInt(10) - 5,
                // that is -5..4. The viewport height must be above 2, or nextInt throws.
                spawn(GameMain.rand.nextInt(18)-9, GameMain.rand.nextInt(height-2)-((height-2)/2), time, power);
        } /** spawn() **/
  
        public void spawn(float x, float y, int time, boolean power)
        {
                int number;
                // Worked example with time = 35: the coin flip gives 35/10 = 3 (repel); otherwise
                // nextInt(35)/10 + 1 gives 1..4, and 4 falls to the re-roll. On this path time
                // must be positive, or nextInt throws.
                if (!screen.only)
                {
                        if (power && GameMain.rand.nextInt(2) == 1)
                                number= time/10;
                        else if (power)
                                number= (GameMain.rand.nextInt(time)/10) + 1;
                        else
                                number= 0;
                } else /** if !only **/
                {
                        // When only is set, a power spawn is either time/10 or a plain pickup,
                        // never the random 1..(time-1)/10+1 mix.
                        if (power && GameMain.rand.nextInt(2) == 1)
                                number= time/10;
                        else
                                number= 0;
                } /** else if !only **/
                spawn(number, x, y);
        } /** spawn() **/
  
        public void spawn(int number, float x, float y)
        {
                // A linear scan for the first empty slot.
                for (int c= 0; c < pups.length; c++)
                {
                        if (pups[c] == null)
                        {
                                // 0 plain, 1 big, 2 shoot, 3 repel, 6 magnetic shoot, 7 shrink,
                                // 8 speed, 9 trail. Any other number re-rolls 0..3, and the
                                // recursive call fills this same first free slot.
                                switch (number)
                                {
                                        case 0:
                                                pups[c]= new PowerUp(world, this, x, y);
                                                break;
                                        case 1:
                                                pups[c]= new PowerUpBig(world, this, x, y);
                                                break;
                                        case 2:
                                                pups[c]= new PowerUpShoot(world, this, x, y);
                                                break;
                                        case 3:
                                                pups[c]= new PowerUpRepel(world, this, x, y);
                                                break;
                                        case 6:
                                                pups[c]= new PowerUpShootMagnetic(world, this, x, y);
                                                break;
                                        case 7:
                                                pups[c]= new PowerUpShrink(world, this, x, y);
                                                break;
                                        case 8:
                                                pups[c]= new PowerUpSpeed(world, this, x, y);
                                                break;
                                        case 9:
                                                pups[c]= new PowerUpTrail(world, this, x, y);
                                                break;
                                        default:
                                                spawn(GameMain.rand.nextInt(4), x, y);
                                                break;
                                } /** switch number **/
                                // Stops after the first free slot, so each call places at most one
                                // pickup.
                                break;
                        } /** if pups[c] empty **/
                } /** FOR c UNTIL pups.length **/
        } /** spawn() **/
  
        public void delete(PowerUp pup, int c)
        {
                // Destroys the body before nulling the references; pup is expected to be the
                // object in pups[c].
                world.destroyBody(pup.getFixture().getBody());
                pups[c].dispose();
                pup.fixture= null;
                pups[c]= null;
        } /** delete() **/
  
        public void destroy(PowerUp pup, int c, float x, float y)
        {
                // effect runs before delete because effects may read the body's position, which is
                // gone afterwards.
                pup.effect();
                if (screen.gMain.googleServices.doesUseGoogleServices())
                        checkDaredevilAchievement(pup.getFixture().getBody().getPosition().x, pup.getFixture().getBody().getPosition().y);
                delete(pup, c);
        } /** destroy() **/
  
        public void checkDaredevilAchievement(float x, float y)
        {
                for (int c= 0; c < screen.enemyHandler.getEnemyAmount(); c++)
                {
                        float eX= screen.enemyHandler.getEnemy(c).getFixture().getBody().getPosition().x;
                        float eY= screen.enemyHandler.getEnemy(c).getFixture().getBody().getPosition().y;
    
                        float difX= x-eX;
                        float difY= y-eY;
    
                        float distance= (float)Math.sqrt(Math.pow(difX, 2)+Math.pow(difY, 2));

                        // The pickup counts as near when it is within 1.25 plus that enemy's size.
                        // The first such enemy unlocks the achievement and ends the scan.
                        if (distance <= 1.25f+screen.enemyHandler.getEnemy(c).size)
                        {
                                screen.gMain.googleServices.unlockAchievement("Daredevil", 0);
                                break;
                        } /** if near **/
                } /** FOR c UNTIL getEnemyAmount **/
        } /** checkDaredevilAchievement() **/
  
        public void update(float delta, float main_clock)
        {
                clock += delta;
                powerClock += delta;
    
                // Checked before the regular timer. A power spawn zeroes both clocks, so the two
                // kinds never spawn on the same frame.
                if (powerClock > 20)
                {
                        spawn((int)main_clock, true);
                        clock= powerClock= 0;
                } /** if powerClock **/
    
                if (clock > 5)
                {
                        spawn((int)main_clock, false);
                        clock= 0;
                } /** if clock **/
    
                int c= 0;
                for (c= 0; c < pups.length; c++)
                {
                        // The pickup is stepped first so its delete flag is current before the
                        // removal checks below.
                        if (pups[c] != null) pups[c].update(delta);
                        if (pups[c] != null)
                        {
                                float x= pups[c].getFixture().getBody().getPosition().x;
                                float y= pups[c].getFixture().getBody().getPosition().y;
       
                                if (pups[c].destroy)
                                        destroy(pups[c], c, x, y);
                                else if (x < -10 || x > 10 || y < -camera.viewportHeight/2 || y > camera.viewportHeight/2 || pups[c].delete)
                                        delete(pups[c], c);
                        } /** if not null **/
                } /** FOR c UNTIL pups.length **/
        } /** update() **/
  
        /**
         * Removes every remaining pickup through delete, freeing bodies and lights and leaving all
         * slots empty.
         */
        public void dispose()
        {
                for (int c= 0; c < pups.length; c++)
                {
                        if (pups[c] != null)
                                delete(pups[c], c);
                } /** FOR c UNTIL pups.length **/
        } /** dispose() **/
} /** PowerUpHandler **/
