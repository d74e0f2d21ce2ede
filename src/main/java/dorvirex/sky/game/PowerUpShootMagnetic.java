/*
 * A purple triangle pickup whose effect replaces the player's effect with an
 * EffectShooterMagnetic.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpShootMagnetic extends PowerUp
{
  public PowerUpShootMagnetic(World world, PowerUpHandler handler, float x, float y)
  {
    super(world, handler, x, y);
    color= new Color(0.7f, 0, 0.7f, 1);
  }
  
  public void effect()
  {
    handler.screen.player.changeEffect(new EffectShooterMagnetic(handler.screen.player));
  }
}
