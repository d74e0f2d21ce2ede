/*
 * Drives the main menu with taps and drags at points in the screens' touch coordinates, and checks
 * menu_state: 0 main page, 1 enemy select, 2 options, 3 while the play transition runs. Covers
 * starting a classic game, locked and unlocked levels, scrolling, options kept across a restart,
 * and the Play Games buttons, whose calls are checked through the logged lines. Button polygons
 * from the menu give the tap points, so the tests follow the menu's own layout.
 */
package dorvirex.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class MenuTest extends GameTest {

	/**
	 * Centre of the polygon's bounding box, in touch coordinates; it serves as the tap point for
	 * that button.
	 */
	static Vector2 centre(Polygon polygon) {
		return polygon.getBoundingRectangle().getCenter(new Vector2());
	}

	void tap(Polygon polygon) throws Exception {
		Vector2 c = centre(polygon);
		h.tap(c.x, c.y);
	}

	@Test
	public void playTriangleFadesTheTitleAndStartsAClassicGame() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		// The play triangle sits at (0, 2). Tapping it starts the transition, state 3, instead of
		// a game.
		h.tap(0, 2);
		assertEquals(3, h.menu().menu_state);
		// After 1.4 s the title's font scale is almost zero. A further 0.2 s hands over to a
		// classic game at phase 0 with its clock just started.
		h.frames(1.4f);
		assertTrue("the title shrinks away", h.menu().fs.getData().scaleX < 0.002f);
		h.frames(0.2f);
		ScreenGame game = h.gameScreen();
		assertFalse(game.only);
		assertEquals(0, game.level);
		assertTrue(game.clock < 1);
	}

	@Test
	public void enemySelectEntersUnlockedLevelsOnly() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		h.tap(-6, 1);
		assertEquals(1, h.menu().menu_state);
		h.frames(0.1f);
		tap(h.menu().levelButtons[2]);
		assertEquals("a locked level stays shut", 1, h.menu().menu_state);

		// A drag longer than a tap scrolls the levels and enters none.
		final Vector2 start = centre(h.menu().levelButtons[1]);
		h.run(() -> h.input().touchDown(GameHarness.px(start.x), GameHarness.py(start.y), 0, 0));
		for (int i = 1; i <= 20; i++) {
			final int x = GameHarness.px(start.x - i * 0.4f);
			h.run(() -> h.input().touchDragged(x, GameHarness.py(start.y), 0));
			h.frames(1 / 60f);
			Thread.sleep(10);
		}
		h.run(() -> h.input().touchUp(GameHarness.px(start.x - 8), GameHarness.py(start.y), 0, 0));
		h.frames(0.5f);
		assertTrue("scroll " + h.menu().scroll + " dragTime " + h.menu().dragTime, h.menu().scroll < -9);
		assertEquals(1, h.menu().menu_state);

		h.frames(0.1f);
		tap(h.menu().backButton);
		assertEquals(0, h.menu().menu_state);

		// Unlocking level 3 makes its button enterable. Entering it reports the EnemySelect
		// achievement once.
		h.game.unlockLevel(3);
		h.tap(-6, 1);
		h.frames(0.1f);
		tap(h.menu().levelButtons[3]);
		ScreenGame game = h.gameScreen();
		assertTrue(game.only);
		assertEquals(1, h.count("GoogleServices: unlockAchievement EnemySelect 0"));
		h.frames(3.5f);
		// After 3.5 s the clock is still at level 3's 30 s, and every enemy spawned so far is the
		// magnetic kind.
		assertEquals(30, game.clock, 0);
		assertTrue(game.enemyHandler.getEnemyAmount() > 0);
		for (int i = 0; i < game.enemyHandler.getEnemyAmount(); i++)
			assertSame(EnemyMagnetic.class, game.enemyHandler.getEnemy(i).getClass());
	}

	@Test
	public void optionsSetVolumeAndLightingAndKeepThem() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		h.tap(6, 1);
		assertEquals(2, h.menu().menu_state);
		// The four volume checks fit a slider from x -6 to 6 that clamps at its ends: x 0 gives
		// 0.5, x -6.3 gives 0, a drag to 9.5 gives 1 and a drag to -3 gives 0.25.
		h.tap(0, 1.25f);
		assertEquals(0.5f, h.game.options.volume, 1e-3f);
		h.tap(-6.3f, 1.25f);
		assertEquals(0, h.game.options.volume, 0);
		h.run(() -> {
			h.input().touchDown(GameHarness.px(3), GameHarness.py(1.25f), 0, 0);
			h.input().touchDragged(GameHarness.px(9.5f), GameHarness.py(3), 0);
		});
		// The drag keeps setting the volume even after leaving the slider's row for y 3.
		assertEquals(1, h.game.options.volume, 0);
		h.run(() -> {
			h.input().touchDragged(GameHarness.px(-3), GameHarness.py(3), 0);
			h.input().touchUp(GameHarness.px(-3), GameHarness.py(3), 0, 0);
			h.input().touchDragged(GameHarness.px(6), GameHarness.py(1.25f), 0);
		});
		assertEquals("a drag after the release changes nothing", 0.25f, h.game.options.volume, 1e-3f);
		tap(h.menu().lightingButton);
		assertFalse(h.game.options.lighting);
		h.frames(0.5f);
		tap(h.menu().optionsBackButton);
		assertEquals(0, h.menu().menu_state);
		// A new harness on the same preferences folder checks that volume and lighting were saved.
		h.stop();

		h = GameHarness.start(prefs.getRoot());
		assertEquals(0.25f, h.game.options.volume, 1e-3f);
		assertFalse(h.game.options.lighting);
	}

	@Test
	public void playGamesButtonsSignInAndOutAndShowTheBoards() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		h.frames(0.1f);
		final Vector2 box = centre(h.menu().signInBox);
		h.run(() -> {
			h.input().touchDown(GameHarness.px(box.x), GameHarness.py(box.y), 0, 0);
			h.input().touchUp(GameHarness.px(0), GameHarness.py(-5), 0, 0);
		});
		assertFalse("a release outside the box signs nobody in", h.game.googleServices.isSignedIn());
		h.tap(box.x, box.y);
		assertTrue(h.game.googleServices.isSignedIn());
		// Only a press and release both inside the box sign in, and that logs the signIn call
		// once.
		assertEquals(1, h.count("GoogleServices: signIn"));

		h.frames(0.1f);
		Rectangle moved = h.menu().signInBox.getBoundingRectangle();
		assertTrue("signed in, the button moves to the top right", moved.x > 0 && moved.y < -3);
		// Taps at (-7, 3), (-4.9, 3) and (6, 3) reach the leaderboards, achievements and rate
		// buttons, each logged once.
		h.tap(-7, 3);
		assertEquals(1, h.count("GoogleServices: showAllLeaderboards"));
		h.tap(-4.9f, 3);
		assertEquals(1, h.count("GoogleServices: showAchievements"));
		h.tap(6, 3);
		assertEquals(1, h.count("GoogleServices: rateGame"));
		tap(h.menu().signInBox);
		assertFalse(h.game.googleServices.isSignedIn());
		assertEquals(1, h.count("GoogleServices: signOut"));
	}
}
