/*
 * A gold hexagonal pickup that spins more slowly than the base triangle and keeps the base scoring
 * effect.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class PowerUpCoin extends PowerUp
{
        /**
         * Holds the same six corners as getHexagon, flattened into x, y pairs.
         */
        public static float hexagon_vertices[]= {0, 0, 0.125f, (float)Math.sqrt(3)/8, 0.375f, (float)Math.sqrt(3)/8, 0.5f, 0, 0.375f, -(float)Math.sqrt(3)/8, 0.125f, -(float)Math.sqrt(3)/8};
  
        public PowerUpCoin(World world, PowerUpHandler handler, float x, float y)
        {               
                super(getHexagon(), world, handler, x, y);
                // The base constructor has already set the spin to 10, so this lowers it to 3.
                getFixture().getBody().setAngularVelocity(3f);
    
                color= new Color(0.83137f, 0.68627f, 0.215686f, 1);
        } /** PowerUpCoin() **/
  
        public static PolygonShape getHexagon()
        {
                PolygonShape hexagon= new PolygonShape();
    
                // A regular hexagon with side 0.25 (half-height sqrt(3)/8 ≈ 0.2165). Its local
                // origin is the leftmost corner, not the centre, which lies at (0.25, 0).
                hexagon.set(new Vector2[] {new Vector2(0, 0), new Vector2(0.125f, (float)Math.sqrt(3)/8), new Vector2(0.375f, (float)Math.sqrt(3)/8), new Vector2(0.5f, 0), new Vector2(0.375f, -(float)Math.sqrt(3)/8), new Vector2(0.125f, -(float)Math.sqrt(3)/8)});
    
                return hexagon;
        } /** getHexagon() **/
} /** PowerUpCoin **/
