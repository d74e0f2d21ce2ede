/*
 * A yellow triangle pickup whose effect replaces the player's current effect with an EffectBig.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpBig extends PowerUp
{
        public PowerUpBig(World world, PowerUpHandler handler, float x, float y)
        {
                super(world, handler, x, y);
                color= new Color(1, 1, 0, 1);
        } /** PowerUpBig() **/
  
        public void effect()
        {
                // Goes through changeEffect, so any earlier effect is disposed first.
                handler.screen.player.changeEffect(new EffectBig(handler.screen.player));
        } /** effect() **/
} /** PowerUpBig **/
