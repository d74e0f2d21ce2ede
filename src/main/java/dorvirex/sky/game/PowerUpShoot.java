/*
 * A dark-red triangle pickup whose effect replaces the player's current effect with an
 * EffectShooter.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpShoot extends PowerUp
{
        public PowerUpShoot(World world, PowerUpHandler handler, float x, float y)
        {
                super(world, handler, x, y);
                color= new Color(0.7f, 0, 0, 1);
        } /** PowerUpShoot() **/
  
        public void effect()
        {
                // Goes through changeEffect, so any earlier effect is disposed first.
                handler.screen.player.changeEffect(new EffectShooter(handler.screen.player));
        } /** effect() **/
} /** PowerUpShoot **/
