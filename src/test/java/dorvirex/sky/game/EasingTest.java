/*
 * Checks the two easing helpers on GameMain. progress is 0 at the start and exactly 1 at the end,
 * takes inputs below 0 and above 1 as those ends, and dips below zero before overshooting past
 * one. bounce moves from its third argument to its second.
 */
package dorvirex.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EasingTest {

	@Test
	public void progressStartsAtZeroDipsOvershootsAndEndsAtExactlyOne() {
		assertEquals(0, GameMain.progress(0), 1e-3f);
		assertEquals(GameMain.progress(0), GameMain.progress(-2), 0);
		assertTrue(GameMain.progress(0.185f) < -0.28f);
		assertTrue(GameMain.progress(0.926f) > 1.03f);
		assertEquals(1, GameMain.progress(1), 0);
		assertEquals(1, GameMain.progress(5), 0);
	}

	@Test
	public void bounceGoesFromOneSizeToTheOtherAndNeverReachesZero() {
		assertEquals(2, GameMain.bounce(0, 0.5f, 2), 1e-3f);
		assertEquals(0.5f, GameMain.bounce(1, 0.5f, 2), 0);
		// A result that would be zero comes back as 1e-25 instead, so the size never reaches
		// exactly zero.
		assertEquals(1e-25f, GameMain.bounce(0.185f, 1, 0), 0);
		assertEquals(1e-25f, GameMain.bounce(3, 0, 1), 0);
	}
}
