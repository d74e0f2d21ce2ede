/*
 * Runs each enemy kind inside a live game and checks what it does: which kind each phase spawns,
 * shooters' missiles and the magnetic pull, the big shooter's burst, the grower's size, the
 * launcher's lunge and the tron's trail. Tests park enemies at fixed points with h.enemy and
 * render frames on the render thread. They then read body and handler state between calls. quiet
 * holds back the timed spawns, so only the parked enemies act.
 */
package dorvirex.sky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;

import org.junit.Test;

public class EnemiesTest extends GameTest {

	/**
	 * Index i is both the kind phase i spawns and the id h.enemy(i, ...) spawns, so this order
	 * must match the handler's ids.
	 */
	static final Class<?>[] KINDS = {Enemy.class, EnemyBig.class, EnemyShooter.class, EnemyMagnetic.class,
		EnemyBigShooter.class, EnemyMagneticBig.class, EnemyShooterMagnetic.class, EnemyGrow.class,
		EnemyLauncher.class, EnemyTron.class};

	static Vector2 velocity(Enemy enemy) {
		return enemy.getFixture().getBody().getLinearVelocity();
	}

	/**
	 * Returns the first missile whose shooter is this enemy, skipping empty slots, or null if it
	 * has not fired yet.
	 */
	static Missile missileOf(ScreenGame game, Enemy shooter) {
		for (Missile missile : game.missileHandler.missiles)
			if (missile != null && missile.getShooter() == shooter) return missile;
		return null;
	}

	/**
	 * Destroys 200 bodies of one fixture each. That fills the world's pool of spare fixtures, so
	 * the next fixture an enemy destroys is dropped and its replacement is another object.
	 */
	void fillFixturePool(final ScreenGame game) throws Exception {
		// Posted to the render thread, where the world is stepped, so the bodies are made and
		// destroyed between frames.
		h.run(() -> {
			CircleShape shape = new CircleShape();
			Body[] bodies = new Body[200];
			for (int i = 0; i < bodies.length; i++) (bodies[i] = game.world.createBody(new BodyDef())).createFixture(shape, 1);
			for (Body body : bodies) game.world.destroyBody(body);
			shape.dispose();
		});
	}

	/**
	 * Compares by identity with the body's first fixture. After a resize with a full pool, the old
	 * fixture object is gone, so an enemy still holding it fails here.
	 */
	static void assertFixtureIsTheBodys(Enemy enemy) {
		assertSame("collisions match the enemy by this fixture", enemy.getFixture().getBody().getFixtureList().first(), enemy.getFixture());
	}

	@Test
	public void eachPhaseSpawnsItsOwnKind() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		for (int level = 0; level < KINDS.length; level++) {
			ScreenGame game = h.play(level, true);
			game.player.invincible = true;
			// 1.05 s at 60 frames a second is 63 frames, past the first timed spawn of the phase.
			h.frames(1.05f);
			assertSame(KINDS[level], game.enemyHandler.getEnemy(0).getClass());
		}
	}

	@Test
	public void shootersFireAtThePlayerAndMagneticOnesPull() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame game = h.play(0, false);
		h.quiet();
		game.player.invincible = true;
		// The magnetic pair is put straight above and below the middle, so their pull shows as y
		// velocities of opposite sign.
		Enemy shooter = h.enemy(2, -6, 0);
		Enemy magneticShooter = h.enemy(6, 6, 0);
		Enemy magnetic = h.enemy(3, 0, 4);
		Enemy magneticBig = h.enemy(5, 0, -4);
		h.frames(0.2f);
		assertTrue(velocity(magnetic).y < -1);
		assertTrue(velocity(magneticBig).y > 1);
		// A further 0.9 s, 1.1 s in all, is long enough for each shooter to have fired once.
		h.frames(0.9f);
		Missile shot = missileOf(game, shooter);
		assertSame(Missile.class, shot.getClass());
		assertTrue("the missile leaves its shooter",
			shot.getFixture().getBody().getPosition().dst(shooter.getFixture().getBody().getPosition()) > 1);
		assertSame(MissileMagnetic.class, missileOf(game, magneticShooter).getClass());
	}

	@Test
	public void bigShooterBurstsIntoEightAndGrowAndLauncherReachForThePlayer() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		final ScreenGame game = h.play(0, false);
		h.quiet();
		game.player.invincible = true;
		Enemy big = h.enemy(4, -6, 3);
		fillFixturePool(game);
		h.frames(1 / 60f);
		assertEquals(0.5f, big.size, 0);
		assertFixtureIsTheBodys(big);
		// Nine enemies: the big shooter, now at size 0.5, plus the eight it burst into.
		assertEquals(9, game.enemyHandler.getEnemyAmount());
		// Clears all nine so the grower is checked on an empty field.
		for (int i = 0; i < 9; i++) game.enemyHandler.getEnemy(i).setDestroy();
		h.frames(1 / 60f);

		final Enemy grow = h.enemy(7, 3, 0);
		fillFixturePool(game);
		h.frames(1 / 60f);
		// At x 3 the grower is size 2.4. After it is moved to x 8 it is about 4/6, so its size
		// follows where it is.
		assertEquals(2.4f, grow.size, 0.01f);
		assertFixtureIsTheBodys(grow);
		h.run(() -> grow.getFixture().getBody().setTransform(8, 0, 0));
		h.frames(1 / 60f);
		assertEquals(4 / 6f, grow.size, 0.02f);
		grow.setDestroy();

		Enemy launcher = h.enemy(8, -6, -3);
		h.frames(0.75f);
		// Starting at rest at (-6, -3), within 0.75 s the launcher is moving up and to the right,
		// faster than 20 in x and 10 in y.
		assertTrue(velocity(launcher).x > 20 && velocity(launcher).y > 10);
	}

	@Test
	public void tronLeavesATrailThatEndsTheGame() throws Exception {
		h = GameHarness.startAtMenu(prefs.getRoot());
		ScreenGame game = h.play(0, false);
		h.quiet();
		final Enemy tron = h.enemy(9, -6, -3);
		// Sends the tron straight up at 6 units a second, so its trail is laid as a line of
		// points.
		h.run(() -> tron.getFixture().getBody().setLinearVelocity(0, 6));
		h.frames(0.5f);
		TrailHandler.newTrail[] trail = game.trailHandler.getTrails();
		assertTrue(trail.length >= 5);
		assertNotNull(game.trailHandler.mesh);
		// Snapshot of libGDX's managed mesh report. An unchanged report after 0.2 s more of trail
		// means no meshes piled up.
		String meshes = h.call(() -> Mesh.getManagedStatus());
		h.frames(0.2f);
		assertEquals("each new trail mesh replaces the last", meshes, h.call(() -> Mesh.getManagedStatus()));
		// Once the tron is moved away to (-9, 5), only the trail is left at its middle point.
		// Putting the player there for two frames must end the game.
		TrailHandler.newTrail middle = trail[trail.length / 2];
		h.run(() -> tron.getFixture().getBody().setTransform(-9, 5, 0));
		h.movePlayer(middle.x, middle.y);
		h.frames(2 / 60f);
		assertTrue(game.gameover);
	}
}
