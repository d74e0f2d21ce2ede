/*
 * Starts the game through a harness and checks its launch: the splash holds for about four
 * seconds, then the main menu appears, with explosion particles loaded and level 0 unlocked.
 */
package dorvirex.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void splashLoadsThenShowsTheMenu() throws Exception {
		h = GameHarness.start(prefs.getRoot());
		assertEquals(1280, (int) h.call(() -> Gdx.graphics.getWidth()));
		assertTrue(h.screen() instanceof ScreenSplash);
		// Runs just under the four-second hold, so the splash must still be showing.
		h.frames(3.9f, 0.1f);
		assertTrue("the splash holds for four seconds", h.screen() instanceof ScreenSplash);
		h.framesUntil(ScreenMainMenu.class, 60);
		assertTrue(h.game.assets.isLoaded("particles/WhitePlayerExplosion.particle"));
		assertTrue(h.game.isLevelUnlocked(0));
	}
}
