/*
 * Writes malformed level and score entries straight into the preferences and checks that GameMain
 * reads them as locked or zero. It also checks that a lower score keeps the best, that unlocking
 * level 10 reports its achievements, and that the best score and level 0 survive a restart.
 */
package dorvirex.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Base64Coder;

import org.junit.Test;

public class PreferencesTest extends GameTest {

	@Test
	public void tamperedLevelsAndScoresCountAsLockedAndZero() throws Exception {
		h = GameHarness.start(prefs.getRoot());
		GameMain game = h.game;
		// None of these counts as unlocked: a raw "2", text that is not Base64, or a Base64 "2".
		game.prefs.putString("level_0", "2");
		game.prefs.putString("level_2", "not base64!");
		game.prefs.putString("level_3", Base64Coder.encodeString("2"));
		game.prefs.putString("best_score", "###");
		game.prefs.putString("best_score_4", Base64Coder.encodeString("seven"));
		game.prefs.flush();
		assertFalse(game.isLevelUnlocked(2));
		assertFalse(game.isLevelUnlocked(3));
		// The unreadable best counts as 0, so 3 becomes the best and a later 1 leaves it.
		assertEquals(3, game.getBestScore(3, 0, false));
		assertEquals("a lower score keeps the best", 3, game.getBestScore(1, 0, false));
		assertEquals(0, game.getBestScore(0, 4, true));

		game.unlockLevel(10);
		assertTrue(game.isLevelUnlocked(10));
		// Unlocking level 10 reports Phase11 and Rodeo once each.
		assertEquals(1, h.count("GoogleServices: unlockAchievement Phase11 0"));
		assertEquals(1, h.count("GoogleServices: unlockAchievement Rodeo 1"));
		h.stop();

		h = GameHarness.start(prefs.getRoot());
		assertTrue("level 0 is unlocked again on every start", h.game.isLevelUnlocked(0));
		assertEquals(3, h.game.getBestScore(0, 0, false));
	}
}
