/*
 * A plain enemy with half-extent 1.5, so a 3×3 square, colored yellow.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.World;

//A big yellow square

public class EnemyBig extends Enemy {

	public EnemyBig(World world, EnemyHandler enemyHandler) {
		super(world, enemyHandler, 1.5f);
		COLOR = new Color(1,1,0,1);
	}

}
