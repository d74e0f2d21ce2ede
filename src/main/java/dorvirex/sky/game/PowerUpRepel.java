/*
 * A dark-blue triangle pickup whose effect replaces the player's current effect with an
 * EffectRepel.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpRepel extends PowerUp
{
        public PowerUpRepel(World world, PowerUpHandler handler, float x, float y)
        {
                super(world, handler, x, y);
                color= new Color(0, 0, 0.7f, 1);
        } /** PowerUpRepel() **/
  
        public void effect()
        {
                // Goes through changeEffect, so any earlier effect is disposed first.
                handler.screen.player.changeEffect(new EffectRepel(handler.screen.player));
        } /** effect() **/
} /** PowerUpRepel **/
