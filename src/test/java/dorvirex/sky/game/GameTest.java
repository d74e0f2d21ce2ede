package dorvirex.sky.game;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Each test runs its own game, with its preferences in a temporary folder. */
public abstract class GameTest {

	@Rule
	public TemporaryFolder prefs = new TemporaryFolder();
	GameHarness h;

	@After
	public void stop() throws Exception {
		if (h != null) h.stop();
	}
}
