/*
 * Raises player speed to SUPER_SPEED and back over a ten-second span, with a red tint and red
 * light, restoring default speed and white light on dispose.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;

public class EffectSpeed extends Effect {

	public static final float SUPER_SPEED = 60f;
	
	public EffectSpeed(Player player) {
		super(player);
	}
	
	@Override
	public void init() {
		player.color = new Color(1f,0.2f,0f,1f);
		player.SPEED = Player.DEFAULT_SPEED;
		if (player.screen.gMain.options.lighting) {
			player.light.setColor(1, 0, 0, 0.7f);
		}
	}
	
	@Override
	public void update(float delta) {
		if (clock < 3) {
			// Linear ramp up: clock 1.5 gives DEFAULT + half of (SUPER_SPEED - DEFAULT); the ramp
			// down after 7 mirrors it, using 10 as the end.
			player.SPEED = (clock/3)*(SUPER_SPEED - Player.DEFAULT_SPEED) + Player.DEFAULT_SPEED;
		} else if (clock > 7) {
			player.SPEED = ((10-clock)/3)*(SUPER_SPEED - Player.DEFAULT_SPEED) + Player.DEFAULT_SPEED;
		} else {
			player.SPEED = SUPER_SPEED;
		}
		// Runs last, so nothing above undoes what dispose restores on the frame the effect ends.
		super.update(delta);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		player.SPEED = Player.DEFAULT_SPEED;
		if (player.screen.gMain.options.lighting) {
			player.light.setColor(1, 1, 1, 0.7f);
		}
	}

}
