package dorvirex.sky.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;

import dorvirex.sky.game.desktop.DesktopActionResolver;
import dorvirex.sky.game.desktop.DesktopGoogleServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs a GameMain with the desktop stand-ins in the LWJGL3 backend, as DesktopLauncher does. The
 * backend calls create, resize, pause, resume and dispose; the frames are left to the test, which
 * renders the current screen with the delta it chooses, on the render thread.
 */
class GameHarness implements ApplicationListener {

	final GameMain game = new GameMain(new DesktopActionResolver(), new DesktopGoogleServices());
	/** Every line logged through Gdx.app, as "tag: message". */
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final CountDownLatch created = new CountDownLatch(1);
	private Thread thread;

	static GameHarness start(File prefsDir) throws Exception {
		final GameHarness harness = new GameHarness();
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
		harness.thread = new Thread(new Runnable() {
			public void run() {
				new Lwjgl3Application(harness, config);
			}
		});
		harness.thread.start();
		if (!harness.created.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("no window");
		return harness;
	}

	/** Starts the game and renders the splash until it hands over to the main menu. */
	static GameHarness startAtMenu(File prefsDir) throws Exception {
		GameHarness harness = start(prefsDir);
		harness.framesUntil(ScreenMainMenu.class, 60);
		return harness;
	}

	@Override
	public void create() {
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) { log.add(tag + ": " + message); }
			public void log(String tag, String message, Throwable exception) { log(tag, message); }
			public void error(String tag, String message) { log(tag, message); }
			public void error(String tag, String message, Throwable exception) { log(tag, message); }
			public void debug(String tag, String message) { log(tag, message); }
			public void debug(String tag, String message, Throwable exception) { log(tag, message); }
		});
		game.create();
		created.countDown();
	}

	@Override
	public void resize(int width, int height) {
		game.resize(width, height);
	}

	@Override
	public void render() {
	}

	@Override
	public void pause() {
		game.pause();
	}

	@Override
	public void resume() {
		game.resume();
	}

	@Override
	public void dispose() {
		game.dispose();
	}

	void stop() throws Exception {
		Gdx.app.exit();
		thread.join(30000);
	}

	<T> T call(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		Gdx.app.postRunnable(future);
		return future.get(120, TimeUnit.SECONDS);
	}

	void run(Runnable task) throws Exception {
		call(Executors.callable(task));
	}

	Screen screen() {
		return game.getScreen();
	}

	ScreenGame gameScreen() {
		return (ScreenGame) game.getScreen();
	}

	ScreenMainMenu menu() {
		return (ScreenMainMenu) game.getScreen();
	}

	/** Renders the current screen, whichever it is at each frame, for this much frame time. */
	void frames(final float seconds, final float delta) throws Exception {
		run(new Runnable() {
			public void run() {
				for (float t = 0; t < seconds - delta / 2; t += delta) game.getScreen().render(delta);
			}
		});
	}

	void frames(float seconds) throws Exception {
		frames(seconds, 1 / 60f);
	}

	/** Renders frames of 0.1 s until the screen is of the given class. */
	void framesUntil(final Class<? extends Screen> type, final float maxSeconds) throws Exception {
		boolean reached = call(new Callable<Boolean>() {
			public Boolean call() {
				for (float t = 0; t < maxSeconds && !type.isInstance(game.getScreen()); t += 0.1f) game.getScreen().render(0.1f);
				return type.isInstance(game.getScreen());
			}
		});
		if (!reached) throw new AssertionError("never reached " + type.getSimpleName());
	}

	/** Screen pixel x of a point in the screens' touch coordinates (x -10..10, y down). */
	static int px(float x) {
		return Math.round((x + 10) * Gdx.graphics.getWidth() / 20f);
	}

	/** Screen pixel y of a point in the screens' touch coordinates, whose y is world y negated. */
	static int py(float y) {
		return Math.round(y * Gdx.graphics.getWidth() / 20f + Gdx.graphics.getHeight() / 2f);
	}

	InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** A press and release at a point in touch coordinates, fed through the input processor. */
	void tap(final float x, final float y) throws Exception {
		run(new Runnable() {
			public void run() {
				input().touchDown(px(x), py(y), 0, 0);
				input().touchUp(px(x), py(y), 0, 0);
			}
		});
	}

	/** Starts a game the way the menus do: classic from a phase, or one enemy-select level. */
	ScreenGame play(final int level, final boolean only) throws Exception {
		run(() -> game.game(level, only));
		return gameScreen();
	}

	/** Holds back the timed spawns of enemies and pickups, so only the test's own appear. */
	void quiet() throws Exception {
		run(() -> {
			gameScreen().enemyHandler.spawnClock = -1e6f;
			gameScreen().pupHandler.clock = -1e6f;
			gameScreen().pupHandler.powerClock = -1e6f;
		});
	}

	/** Spawns an enemy of the given id through the handler and parks it, at rest, at x, y. */
	Enemy enemy(final int id, final float x, final float y) throws Exception {
		return call(() -> {
			EnemyHandler handler = gameScreen().enemyHandler;
			handler.spawnEnemyId(id);
			Enemy enemy = handler.getEnemy(handler.getEnemyAmount() - 1);
			enemy.getFixture().getBody().setTransform(x, y, 0);
			enemy.getFixture().getBody().setLinearVelocity(0, 0);
			return enemy;
		});
	}

	Vector2 player() throws Exception {
		return call(() -> gameScreen().player.getFixture().getBody().getPosition().cpy());
	}

	void movePlayer(final float x, final float y) throws Exception {
		run(() -> gameScreen().player.getFixture().getBody().setTransform(x, y, 0));
	}

	/** Ends the game by putting an enemy on the player. */
	void kill() throws Exception {
		Vector2 p = player();
		enemy(0, p.x, p.y);
		frames(0.1f);
		if (!gameScreen().gameover) throw new AssertionError("the enemy did not end the game");
	}

	int count(String line) {
		synchronized (log) {
			return Collections.frequency(log, line);
		}
	}
}
