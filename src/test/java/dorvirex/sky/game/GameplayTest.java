/*
 * Plays classic and enemy-select games and checks the rules of a running game: steering by
 * pointer, scoring, death, the phase clock and unlocks, game-over buttons and best scores per
 * mode, the tutorial flag, and pause. Each test starts at the menu, starts a game with h.play and
 * usually calls quiet. It then alternates input posted to the render thread with rendered frames,
 * reading ScreenGame fields in between. Google and ad calls are checked by counting the lines they
 * log.
 */
package dorvirex.sky.game;

import static dorvirex.sky.game.GameHarness.px;
import static dorvirex.sky.game.GameHarness.py;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class GameplayTest extends GameTest {

	@Test
	public void playerFollowsThePointerScoresAndDiesOnAnEnemy() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		final ScreenGame game = h.play(0, false);
		h.quiet();
		// Touch y is world y negated, so holding a press at touch (5, -3) steers the player to
		// world (5, 3) within 1.5 s.
		h.run(() -> h.input().touchDown(px(5), py(-3), 0, 0));
		h.frames(1.5f);
		final Vector2 p = h.player();
		assertEquals(5, p.x, 0.2f);
		assertEquals(3, p.y, 0.2f);
		h.run(() -> h.input().touchUp(px(5), py(-3), 0, 0));

		float before = game.scoreClock;
		h.enemy(0, -5, -3).setDestroy();
		h.frames(1 / 60f);
		// 2 for the destroyed enemy plus one frame's 1/60 s on the score clock: before + 2.0167.
		assertEquals("a destroyed enemy gives 2", before + 2 + 1 / 60f, game.scoreClock, 1e-3f);
		before = game.scoreClock;
		h.run(() -> game.pupHandler.spawn(0, p.x, p.y));
		h.frames(0.1f);
		// 5 for the pickup plus 0.1 s, which is six frames, of score clock, within 0.02.
		assertEquals("a plain pickup gives 5", before + 5.1f, game.scoreClock, 0.02f);

		// While invincible, touching an enemy knocks it away instead of ending the game.
		game.player.invincible = true;
		Enemy knocked = h.enemy(0, p.x, p.y);
		h.frames(0.1f);
		assertFalse(game.gameover);
		assertTrue(knocked.knocked);
		game.player.invincible = false;
		h.kill();
	}

	@Test
	public void classicClockAdvancesAPhaseEveryTenSeconds() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame game = h.play(0, false);
		game.player.invincible = true;
		// 9.9 s in steps of 0.05 stays in phase 0. The next 0.2 s crosses 10 s, which moves to
		// phase 1, unlocks it and reports the Phase2 achievement once.
		h.frames(9.9f, 0.05f);
		assertEquals(0, game.level);
		assertFalse(h.game.isLevelUnlocked(1));
		h.frames(0.2f, 0.05f);
		assertEquals(1, game.level);
		assertTrue(h.game.isLevelUnlocked(1));
		assertEquals(1, h.count("GoogleServices: unlockAchievement Phase2 0"));
		h.frames(10, 0.05f);
		assertEquals(2, game.level);
		assertTrue(h.game.isLevelUnlocked(2));
		assertFalse(game.gameover);

		ScreenGame only = h.play(4, true);
		only.player.invincible = true;
		// An enemy-select game starts its clock at 10 s per phase, 40 for level 4. After 10.5 s
		// the clock is still 40, so the phase never advances and level 5 stays locked.
		h.frames(10.5f, 0.05f);
		assertEquals("enemy select holds its clock", 40, only.clock, 0);
		assertEquals(4, only.level);
		assertFalse(h.game.isLevelUnlocked(5));
	}

	@Test
	public void gameOverKeepsBestScoresPerModeAndOffersReplayBackAndSubmit() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame classic = h.play(0, false);
		h.quiet();
		h.frames(3, 0.05f);
		h.kill();
		// Right after death the replay tap does nothing while the ad request is pending. After 1.2
		// s the ad has been shown.
		h.tap(5, 0);
		assertSame("the buttons wait for the ad request", classic, h.screen());
		h.frames(1.2f);
		assertTrue(classic.shownAd);
		int score = classic.score;
		assertTrue(score >= 2);
		assertEquals(score, classic.bestScore);
		// At most one interstitial request per game over, and two more seconds on the game-over
		// screen add none.
		int ads = h.count("ActionResolver: showOrLoadInterstitial");
		assertTrue(ads <= 1);
		h.frames(2);
		assertEquals(ads, h.count("ActionResolver: showOrLoadInterstitial"));
		h.game.googleServices.signIn();
		// Once signed in, the top-left button submits this mode's score and the top-right one
		// returns to the menu.
		h.tap(-5, 3);
		assertEquals(1, h.count("GoogleServices: submitScore Classic " + score));
		h.tap(5, 3);
		assertTrue(h.screen() instanceof ScreenMainMenu);

		ScreenGame blue = h.play(3, true);
		h.quiet();
		h.kill();
		h.frames(1.2f);
		assertEquals(0, blue.score);
		// Best scores are kept per mode: the classic best stays at the classic score, while
		// enemy-select level 3 stays at 0.
		assertEquals(score, h.game.getBestScore(0, 0, false));
		assertEquals(0, h.game.getBestScore(0, 3, true));
		h.tap(-5, 3);
		assertEquals(1, h.count("GoogleServices: submitScore Blue 0"));
		// Replay makes a new screen in the same mode, starting again at 30 s for level 3.
		h.tap(5, 0);
		ScreenGame again = h.gameScreen();
		assertNotSame(blue, again);
		assertTrue(again.only);
		assertEquals(30, again.clock, 0);
	}

	@Test
	public void tutorialShowsUntilAGameInWhichThePlayerMoved() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		// The tutorial flag survives a game that ends without the player moving. It clears only
		// after a game that had a drag.
		assertTrue(h.play(0, false).firstTime);
		h.quiet();
		h.kill();
		h.frames(1.2f);
		h.tap(5, 0);
		assertTrue("shown again after a death without moving", h.gameScreen().firstTime);
		h.quiet();
		h.run(() -> {
			h.input().touchDown(px(0), py(0), 0, 0);
			h.input().touchDragged(px(3), py(0), 0);
			h.input().touchUp(px(3), py(0), 0, 0);
		});
		h.frames(1.2f);
		h.kill();
		h.frames(1.2f);
		h.tap(5, 0);
		assertFalse(h.gameScreen().firstTime);
	}

	@Test
	public void pauseFreezesTheClocksAndThePhysicsUntilResume() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame game = h.play(0, false);
		h.quiet();
		h.run(() -> h.input().touchDown(px(5), py(-3), 0, 0));
		h.frames(0.2f);
		h.run(() -> h.game.pause());
		// Frames rendered while paused leave the clock, score clock and player position untouched.
		// After resume all three move again.
		float clock = game.clock, score = game.scoreClock;
		Vector2 p = h.player();
		h.frames(1);
		h.run(() -> h.game.resume());
		h.frames(1 / 60f);
		assertEquals(clock, game.clock, 0);
		assertEquals(score, game.scoreClock, 0);
		assertEquals(p, h.player());
		h.frames(0.5f);
		assertTrue(game.clock > clock + 0.4f);
		assertNotEquals(p, h.player());

		// The intro track lasts about a second, then hands over to the loop.
		for (int i = 0; i < 100 && !h.call(() -> game.music_loop.isPlaying()); i++) Thread.sleep(50);
		h.run(() -> h.game.pause());
		assertFalse("pause stops the loop", h.call(() -> game.music_loop.isPlaying()));
		h.run(() -> h.game.resume());
		assertFalse("resume does not start the intro again", h.call(() -> game.music_start.isPlaying()));
		assertTrue(h.call(() -> game.music_loop.isPlaying()));
	}
}
