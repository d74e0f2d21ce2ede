/*
 * Makes the player invincible and yellow and scales its collision circle, growing from 0.5 to 1.5
 * in the first half second, holding, then shrinking back after mid-life; dispose restores radius
 * and vulnerability.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;

public class EffectBig extends Effect {

	public EffectBig(Player player) {
		super(player);
	}

	@Override
	public void init() {
		player.color = new Color(1f,1f,0f,1f);
		player.invincible = true;
	}
	
	private void resizePlayer(float radius) {
		player.fixture.getShape().setRadius(radius);
	}
	
	@Override
	public void update(float delta) {
		if (clock < 0.5f) {
			resizePlayer(0.5f + (clock * 2));
		}
		
		if (clock > 0.5f && clock < life / 2) {
			resizePlayer(1.5f);
		}
		
		if (clock > life / 2) {
			// With life 10, clock 7.5 gives 0.5 + 2.5/5 = 1.0.
			resizePlayer(0.5f + ((life - clock) / (life / 2)));
		}
		// Runs last, so nothing above undoes what dispose restores on the frame the effect ends.
		super.update(delta);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		resizePlayer(0.5f);
		player.invincible = false;
	}

}
