/*
 * Gives the player each pickup's effect in a quiet classic game, checks what the effect does, then
 * checks that it wears off. pickUp spawns a pickup by number at the player and checks the effect's
 * class. expires clears the enemies and runs ten seconds, then checks the player is back to
 * default speed, radius 0.5, white, not invincible and alive. Effects are chained within a test,
 * so each expires must pass before the next pickup.
 */
package dorvirex.sky.game;

import static dorvirex.sky.game.GameHarness.px;
import static dorvirex.sky.game.GameHarness.py;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class PowerUpsTest extends GameTest {

	ScreenGame game;

	void start() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		game = h.play(0, false);
		h.quiet();
	}

	/** Drops a pickup of the given number on the player and returns the effect it gives. */
	Effect pickUp(final int number, Class<?> effect) throws Exception {
		final Vector2 p = h.player();
		h.run(() -> game.pupHandler.spawn(number, p.x, p.y));
		// 0.1 s of frames lets the player collect the pickup under it.
		h.frames(0.1f);
		assertSame(effect, game.player.effect.getClass());
		return game.player.effect;
	}

	/** Clears the enemies, then lets the effect run out: after ten seconds the player is plain. */
	void expires() throws Exception {
		// Clears the enemies first so none can end the game during the ten seconds, once the
		// effect no longer protects the player.
		h.run(() -> {
			for (int i = 0; i < game.enemyHandler.getEnemyAmount(); i++) game.enemyHandler.getEnemy(i).setDestroy();
		});
		h.frames(10, 0.05f);
		assertNull(game.player.effect);
		assertEquals(Player.DEFAULT_SPEED, game.player.SPEED, 0);
		assertEquals(0.5f, game.player.getFixture().getShape().getRadius(), 0);
		assertFalse(game.player.invincible);
		assertEquals(Color.WHITE, game.player.color);
		assertFalse(game.gameover);
	}

	int enemies() {
		return game.enemyHandler.getEnemyAmount();
	}

	@Test
	public void bigShootAndRepel() throws Exception {
		start();
		pickUp(1, EffectBig.class);
		assertTrue(game.player.invincible);
		h.frames(0.5f);
		// Half a second into the big effect, the player's radius has grown from 0.5 to past 1.4.
		assertTrue(game.player.getFixture().getShape().getRadius() > 1.4f);
		expires();

		pickUp(2, EffectShooter.class);
		h.enemy(0, -8, 4);
		// An enemy at (-8, 4) is shot down within 1.5 s. This also reports TriggerHappy once with
		// value 1.
		h.frames(1.5f);
		assertEquals("shot down", 0, enemies());
		assertEquals(1, h.count("GoogleServices: unlockAchievement TriggerHappy 1"));
		expires();

		pickUp(3, EffectRepel.class);
		Enemy pushed = h.enemy(0, -3, 0);
		h.frames(0.2f);
		// Parked at (-3, 0), the enemy gains a velocity further left, away from the player.
		assertTrue(pushed.getFixture().getBody().getLinearVelocity().x < -1);
		expires();
	}

	@Test
	public void magneticShotsAndShrink() throws Exception {
		start();
		h.movePlayer(4, 2);
		EffectShooterMagnetic magnetic = (EffectShooterMagnetic) pickUp(6, EffectShooterMagnetic.class);
		h.frames(1.05f);
		// 1.05 s at one shot every 0.5 s leaves two missiles in the array.
		int shots = 0;
		for (MissileFriendlyMagnetic missile : magnetic.missiles) if (missile != null) shots++;
		assertEquals("one shot every half second", 2, shots);
		// Moves the player to the origin and fires one shot by hand. After one frame, every
		// missile position must still be a number.
		h.run(() -> {
			game.player.getFixture().getBody().setTransform(0, 0, 0);
			magnetic.spawnMissile();
		});
		h.frames(1 / 60f);
		for (MissileFriendlyMagnetic missile : magnetic.missiles)
			if (missile != null) assertFalse("a shot fired from the origin", Float.isNaN(missile.getFixture().getBody().getPosition().x));
		expires();

		pickUp(7, EffectShrink.class);
		Vector2 p = h.player();
		Enemy near = h.enemy(0, p.x - 3, p.y);
		h.frames(2 / 60f);
		// Within two frames, an enemy 3 units away has shrunk to size 0.25.
		assertEquals(0.25f, near.size, 0.02f);
		expires();
	}

	@Test
	public void speedRamsAndTrailCuts() throws Exception {
		start();
		pickUp(8, EffectSpeed.class);
		// By 3.1 s the player is at SUPER_SPEED. A press 4 units to the right then drives the
		// player through the enemy parked 1.5 units ahead, destroying it with no game over.
		h.frames(3.1f);
		assertEquals(EffectSpeed.SUPER_SPEED, game.player.SPEED, 0);
		Vector2 p = h.player();
		h.enemy(0, p.x + 1.5f, p.y);
		// py takes touch y, which is world y negated, hence -p.y.
		final int x = px(p.x + 4), y = py(-p.y);
		h.run(() -> h.input().touchDown(x, y, 0, 0));
		h.frames(0.2f);
		h.run(() -> h.input().touchUp(x, y, 0, 0));
		assertEquals("rammed", 0, enemies());
		assertFalse(game.gameover);
		expires();

		h.movePlayer(-5, -2);
		pickUp(9, EffectTrail.class);
		// From (-5, -2) the player runs right along y -2 for 0.6 s. An enemy then placed at (0,
		// -2), on the trail, is gone within two frames.
		h.run(() -> h.input().touchDown(px(5), py(2), 0, 0));
		h.frames(0.6f);
		h.run(() -> h.input().touchUp(px(5), py(2), 0, 0));
		h.enemy(0, 0, -2);
		h.frames(2 / 60f);
		assertEquals("cut by the trail", 0, enemies());
		expires();
	}
}
