/*
 * An orange-red triangle pickup whose effect swaps the player's effect for an EffectSpeed. When
 * lighting is enabled, it carries a red point light of radius 2 attached to its body, which
 * dispose removes.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpSpeed extends PowerUp
{
        public PointLight light;
  
        public PowerUpSpeed(World world, PowerUpHandler handler, float x, float y)
        {
                super(world, handler, x, y);
                
                if (handler.screen.gMain.options.lighting)
                {
                        // 250 rays at full alpha. Attaching the light makes it move with the
                        // pickup until dispose removes it.
                        light= new PointLight(handler.screen.rayHandler, 250, new Color(1, 0, 0, 1f), 2, fixture.getBody().getPosition().x, fixture.getBody().getPosition().y);
                        light.attachToBody(fixture.getBody());
                } /** if lighting **/
                
                color= new Color(1, 0.2f, 0, 1);
        } /** PowerUpSpeed() **/
  
        public void effect()
        {
                handler.screen.player.changeEffect(new EffectSpeed(handler.screen.player));
        } /** effect() **/
  
        public void dispose()
        {
                // The light is created under this same option, so it is removed only when it
                // exists. The base dispose is empty, so it is not needed here.
                if (handler.screen.gMain.options.lighting)
                {
                        light.remove();
                } /** if lighting **/
        } /** dispose() **/
} /** PowerUpSpeed **/
