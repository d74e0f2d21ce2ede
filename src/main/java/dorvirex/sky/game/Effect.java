/*
 * Base timed power-up attached to a player: update advances a clock and, once it passes life, asks
 * the player to reset its effect; dispose restores white.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.graphics.Color;

public class Effect {
	
	public float clock = 0;
	public float life = 10;
	public Player player;

	public Effect(Player player) {
		this.player = player;
	}
	
	public void init() {
		
	}
	
	public void update(float delta) {
		clock += delta;
		if (clock > life) {
			player.resetEffect();
		}
	}
	
	public void dispose() {
		player.color = new Color(1f,1f,1f,1f);
	}

}
