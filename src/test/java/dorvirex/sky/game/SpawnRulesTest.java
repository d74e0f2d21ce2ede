/*
 * Checks which enemy and pickup kinds can spawn at a given game time. It calls the handlers' spawn
 * methods directly many times and collects the classes produced, with GameMain.rand reseeded so
 * the draws repeat. Also checks that the screen edge stops the player but lets enemies cross.
 */
package dorvirex.sky.game;

import static dorvirex.sky.game.GameHarness.px;
import static dorvirex.sky.game.GameHarness.py;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class SpawnRulesTest extends GameTest {

	static Set<Class<?>> set(Class<?>... kinds) {
		return new HashSet<Class<?>>(Arrays.asList(kinds));
	}

	/**
	 * Spawns count enemies as at this many seconds and collects the class of each newest one.
	 */
	Set<Class<?>> enemies(final ScreenGame game, final int time, final int count) throws Exception {
		return h.call(() -> {
			Set<Class<?>> seen = new HashSet<Class<?>>();
			for (int i = 0; i < count; i++) {
				game.enemyHandler.spawnEnemy(time);
				seen.add(game.enemyHandler.getEnemy(game.enemyHandler.getEnemyAmount() - 1).getClass());
			}
			return seen;
		});
	}

	/**
	 * Fills every pickup slot with a draw for this time and power flag, collects their classes,
	 * then disposes the pickups.
	 */
	Set<Class<?>> pickups(final ScreenGame game, final int time, final boolean power) throws Exception {
		return h.call(() -> {
			Set<Class<?>> seen = new HashSet<Class<?>>();
			for (int i = 0; i < game.pupHandler.pups.length; i++) game.pupHandler.spawn(0, 0, time, power);
			for (PowerUp pup : game.pupHandler.pups) seen.add(pup.getClass());
			game.pupHandler.dispose();
			return seen;
		});
	}

	@Test
	public void enemiesComeFromThePhasesReachedAndMixedDrawsAllTen() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame classic = h.play(0, false);
		h.quiet();
		GameMain.rand = new Random(7);
		// At 25 s classic has reached phases 0 to 2, so only the first three kinds appear. By 150
		// s all ten do.
		assertEquals(set(Enemy.class, EnemyBig.class, EnemyShooter.class), enemies(classic, 25, 60));
		assertEquals(set(EnemiesTest.KINDS), enemies(classic, 150, 150));
		// Enemy-select level 10 draws from all ten kinds.
		ScreenGame mixed = h.play(10, true);
		h.quiet();
		assertEquals(set(EnemiesTest.KINDS), enemies(mixed, 100, 150));
	}

	@Test
	public void pickupsFollowThePhaseTable() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame classic = h.play(0, false);
		h.quiet();
		GameMain.rand = new Random(7);
		// Without the power flag every pickup is the plain kind. With it at 75 s, phase 7, draws
		// include shrink and stay within the listed kinds.
		assertEquals(set(PowerUp.class), pickups(classic, 75, false));
		Set<Class<?>> phase7 = pickups(classic, 75, true);
		assertTrue(phase7.contains(PowerUpShrink.class));
		assertTrue(set(PowerUp.class, PowerUpBig.class, PowerUpShoot.class, PowerUpRepel.class,
			PowerUpShootMagnetic.class, PowerUpShrink.class, PowerUpSpeed.class).containsAll(phase7));
		ScreenGame trail = h.play(9, true);
		h.quiet();
		// The trail level in enemy select draws only plain and trail pickups.
		assertEquals(set(PowerUp.class, PowerUpTrail.class), pickups(trail, 90, true));
	}

	@Test
	public void wallsHoldThePlayerButLetEnemiesThrough() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		final ScreenGame game = h.play(0, false);
		h.quiet();
		// An enemy starting at x 11, beyond the right edge at 10, and moving left comes in past 9
		// within a second.
		final Enemy enemy = h.enemy(0, 11, 3);
		h.run(() -> {
			enemy.getFixture().getBody().setLinearVelocity(-10, 0);
			// Pixel 1279 is the window's last column, just under x 10. Steered there, the player
			// stops between 9 and 9.45, short of that pixel.
			h.input().touchDown(1279, py(3), 0, 0);
		});
		h.frames(1);
		assertTrue(enemy.getFixture().getBody().getPosition().x < 9);
		float x = h.player().x;
		assertTrue(x > 9 && x < 9.45f);
		assertTrue(px(x) < 1279);
	}
}
