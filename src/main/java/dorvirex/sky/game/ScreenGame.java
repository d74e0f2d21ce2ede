/*
 * Runs one round of a physics dodge game as a libGDX Screen that also takes its own input. The
 * constructor builds a zero-gravity Box2D world, a camera twenty units wide, the enemy, missile,
 * power-up and trail handlers, the player, fonts, music and optional lighting, plus a contact
 * listener and filter that turn collisions into destroy marks and the shared gameover flag. Each
 * render call draws the frame, then advances score, level and handlers, updates the player from
 * the latest touch and steps the world. After gameover, render shows animated results and buttons
 * that touchDown turns into replay, menu or score submission.
 */
package dorvirex.sky.game;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class ScreenGame implements Screen, InputProcessor {
    /**
     * Hit-test shapes for the game-over buttons, in world units but with y pointing down, because
     * touchDown compares them against an unflipped touch y. That is why the back and leaderboard
     * polygons sit at y = 3 while the matching triangles are drawn at y = -3.
     */
    public Polygon playButton;
    public Polygon backButton;
    public Polygon leaderboardButton;
    /**
     * Static Box2D bodies behind the game-over buttons, so the player can bounce off them. They
     * stay null until the first game-over frame creates them through
     * createPlayAndBackButtonFixture.
     */
    public Fixture playButtonFixture;
    public Fixture backButtonFixture;
    /**
     * Only created when Google services are in use and the player is signed in at the moment the
     * buttons are built.
     */
    public Fixture submitButtonFixture;

    /**
     * Set once goClock passes one second after gameover, when the interstitial ad is requested;
     * every game-over button ignores taps until this is true.
     */
    public boolean shownAd = false;

    /**
     * Filled by createWalls with four thin static fixtures; the contact filter lets only the
     * player's fixture collide with any of them.
     */
    public Fixture walls[];
    /**
     * Classic-mode timer in seconds, seeded with the phase passed to the constructor; every ten
     * units is one level, and it stops advancing on gameover or in single-level mode.
     */
    float clock = 0;
    /**
     * Seconds survived since the round started; score is its integer part.
     */
    float scoreClock = 0;
    /**
     * Seconds since gameover was set, driving every game-over fade, bounce and the ad delay.
     */
    float goClock = 0;
    /**
     * Seconds since the screen started; the grey overlay that hides the first frames fades out
     * over its first second.
     */
    float startClock = 0;

    /**
     * Always floor(clock / 10) after the first render; it also indexes the colour and name tables.
     */
    int level = 0;

    /**
     * Displayed score, which counts up one step at a time towards score instead of jumping.
     */
    int visibleScore = 0;
    /**
     * Time since visibleScore last went up, limiting it to one step per 0.1 s.
     */
    float changeClock = 0;

    /**
     * Primary touch in raw screen pixels, handed to player.update each frame; -1000 means no
     * primary touch is held.
     */
    public int mouseX = -1000;
    public int mouseY = -1000;
    
    /**
     * Second touch, or right mouse button, already converted to world units with y pointing up.
     */
    public float pointerX = 0;
    public float pointerY = 0;

    /**
     * Whole seconds survived, copied from scoreClock until gameover.
     */
    public int score = 0;
    /**
     * Personal best returned by GameMain once per game over; gotBest stops the lookup repeating on
     * later frames.
     */
    int bestScore = 0;
    boolean gotBest = false;

    /**
     * Set by the contact listener and by the trail check in getVertsAndIndices; render reads it to
     * switch into the game-over sequence.
     */
    public boolean gameover = false;

    /**
     * While true, render draws the phase or level banner through bounceWords, which fades it out
     * during the second second of levelFadeClock.
     */
    public boolean newLevel = true;
    /**
     * Restarted at zero whenever the level changes, so each new banner bounces in and fades again.
     */
    float levelFadeClock = 0;

    /**
     * Makes sure the button fixtures are created only once per game over.
     */
    public boolean playButtonCreated = false;

    /**
     * mx4Font holds the rotated transform used to tilt the button labels; mx4Normal stays identity
     * and restores the batch afterwards.
     */
    Matrix4 mx4Font = new Matrix4();
    Matrix4 mx4Normal = new Matrix4();

    /**
     * Ensures the game-over achievement request is sent only once per round.
     */
    boolean readTitleAchievement = false;

    /**
     * Tutorial state: firstTime comes from GameMain, moved is set by any drag, and moveClock fades
     * the tutorial image once the player moves or dies.
     */
    boolean firstTime = false;
    boolean moved = false;
    float moveClock = 0;

    /**
     * Vertex and index counts of the last mesh built by updateTrailMesh; each vertex is four
     * floats.
     */
    public int trailMeshVertAmount = 0;
    public int trailMeshIndexAmount = 0;

    /**
     * Frame time not yet consumed by fixed physics steps, carried into the next render call.
     */
    public float accumulator = 0;

    /**
     * Fixed physics step of 1/60 s with the Box2D iteration counts passed to world.step.
     */
    public class Constants {
        public static final float TIME_STEP = 1f / 60f;
        public static final int VELOCITY_ITERATIONS = 6;
        public static final int POSITION_ITERATIONS = 2;
    }

    /**
     * pause sets paused and clears resumed. While both stay that way every render runs with zero
     * delta; after resume sets resumed, the next render still uses zero delta and then clears
     * paused.
     */
    public boolean paused = false;
    public boolean resumed = true;

    /**
     * True while the primary pointer is held; touchDragged only tracks pointer 0 while this is
     * set.
     */
    private boolean mouseDown = false;

    public boolean pointerDown = false;

    /**
     * Toggled by typing 'l'; when true the trail meshes are drawn as lines instead of filled
     * triangles.
     */
    public boolean shift = false;

    public GameMain gMain;
    /**
     * Integer phase index, phase / 10, passed back to GameMain when the player taps replay.
     */
    int originalPhase;
    /**
     * Single-level mode: clock stays fixed, the banner shows the level name instead of a phase
     * number, and scores go to the per-level leaderboard.
     */
    public boolean only;

    /**
     * Floating "+amount" label that fades and bounces for one second; id is its slot in pointTexts
     * so it can clear its own slot when it expires.
     */
    public class PointText {
        public Vector2 position;
        /**
         * Counts down from 1 to 0 and is used directly as the label's alpha.
         */
        public float life = 1f;
        public int amount;
        public int id;

        public PointText(int pointAmount, float x, float y, int id) {
            amount = pointAmount;
            position = new Vector2(x, y);
            this.id = id;
        }

        /**
         * Subtracts delta from life and, once life reaches zero or below, nulls its own slot in
         * pointTexts and returns false. render checks the slot again after calling this because
         * the object may have just removed itself.
         */
        public boolean update(float delta) {
            boolean alive = true;

            life -= delta;

            if(life <= 0) {
                removePointText(id);
                alive = false;
            }

            return alive;
        }
    }

    /**
     * Shared layout object reused for every text measurement and draw in this screen, so each
     * setText call overwrites the previous measurement.
     */
    public GlyphLayout gLayout;

    /**
     * music_start plays once; its completion listener switches the music field to music_loop, so
     * pause, resume and hide act on whichever track is current.
     */
    Music music_start;
    Music music_loop;
    Music music;

    Texture gpgController;
    Texture tutorial;

    /**
     * Compiled from vertex.glsl and shader.glsl and used for both trail meshes; it receives the
     * camera matrix as u_worldView.
     */
    ShaderProgram shader;

    /**
     * Fixed 32 slots; addPointText drops a new label when all are in use.
     */
    public PointText[] pointTexts;

    /**
     * replay is used for most animated text; its fixed-width glyph list is reset before each use,
     * because the game-over text sets a shorter list.
     */
    public BitmapFont font1;
    public BitmapFont font2;
    public BitmapFont replay;
    public BitmapFont font128;
    public BitmapFont font128white;

    World world;
    ShapeRenderer shapeRenderer;
    SpriteBatch batch;

    /**
     * Twenty world units wide with the height scaled to the screen aspect, centred on the origin,
     * so x runs from -10 to 10.
     */
    public OrthographicCamera camera;
    /**
     * World units per screen pixel, the same on both axes: for a 1080 px wide screen, ppuX = 20 /
     * 1080 ≈ 0.0185.
     */
    public float ppuX;
    public float ppuY;

    // Handlers
    EnemyHandler enemyHandler;
    public MissileHandler missileHandler;
    public PowerUpHandler pupHandler;
    public TrailHandler trailHandler;

    /**
     * rayHandler and playLight exist only when the lighting option was on at construction; every
     * use is guarded by the same option.
     */
    public RayHandler rayHandler;
    public PointLight playLight;

    // Player
    public Player player;

    /**
     * Builds every resource the round needs and wires collision handling. The phase seeds clock,
     * so a Classic game started at phase 30 reaches level 3 on the first render. The camera is
     * created before the handlers, walls and lights because they read its viewport size.
     */
    public ScreenGame(GameMain gMain, int phase, boolean only) {
        // Pass in the GameMain object
        this.gMain = gMain;

        // Initialize Box2D
        Box2D.init();

        // Phase for Classic mode
        clock = phase;
        // Integer division keeps only the phase index: 30 becomes 3, and 35 would also become 3.
        originalPhase = phase / 10;

        // Check if only level
        this.only = only;

        // Single-level mode unlocks its achievement as soon as the round is built.
        if(only) {
            gMain.googleServices.unlockAchievement("EnemySelect", 0);
        }

        // Initialize GlyphLayout
        gLayout = new GlyphLayout();

        // Music for the game (Sky)
        music_start = Gdx.audio.newMusic(Gdx.files.internal("music/sky.mp3"));
        music_loop = Gdx.audio.newMusic(Gdx.files.internal("music/sky_loop.mp3"));
        // music points at whichever track is current; playback itself starts in show.
        music = music_start;

        // On end of first music, start loop
        music.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                Gdx.app.log("Music", "looped");

                // Switches the field to the loop so later pause, resume and hide calls reach the
                // track that is now playing.
                ScreenGame.this.music = music_loop;
                music_loop.setLooping(true);
                music_loop.setVolume(gMain.options.volume);
                music_loop.play();
            }
        });
        // Only the intro track gets its volume here; the loop gets its volume when the listener
        // starts it.
        music.setVolume(gMain.options.volume);

        // Google Play Games controller image
        gpgController = gMain.assets.get("gpg_branding/games_controller_red.png");

        // Tutorial image
        tutorial = gMain.assets.get("tutorial.png");

        // Initialization for shader
        String vertexShader = Gdx.files.internal("vertex.glsl").readString();
        String fragmentShader = Gdx.files.internal("shader.glsl").readString();
        shader = new ShaderProgram(vertexShader, fragmentShader);

        // Only logs the compile result; the shader is used whatever the outcome.
        if(shader.isCompiled() == true) {
            Gdx.app.log("SUCCESS", "Compiled Shader");
        }

        Gdx.app.log("LOG", shader.getLog());

        // Array to display PointText
        pointTexts = new PointText[32];

        // Instantiate BitmapFonts
        font1 = gMain.assets.get("fonts/happykiller_regular_200.fnt");
        // Non-integer positions are needed because all text is drawn in world units, where one
        // unit spans many pixels.
        font1.setUseIntegerPositions(false);
        // Fixed-width digits keep the score's width steady as its digits change.
        font1.setFixedWidthGlyphs("0123456789");

        font2 = gMain.assets.get("fonts/forced_square_medium_200.fnt");
        font2.setColor(0.2f, 0.2f, 0.2f, 1);
        font2.setUseIntegerPositions(false);
        // Same fixed-width treatment for the digits and letters the game-over text uses with this
        // font.
        font2.setFixedWidthGlyphs("0123456789GameOverScore =:");

        replay = gMain.assets.get("fonts/replay_regular_200.fnt");
        replay.setUseIntegerPositions(false);
        replay.setFixedWidthGlyphs("0123456789PersonalBestScore =:LevelPhaseInfinityWhiteYellowRedBlueOrangeGreenPurpleNeonOnlyMixed");

        font128 = gMain.assets.get("fonts/happykiller_regular_128.fnt");
        font128.setUseIntegerPositions(false);

        font128white = gMain.assets.get("fonts/forced_square_medium_240.fnt");
        font128white.setUseIntegerPositions(false);

        // World - for box2D
        world = new World(new Vector2(0, 0), false);

        // Initialize ShapeRenderer and SpriteBatch
        shapeRenderer = new ShapeRenderer();
        // Both renderers get the camera's combined matrix each frame, so everything here is drawn
        // in world units.
        batch = new SpriteBatch();

        // Initialize Ortho Camera
        camera = new OrthographicCamera(20, Gdx.graphics.getHeight() * (20f / Gdx.graphics.getWidth()));
        // Example for a 1080 x 1920 screen: the viewport is 20 by 1920 * 20 / 1080 ≈ 35.56 units,
        // and one pixel is about 0.0185 units.
        ppuX = 20f / Gdx.graphics.getWidth();
        ppuY = ppuX;

        // Initialize Handlers
        enemyHandler = new EnemyHandler(this, world, camera);
        missileHandler = new MissileHandler(this, world, camera);
        pupHandler = new PowerUpHandler(this, world, camera);
        trailHandler = new TrailHandler(this, world, camera);

        // If lighting is on, initialize rayHandler
        if(gMain.options.lighting) {
            // Ambient light 0.8 keeps the scene mostly lit; render raises it to 1 during the first
            // second after gameover.
            rayHandler = new RayHandler(world);
            rayHandler.setAmbientLight(0.8f);
            // Light over the replay button at (5, 0), starting fully transparent and faded in
            // after gameover. Its reach, sqrt(400 + height²), is the viewport diagonal (20 wide),
            // so it can cover the whole screen.
            playLight = new PointLight(rayHandler, 200, new Color(1, 1, 1, 0), (float) Math.sqrt(400 + Math.pow(camera.viewportHeight, 2)), 5, 0);
        }

        // Player
        player = new Player(world, this);

        // Menu Buttons in game over screen
        playButton = new Polygon();
        // Right-pointing triangle centred on its own origin, spanning ±2 vertically and ±√3
        // horizontally; createPlayAndBackButtonFixture and the game-over drawing use the same
        // vertices.
        playButton.setVertices(new float[] {-(float) Math.sqrt(3), -2, -(float) Math.sqrt(3), 2, (float) Math.sqrt(3), 0f});
        playButton.translate(5, 0);
        backButton = new Polygon();
        // Smaller left-pointing triangle; the translate to (5, 3) matches the drawing at (5, -3)
        // once the y axis is flipped as in touchDown.
        backButton.setVertices(new float[] {(float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 0f});
        backButton.translate(5, 3);
        leaderboardButton = new Polygon();
        // Smaller right-pointing triangle for submitting the score, matching the drawing at (-5,
        // -3) in the flipped y axis.
        leaderboardButton.setVertices(new float[] {-(float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, 0f});
        leaderboardButton.translate(-5, 3);

        // Create walls
        // walls array: left, right, top, bottom - in that order
        createWalls();

        // Check if it is the first time that they are playing the game
        firstTime = gMain.getIsFirstTime();

        // Contact Listener for collision
        world.setContactListener(new ContactListener() {

            // Runs for every new touching pair during world.step. Missiles, enemies and power-ups
            // are only marked for destruction here; their handlers act on the marks later, as
            // Box2D does not allow bodies to be removed inside a step.
            @Override
            public void beginContact(Contact contact) {
                // Get 2 fixtures (A and B) that collided
                Fixture fixtureA = contact.getFixtureA();
                // Box2D gives the pair in no fixed order, so every check below tests both
                // fixtures.
                Fixture fixtureB = contact.getFixtureB();

                int i;

                // Destroy missiles on any contact
                for (i = 0; i < missileHandler.missiles.length; i++) {
                    // Any missile from missileHandler touching anything at all is marked
                    // destroyed, including a touch on the player.
                    if (missileHandler.missiles[i] != null) {
                        if (fixtureA == missileHandler.missiles[i].getFixture() || fixtureB == missileHandler.missiles[i].getFixture()) {
                            missileHandler.missiles[i].setDestroy();
                        }
                    }
                }

                // Check if player hit enemy
                Vector2 linearVelocity = player.getFixture().getBody().getLinearVelocity();
                // Speed magnitude: a velocity of (48, 36) gives 60, which does not pass the strict
                // > 60 test, so the player must move faster than that to ram.
                float playerVelocity = (float) Math.sqrt(Math.pow(linearVelocity.x, 2) + Math.pow(linearVelocity.y, 2));

                // Ramming an enemy above speed 60 with EffectSpeed active destroys it and stops
                // checking enemies for this contact, which also skips the gameover test.
                for (i = 0; i < enemyHandler.getEnemyAmount(); i++) {
                    Enemy enemy = enemyHandler.getEnemy(i);

                    if (fixtureA == enemy.getFixture() || fixtureB == enemy.getFixture()) {
                        if (fixtureA == player.getFixture() || fixtureB == player.getFixture()) {
                            if (playerVelocity > 60 && player.effect != null && player.effect.getClass() == EffectSpeed.class) {
                                enemy.setDestroy();
                                break;
                            }

                            // Without invincibility touching an enemy ends the round; with it the
                            // enemy is only knocked, and magnetic enemies restart their orbit
                            // timer.
                            if (player.invincible == false) {
                                gameover = true;
                            }
                            else {
                                enemy.knocked = true;

                                if (enemy.getClass() == EnemyMagnetic.class) {
                                    ((EnemyMagnetic) enemy).orbitClock = 0;
                                }
                                else if (enemy.getClass() == EnemyMagneticBig.class) {
                                    ((EnemyMagneticBig) enemy).orbitClock = 0;
                                }
                            }
                        }
                    }
                }

                // Check if player hit missile
                for (i = 0; i < missileHandler.missiles.length; i++) {
                    // Missiles end the round the same way, except during a fast EffectSpeed dash,
                    // which breaks out before the gameover test.
                    if (missileHandler.missiles[i] != null) {
                        if (fixtureA == missileHandler.missiles[i].getFixture() || fixtureB == missileHandler.missiles[i].getFixture()) {
                            if (fixtureA == player.getFixture() || fixtureB == player.getFixture()) {
                                if (playerVelocity > 60 && player.effect != null && player.effect.getClass() == EffectSpeed.class) {
                                    break;
                                }
                                
                                if (player.invincible == false) {
                                    gameover = true;
                                }
                            }
                        }
                    }
                }

                // Check if player picked up powerup
                for (i = 0; i < pupHandler.pups.length; i++) {
                    // Touching a power-up marks it destroyed; the power-up handler acts on the
                    // mark.
                    if (pupHandler.pups[i] != null) {
                        if (fixtureA == pupHandler.pups[i].getFixture() || fixtureB == pupHandler.pups[i].getFixture()) {
                            if (fixtureA == player.getFixture() || fixtureB == player.getFixture()) {
                                pupHandler.pups[i].setDestroy();
                            }
                        }
                    }
                }

                // Check if missile hit enemy - Shooter effect
                if (player.effect != null) {
                    // Player missiles from EffectShooter destroy any enemy they touch and
                    // themselves, and unlock the enemy-shooting achievement each time.
                    if (player.effect.getClass() == EffectShooter.class) {
                        EffectShooter es = (EffectShooter) (player.effect);

                        for (i = 0; i < es.missiles.length; i++) {
                            if (es.missiles[i] != null) {
                                if (fixtureA == es.missiles[i].getFixture() || fixtureB == es.missiles[i].getFixture()) {
                                    int j;

                                    // Check if shot an enemy
                                    for (j = 0; j < enemyHandler.getEnemyAmount(); j++) {
                                        Enemy enemy = enemyHandler.getEnemy(j);

                                        if (fixtureA == enemy.getFixture() || fixtureB == enemy.getFixture()) {
                                            enemy.setDestroy();
                                            es.missiles[i].setDestroy();

                                            gMain.googleServices.unlockAchievement("TriggerHappy", 1);
                                        }
                                    }

                                    // Check if shot missiles
                                    for (j = 0; j < missileHandler.missiles.length; j++) {
                                        // Hitting an enemy missile destroys only the player's
                                        // missile here; the enemy missile was already marked by
                                        // the first loop of this method.
                                        if (missileHandler.missiles[j] != null) {
                                            if (fixtureA == missileHandler.missiles[j].getFixture() || fixtureB == missileHandler.missiles[j].getFixture()) {
                                                gMain.googleServices.unlockAchievement("AntiMissiles", 0);
                                                es.missiles[i].setDestroy();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Check if missile hit enemy - Magnetic Shooter effect
                    if (player.effect.getClass() == EffectShooterMagnetic.class) {
                        // Same hit rules for the magnetic shooter's missiles, without the
                        // achievement calls.
                        EffectShooterMagnetic es = (EffectShooterMagnetic) (player.effect);

                        for (i = 0; i < es.missiles.length; i++) {
                            if (es.missiles[i] != null) {
                                if (fixtureA == es.missiles[i].getFixture() || fixtureB == es.missiles[i].getFixture()) {
                                    int j;

                                    // Check if shot an enemy
                                    for (j = 0; j < enemyHandler.getEnemyAmount(); j++) {
                                        Enemy enemy = enemyHandler.getEnemy(j);

                                        if (fixtureA == enemy.getFixture() || fixtureB == enemy.getFixture()) {
                                            enemy.setDestroy();
                                            es.missiles[i].setDestroy();
                                        }
                                    }

                                    // Check if shot missiles
                                    for (j = 0; j < missileHandler.missiles.length; j++) {
                                        if (missileHandler.missiles[j] != null) {
                                            if (fixtureA == missileHandler.missiles[j].getFixture() || fixtureB == missileHandler.missiles[j].getFixture()) {
                                                es.missiles[i].setDestroy();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The remaining ContactListener callbacks have no work to do here.
            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }

        });

        // Contact Filter for collision
        world.setContactFilter(new ContactFilter() {

            // Decides whether a pair may collide at all. Rules are checked in order and the first
            // that matches returns, so a wall rule wins over every later rule.
            @Override
            public boolean shouldCollide(Fixture fixtureA, Fixture fixtureB) {
                // Shared loop index for all the rule loops below.
                int i;

                // Only the player collides with walls
                for (i = 0; i < walls.length; i++) {
                    // Any pair with a wall collides only if the other fixture is the player, so
                    // enemies, missiles and power-ups pass through the screen edges.
                    if (fixtureA == walls[i] || fixtureB == walls[i]) {
                        if (fixtureA == player.getFixture() || fixtureB == player.getFixture()) {
                            return true;
                        }
                        return false;
                    }
                }

                // Enemies outside the screen don't collide with other enemies
                for (i = 0; i < enemyHandler.getEnemyAmount(); i++) {
                    // An enemy outside the visible area, x beyond ±10 or y beyond half the
                    // viewport height, does not collide with other enemies. Only the fixtureA side
                    // is tested, so the result can depend on which fixture Box2D lists first.
                    Enemy enemy = enemyHandler.getEnemy(i);

                    if (fixtureA == enemy.getFixture() && (enemy.getFixture().getBody().getPosition().x < -10 || enemy.getFixture().getBody().getPosition().x > 10 || enemy.getFixture().getBody().getPosition().y > camera.viewportHeight/ 2 || enemy.getFixture().getBody().getPosition().y < -camera.viewportHeight / 2)) {
                        int j;

                        for (j = 0; j < enemyHandler.getEnemyAmount(); j++) {

                            if (fixtureB == enemyHandler.getEnemy(j).getFixture()) {
                                return false;
                            }
                        }
                    }
                }

                // Missiles don't collide with their shooters
                for (i = 0; i < missileHandler.missiles.length; i++) {
                    // A missile never collides with the body that fired it, in either order of the
                    // pair.
                    if (missileHandler.missiles[i] != null) {
                        if (fixtureA == missileHandler.missiles[i].getFixture() || fixtureA == missileHandler.missiles[i].getShooter().getFixture()) {
                            if (fixtureB == missileHandler.missiles[i].getFixture() || fixtureB == missileHandler.missiles[i].getShooter().getFixture()) {
                                return false;
                            }
                        }
                    }
                }

                // The player's own missiles must not hit the player, or they would be destroyed at
                // the moment they spawn next to it.
                if (player.effect != null) {

                    // Shooter Effect
                    if (player.effect.getClass() == EffectShooter.class) {
                        EffectShooter es = (EffectShooter) (player.effect);

                        // The player's missiles don't collide with the player
                        for (i = 0; i < es.missiles.length; i++) {
                            if (es.missiles[i] != null) {
                                if (fixtureA == es.missiles[i].getFixture() || fixtureA == player.getFixture()) {
                                    if (fixtureB == es.missiles[i].getFixture() || fixtureB == player.getFixture()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }

                    // Magnetic Shooter Effect
                    if (player.effect.getClass() == EffectShooterMagnetic.class) {
                        EffectShooterMagnetic es = (EffectShooterMagnetic) (player.effect);

                        // The player's missiles don't collide with the player
                        for (i = 0; i < es.missiles.length; i++) {
                            if (es.missiles[i] != null) {
                                if (fixtureA == es.missiles[i].getFixture() || fixtureA == player.getFixture()) {
                                    if (fixtureB == es.missiles[i].getFixture() || fixtureB == player.getFixture()) {
                                        return false;
                                    }
                                }
                            }
                        }
                        // Returns the same default as the end of the method, once the magnetic
                        // missiles are checked.
                        return true;
                    }
                }

                // All other cases should collide
                return true;
            }

        });
    }

    /**
     * Creates static triangle bodies matching the drawn game-over buttons so the still-simulated
     * player can bump into them. Positions match the drawing: replay at (5, 0), back at (5, -3)
     * and submit at (-5, -3). Each shape is disposed right after createFixture because the fixture
     * keeps its own copy.
     */
    private void createPlayAndBackButtonFixture() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(5, 0);

        Body body = world.createBody(bodyDef);

        PolygonShape triangle = new PolygonShape();
        triangle.set(new float[] {-(float) Math.sqrt(3), -2, -(float) Math.sqrt(3), 2, (float) Math.sqrt(3), 0f});

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = triangle;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.6f;

        playButtonFixture = body.createFixture(fixtureDef);

        triangle.dispose();

        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;
        bodyDef2.position.set(5, -3);

        Body body2 = world.createBody(bodyDef2);

        PolygonShape triangle2 = new PolygonShape();
        triangle2.set(new float[] {(float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 0});

        FixtureDef fixtureDef2 = new FixtureDef();
        fixtureDef2.shape = triangle2;
        fixtureDef2.density = 0.5f;
        fixtureDef2.friction = 0.4f;
        fixtureDef2.restitution = 0.6f;

        backButtonFixture = body2.createFixture(fixtureDef2);

        triangle2.dispose();

        // Same condition as the submit triangle drawing in render, so the submit body only exists
        // when that button is visible.
        if (gMain.googleServices.doesUseGoogleServices() && gMain.googleServices.isSignedIn()) {
            BodyDef bodyDef3 = new BodyDef();
            bodyDef3.type = BodyDef.BodyType.StaticBody;
            bodyDef3.position.set(-5, -3);

            Body body3 = world.createBody(bodyDef3);

            PolygonShape triangle3 = new PolygonShape();
            triangle3.set(new float[] {-(float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, 0});

            FixtureDef fixtureDef3 = new FixtureDef();
            fixtureDef3.shape = triangle3;
            fixtureDef3.density = 0.5f;
            fixtureDef3.friction = 0.4f;
            fixtureDef3.restitution = 0.6f;

            submitButtonFixture = body3.createFixture(fixtureDef3);

            triangle3.dispose();
        }
    }

    /**
     * Rebuilds the four boundary fixtures from the current viewport. On a 20 x 35.56 viewport the
     * left wall is centred at (-10, 0) with half extents 0.1 by 17.78, so each wall spans its
     * whole edge.
     */
    public void createWalls() {
        walls = new Fixture[4];

        walls[0] = createWall(-camera.viewportWidth / 2, 0, 0.1f, camera.viewportHeight / 2);
        walls[1] = createWall(camera.viewportWidth / 2, 0, 0.1f, camera.viewportHeight / 2);
        walls[2] = createWall(0, camera.viewportHeight / 2, camera.viewportWidth / 2, 0.1f);
        walls[3] = createWall(0, -camera.viewportHeight / 2, camera.viewportWidth / 2, 0.1f);
    }

    /**
     * Creates one static box body centred at (x, y); hx and hy are half extents, as setAsBox
     * expects, and the shape is disposed once the fixture exists.
     */
    public Fixture createWall(float x, float y, float hx, float hy) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(x, y);

        Body body = world.createBody(bodyDef);

        PolygonShape wall = new PolygonShape();
        wall.setAsBox(hx, hy);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = wall;
        fixtureDef.density = 0.5f;
        fixtureDef.friction = 0.4f;
        fixtureDef.restitution = 0.6f;

        Fixture fixture = body.createFixture(fixtureDef);
        wall.dispose();

        return fixture;
    }

    /**
     * Creates a fresh camera with the new aspect ratio, still twenty units wide, and recomputes
     * the pixel-to-world scale. The walls and any objects that received the old camera in the
     * constructor are left as they were.
     */
    @Override
    public void resize(int width, int height) {
        // Resize Camera
        camera = new OrthographicCamera(20, height * (20f / width));
        ppuX = 20f / width;
        ppuY = ppuX;
    }

    /**
     * Takes over input and starts whichever track is current, unless it is already playing.
     */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);

        if (music.isPlaying() == false) {
            music.play();
        }
    }

    // Add a floating point text in the first free slot
    public void addPointText(int amount, float x, float y) {
        // Takes the first free slot and stores the slot index as the label's id so the label can
        // clear it later; when all 32 slots are taken the label is silently dropped.
        int i;

        for (i = 0; i < pointTexts.length; i++) {
            if (pointTexts[i] == null) {
                pointTexts[i] = new PointText(amount, x, y, i);
                break;
            }
        }
    }

    /**
     * Called by PointText.update when a label expires; the slot becomes free for addPointText.
     */
    public void removePointText(int i) {
        pointTexts[i] = null;
    }

    /**
     * Per-frame loop. Drawing happens first, layered as score, tutorial, labels, shapes, trails,
     * lights, game-over UI, player and particles; then the game state advances. The physics step
     * runs last, so drawn positions come from the previous frame's step.
     */
    @Override
    public void render(float delta) {
        if (paused) {
            // Zero delta freezes every clock and handler while paused; the physics accumulator
            // also gains nothing.
            delta = 0;
        }

        if (paused == true && resumed == true) {
            // The frame after resume still runs with zero delta, then normal timing resumes.
            paused = false;
        }

        if (delta > 5) {
            // Caps very long frames at five seconds; the physics step later applies its own
            // tighter cap.
            delta = 5;
        }

        camera.update();

        Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shapeRenderer.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);

        // On game over
        if (gameover == true) {
            // goClock starts counting on the first frame with gameover set and keeps running for
            // the rest of the screen's life.
            goClock += delta;

            // Stop the player on game over
            if (player.dead == false) {
                // Marks the player dead so later parts of this frame stop spawning power-ups and
                // can reset the tutorial.
                player.dead = true;
            }

            if (gMain.options.lighting) {
                // Moves the player's light to the origin, where it is faded out below.
                player.light.setPosition(0, 0);
            }

            // The ad is requested once, after one second of game over; shownAd then unlocks the
            // game-over buttons in touchDown.
            if (goClock > 1 && !shownAd) {
                shownAd = true;
                gMain.interstitialAd();
            }
        }

        // Draw the score
        if (gameover == false) {
            // The horizontal scale shrinks with the digit count so the score keeps roughly the
            // same width: 42 gets x scale 0.05, 420 gets 0.033. The vertical scale follows the
            // viewport height, and the text sits at the top-left corner.
            font1.setColor(0.2f, 0.2f, 0.2f, 1);
            font1.getData().setScale(0.1f / (String.valueOf(visibleScore).length()), (camera.viewportHeight / 200));

            batch.begin();
            font1.draw(batch, String.valueOf(visibleScore), -10, camera.viewportHeight / 2);
            batch.end();
        }
        else {
            // Fade out the score when game over
            if (goClock < 1) {
                // Alpha 1 - goClock fades the score out over the first second of game over.
                font1.setColor(0.2f, 0.2f, 0.2f, 1 - goClock);
                font1.getData().setScale(0.1f / (String.valueOf(visibleScore).length()), (camera.viewportHeight / 200));

                batch.begin();
                font1.draw(batch, String.valueOf(visibleScore), -10, camera.viewportHeight / 2);
                batch.end();
            }
        }

        // Show tutorial if it is first time
        if (firstTime == true) {
            // Draw tutorial image
            if ((moved == false) || (moveClock < 1)) {
                
                // Square tutorial image as wide as the viewport, centred on the origin; its alpha
                // falls from 1 to 0 as moveClock rises.
                batch.setColor(1, 1, 1, 1 - moveClock);

                batch.begin();
                batch.draw(tutorial, -camera.viewportWidth / 2, -camera.viewportWidth / 2, camera.viewportWidth, camera.viewportWidth);
                batch.end();

                batch.setColor(1, 1, 1, 1);

                // Check if player has moved
                if ((moved == true) || (player.dead == true)) {
                    // The fade starts when the player drags or dies, and keeps going on later
                    // frames because moved stays set.
                    moved = true;
                    
                    // If lost, reset tutorial
                    if (player.dead == true && moveClock == 0) {
                        // Dying before the fade begins, while moveClock is still exactly zero,
                        // asks GameMain to show the tutorial again next time.
                        gMain.resetTutorial();
                    }

                    moveClock += delta;
                }
            }
        }

        // One batch pass covers the floating labels and the level banner.
        batch.begin();

        // Update and draw the point texts
        replay.setFixedWidthGlyphs("0123456789PersonalBestScore =:LevelPhaseInfinityWhiteYellowRedBlueOrangeGreenPurpleNeonOnlyMixed");
        // The fixed-width list is reset because the game-over text below narrows it for the same
        // font.
        for (int i = 0; i < pointTexts.length; i++) {
            if (pointTexts[i] != null) {
                // update may null this slot when the label expires, hence the second null check.
                pointTexts[i].update(delta);

                if (pointTexts[i] != null) {
                    replay.setColor(1, 1, 1, pointTexts[i].life);
                    // The bounce input runs from 0 to 2 as life falls from 1 to 0; the label is
                    // centred on its position.
                    replay.getData().setScale(GameMain.bounce((1 - pointTexts[i].life) * 2, 0.003f, 0));

                    gLayout.setText(replay, "+" + pointTexts[i].amount);
                    replay.draw(batch, gLayout, pointTexts[i].position.x - gLayout.width / 2, pointTexts[i].position.y + gLayout.height / 2);
                }
            }
        }

        // Draw the level number if it is new
        if (newLevel == true) {
            // Classic mode shows "Phase 1" to "Phase 10" for levels 0 to 9 and "Phase Infinity"
            // for level 10; higher levels show no banner.
            if (only == false) {
                if (level + 1 == 11) {
                    bounceWords("Phase Infinity", levelFadeClock, 0, 0.015f, -(camera.viewportWidth / 2) + 1, camera.viewportHeight/2 - 1, false, false);
                }
                else if (level + 1 < 11) {
                    bounceWords("Phase " + (level + 1), levelFadeClock, 0, 0.015f,  -(camera.viewportWidth / 2) + 1, camera.viewportHeight/2 - 1, false, false);
                }
            }
            else {
                // Single-level mode shows the level's colour name, at a smaller final size so
                // longer names fit.
                bounceWords(getNameForLevel(level), levelFadeClock, 0, 0.009f, -(camera.viewportWidth / 2) + 1, camera.viewportHeight/2 - 1, false, false);
            }
        }

        batch.end();
        // Restores opaque white because bounceWords and the labels leave their own colour and
        // alpha on the font.
        replay.setColor(1, 1, 1, 1);

        // Draw the missiles
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // Shared index for the remaining loops in this method.
        int i;

        for (i = 0; i < missileHandler.missiles.length; i++) {
            if (missileHandler.missiles[i] != null) {
                shapeRenderer.setColor(missileHandler.missiles[i].COLOR);
                // identity resets the transform left by the previous shape before each translate
                // and rotate.
                shapeRenderer.identity();
                shapeRenderer.translate(missileHandler.missiles[i].getFixture().getBody().getPosition().x, missileHandler.missiles[i].getFixture().getBody().getPosition().y, 0);
                shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(missileHandler.missiles[i].getFixture().getBody().getAngle()));
                // Enemy missiles are 0.2-unit squares centred on their bodies and rotated with
                // them.
                shapeRenderer.rect(-(0.1f), -(0.1f), 0.2f, 0.2f);
            }
        }

        // Draw the missiles if shooter effect
        if (player.effect != null) {
            // Player missiles from either shooter effect are circles of radius 0.1.
            if (player.effect.getClass() == EffectShooter.class) {
                EffectShooter es = (EffectShooter) (player.effect);

                for (i = 0; i < es.missiles.length; i++) {
                    if (es.missiles[i] != null) {
                        shapeRenderer.setColor(es.missiles[i].color);
                        shapeRenderer.identity();
                        shapeRenderer.translate(es.missiles[i].getFixture().getBody().getPosition().x, es.missiles[i].getFixture().getBody().getPosition().y, 0);
                        shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(es.missiles[i].getFixture().getBody().getAngle()));
                        shapeRenderer.circle(0, 0, 0.1f, 10);
                    }
                }
            }

            // Draw the missiles if magnetic shooter effect
            if (player.effect.getClass() == EffectShooterMagnetic.class) {
                EffectShooterMagnetic es = (EffectShooterMagnetic) (player.effect);

                for (i = 0; i < es.missiles.length; i++) {
                    if (es.missiles[i] != null) {
                        shapeRenderer.setColor(es.missiles[i].color);
                        shapeRenderer.identity();
                        shapeRenderer.translate(es.missiles[i].getFixture().getBody().getPosition().x, es.missiles[i].getFixture().getBody().getPosition().y, 0);
                        shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(es.missiles[i].getFixture().getBody().getAngle()));
                        shapeRenderer.circle(0, 0, 0.1f, 10);
                    }
                }
            }
        }

        // Draw the enemies
        for (i = 0; i < enemyHandler.getEnemyAmount(); i++) {
            Enemy enemy = enemyHandler.getEnemy(i);

            shapeRenderer.setColor(enemy.COLOR);
            shapeRenderer.identity();
            shapeRenderer.translate(enemy.getFixture().getBody().getPosition().x, enemy.getFixture().getBody().getPosition().y, 0);
            shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(enemy.getFixture().getBody().getAngle()));

            // Enemy size is treated as a half-width, so the square's side is twice that value.
            float size = enemy.size * 2;

            shapeRenderer.rect(-size/2, -size/2, size, size);
        }

        // Draw the powerups
        float vertices[] = PowerUpCoin.hexagon_vertices;

        // Coin power-ups are six triangles, each joining one edge of PowerUpCoin.hexagon_vertices
        // to the point (0.25, 0), with the last edge wrapping back to the first vertex.
        for (i = 0; i < pupHandler.pups.length; i++) {
            if (pupHandler.pups[i] != null) {
                shapeRenderer.setColor(pupHandler.pups[i].color);
                shapeRenderer.identity();
                shapeRenderer.translate(pupHandler.pups[i].getFixture().getBody().getPosition().x, pupHandler.pups[i].getFixture().getBody().getPosition().y, 0);
                shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(pupHandler.pups[i].getFixture().getBody().getAngle()));

                if (pupHandler.pups[i].getClass() == PowerUpCoin.class) {
                    int v;
                    for (v = 0; v < 6; v++) {
                        if (v == 5) {
                            shapeRenderer.triangle(vertices[v*2], vertices[(v*2) + 1], vertices[0], vertices[1], 0.25f, 0);
                        }
                        else {
                            shapeRenderer.triangle(vertices[v*2], vertices[(v*2) + 1], vertices[(v*2) + 2], vertices[(v*2) + 3], 0.25f, 0);
                        }
                    }
                }
                else {
                    // Other power-ups pop in as an equilateral triangle whose base is sin(6t) /
                    // 1.25. It grows to 0.8 at t ≈ 0.262, shrinks to about 0.4 by t = 0.436, then
                    // stays fixed at base 0.5 and height sqrt(0.1875) ≈ 0.433.
                    if (pupHandler.pups[i].sizeClock < 0.436f) {
                        // Consider 0 <= t <= 0.436
                        float base = ((float) Math.sin(pupHandler.pups[i].sizeClock * 6) / 1.25f);
                        // Height sqrt(base² - (base/2)²) is base * √3 / 2, the height of an
                        // equilateral triangle.
                        shapeRenderer.triangle(0, (float) Math.sqrt((Math.pow(base, 2) - (Math.pow(base / 2, 2)))), -base/2, 0, base/2, 0);
                    }
                    else {
                        shapeRenderer.triangle(0, (float) Math.sqrt(0.1875), -0.25f, 0, 0.25f, 0);
                    }
                }
            }
        }

        shapeRenderer.end();

        // Enable blending
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Blending is set again before the trail meshes, which use vertex alpha to fade old
        // segments.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Draw the trails on the screen
        if (trailHandler.mesh != null) {
            // The trail mesh is whatever updateTrailMesh built last; it may be null before the
            // first build.
            shader.begin();
            shader.setUniformMatrix("u_worldView", camera.combined);

            if (shift) {
                trailHandler.mesh.render(shader, GL20.GL_LINES);
            }
            else {
                trailHandler.mesh.render(shader, GL20.GL_TRIANGLES);
            }

            shader.end();
        }

        // Draw the lights
        if (gMain.options.lighting) {
            // The player's light fades from alpha 0.7 to 0 over the first 0.7 s of game over.
            if (gameover == true && goClock < 0.7f) {
                // Fade out the player's light on game over
                player.light.setColor(1, 1, 1, 0.7f - goClock);
            }
            // Ambient light climbs from 0.8 to 1.0 over the first second: at goClock 0.5 it is
            // 0.9.
            if (gameover == true && goClock < 1) {
                // Raise the ambient light on game over
                rayHandler.setAmbientLight(0.2f * goClock + 0.8f);
            }

            // Lighting is composited after the world shapes and the enemy trails, so both are
            // shaded by it.
            rayHandler.setCombinedMatrix(camera.combined);
            rayHandler.updateAndRender();
           
        }

        // Enable blending
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Draw the trails if trail effect
        if (player.effect != null) {
            // EffectTrail keeps its own mesh, drawn after the lights and with the same shader and
            // line toggle as the enemy trails.
            if (player.effect.getClass() == EffectTrail.class) {
                EffectTrail es = (EffectTrail) (player.effect);

                if (es.mesh != null) {
                    shader.begin();
                    shader.setUniformMatrix("u_worldView", camera.combined);

                    if (shift) {
                        // Draw lines if shift is toggled
                        es.mesh.render(shader, GL20.GL_LINES);
                    }
                    else {
                        // Draw triangles
                        es.mesh.render(shader, GL20.GL_TRIANGLES);
                    }

                    shader.end();
                }
            }
        }

        // On game over, draw the menu buttons and text
        if (gameover == true) {
            // The cast binds before the division, so clock 37.5 becomes 37 / 10 = 3, the phase
            // index handed to GameMain with the score.
            if (gotBest == false) {
                bestScore = gMain.getBestScore(score, (int) clock / 10, only);
                gotBest = true;
            }
            if (readTitleAchievement == false) {
                gMain.googleServices.unlockAchievement("ReadTitle", 1);

                readTitleAchievement = true;
            }

            // Text for game over
            replay.setFixedWidthGlyphs("0123456789PersonalBestScore =:GameOver");
            // "Game Over" is drawn one letter at a time; each letter's bounce starts 1/20 s after
            // the one before it, so the word pops in from left to right.
            String logo = "Game Over";
            replay.setColor(0.2f, 0.2f, 0.2f, 1);
            int line = -1;
            int line_index = 0;
            // Baseline one tenth of the viewport height below the top edge.
            float y = camera.viewportHeight / 2 - (camera.viewportHeight / 5)/2;
            float x;

            batch.begin();

            for (i = 0; i < logo.length(); i++) {
                // Make the text bounce
                float scale = GameMain.bounce(goClock - (i / 20f), 0.015f, 0);
                replay.getData().setScale(scale);

                // Center x
                gLayout.setText(replay, "Game Over");
                // Centres the whole phrase at the current letter's scale.
                x = -(gLayout.width / 2);

                // Normal aligning
                if (i == 0) {
                    // Only the first character starts the line, so the title is a single row.
                    line++;
                    line_index = 0;

                    gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                    replay.draw(batch, gLayout, x, y - (line * (gLayout.height * 2)));
                }
                else {
                    // Each letter is placed at line_index times the width of the previous
                    // character; the fixed-width glyph list gives all of them the same advance.
                    gLayout.setText(replay, String.valueOf(logo.charAt(i-1)));
                    replay.draw(batch, String.valueOf(logo.charAt(i)), (line_index * gLayout.width) + x, y - (line * (gLayout.height * 2)));
                }
                line_index++;
            }

            // Write the score and personal best
            logo = "Score: " + score + "Best: " + bestScore;
            // The score line has no separator, as in "Score: 12Best: 15"; the capital-letter rule
            // below starts a new row at each capital, giving "Score: 12" above "Best: 15".
            line = -1;
            line_index = 0;
            replay.getData().setScale(0.015f);
            gLayout.setText(replay, "Game Over");
            // Starts 1.4 title heights below the title, measured at the title's final scale of
            // 0.015.
            y = camera.viewportHeight / 2 - (camera.viewportHeight / 5)/2 - (gLayout.height * 1.4f);

            // Per character, x is re-centred on the title width and the bounce scale is set on
            // both fonts, so letters and digits grow together.
            for (i = 0; i < logo.length(); i++) {
                // Centered 
                replay.getData().setScale(0.015f);
                gLayout.setText(replay, "Game Over");
                x = -(gLayout.width / 2);

                // Make the text bounce
                float scale = GameMain.bounce(goClock - (i / 20f), 0.0075f, 0);
                replay.getData().setScale(scale);
                font128white.getData().setScale(scale);

                // If capital, change line
                if (Character.isUpperCase(logo.charAt(i)) && logo.charAt(i) != 'O') {
                    // Capitals other than 'O' start a new row at the left edge; each row drops two
                    // glyph heights.
                    line++;
                    line_index = 0;

                    gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                    replay.draw(batch, gLayout, x, y - (line * (gLayout.height * 2)));
                }
                else if (Character.isLetter(logo.charAt(i)) || logo.charAt(i) == ':') {
                    // Lowercase letters and colons continue the row at their fixed-width slot.
                    gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                    replay.draw(batch, gLayout, (line_index * gLayout.width) + x, y - (line * (gLayout.height * 2)));
                }
                else {
                    // Use fixed layout for numbers
                    gLayout.setText(replay, String.valueOf(logo.charAt(i-1)));
                    // Digits and spaces are drawn with font128white, spaced by the replay width of
                    // the previous character so they stay on the same grid.
                    float glWidth = gLayout.width;
                    gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                    float glHeight = gLayout.height;
                    font128white.draw(batch, String.valueOf(logo.charAt(i)), (line_index * glWidth) + x, y - (line * (2 * glHeight)));
                }

                line_index++;
            }

            batch.end();

            // Triangles for replay at (5, 0), back at (5, -3) and submit at (-5, -3), all scaled
            // by GameMain.progress(goClock); a negative progress becomes a zero scale so they stay
            // hidden.
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            shapeRenderer.setColor(1, 1, 1, 1);
            shapeRenderer.identity();
            shapeRenderer.translate(5, 0, 0);
            shapeRenderer.rotate(0, 0, 1, 0);
            if (GameMain.progress(goClock) < 0) {
                shapeRenderer.scale(0, 0, 1);
            }
            else {
                shapeRenderer.scale(GameMain.progress(goClock), GameMain.progress(goClock), 1);
            }
            shapeRenderer.triangle(-(float) Math.sqrt(3), -2, -(float) Math.sqrt(3), 2, (float) Math.sqrt(3), 0f);

            shapeRenderer.setColor(1, 1, 1, 1);
            shapeRenderer.identity();
            shapeRenderer.translate(5, -3, 0);
            shapeRenderer.rotate(0, 0, 1, 0);
            if (GameMain.progress(goClock) < 0) {
                shapeRenderer.scale(0, 0, 1);
            }
            else {
                shapeRenderer.scale(GameMain.progress(goClock), GameMain.progress(goClock), 1);
            }
            shapeRenderer.triangle((float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 0);

            shapeRenderer.setColor(1, 1, 1, 1);
            shapeRenderer.identity();
            shapeRenderer.translate(-5, -3, 0);
            shapeRenderer.rotate(0, 0, 1, 0);
            if (GameMain.progress(goClock) < 0) {
                shapeRenderer.scale(0, 0, 1);
            }
            else {
                shapeRenderer.scale(GameMain.progress(goClock), GameMain.progress(goClock), 1);
            }

            // The submit triangle is drawn only under the same sign-in condition that created its
            // fixture and enables its tap.
            if (gMain.googleServices.doesUseGoogleServices() && gMain.googleServices.isSignedIn()) {
                shapeRenderer.triangle(-(float) Math.sqrt(3)/2, -1, -(float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2, 0);
            }

            shapeRenderer.end();

            // Rotating the batch 30 degrees about the z axis tilts the labels; their draw
            // positions are in the rotated frame, which is why they do not match the button
            // centres directly.
            mx4Font.setToRotation(new Vector3(0, 0, 200), 30);
            batch.setTransformMatrix(mx4Font);

            batch.begin();
            // A fully transparent colour hides each label until progress turns positive; after
            // that it scales up with progress.
            if (GameMain.progress(goClock) <= 0) {
                font128.setColor(0, 0, 0, 0);
            }
            else {
                font128.setColor(0.8f, 0, 0, 1);
                font128.getData().setScale(0.004f * GameMain.progress(goClock));
            }

            font128.draw(batch, "RePlay", -(float) Math.sqrt(3) + 4.15f, -2.75f);

            batch.end();

            mx4Font.setToRotation(new Vector3(0, 0, 200), -30);
            batch.setTransformMatrix(mx4Font);

            batch.begin();
            if (GameMain.progress(goClock) <= 0) {
                font128.setColor(0, 0, 0, 0);
            }
            else {
                font128.setColor(0.8f, 0, 0, 1);
                font128.getData().setScale(0.003f * GameMain.progress(goClock));
            }

            font128.draw(batch, "Back", (float) Math.sqrt(3) / 2 + 4.55f, -0.1f);

            batch.end();

            mx4Font.setToRotation(new Vector3(0, 0, 200), 30);
            batch.setTransformMatrix(mx4Font);

            batch.begin();
            if (GameMain.progress(goClock) <= 0) {
                font128.setColor(0, 0, 0, 0);
            }
            else {
                font128.setColor(0.8f, 0, 0, 1);
                font128.getData().setScale(0.0024f * GameMain.progress(goClock));
            }

            if (gMain.googleServices.doesUseGoogleServices() && gMain.googleServices.isSignedIn()) {
                // The controller image is drawn at 1/64 unit per pixel, halved, and scaled by a
                // bounce on goClock.
                batch.draw(gpgController, (float) Math.sqrt(3) / 2 - 7.35f, -0.1f, gpgController.getWidth() * (1 / 64f) * GameMain.bounce(goClock, 1, 0) / 2, gpgController.getHeight() * GameMain.bounce(goClock, 1, 0) * (1 / 64f) / 2);

                font128.draw(batch, "Submit", (float) Math.sqrt(3) / 2 - 7.7f, -0.15f);
            }

            batch.end();

            // Restores the identity transform so later batch drawing is not rotated.
            batch.setTransformMatrix(mx4Normal);

            // Fade in button light
            if (gMain.options.lighting) {
                // Fades the replay button's light in to 0.7 alpha as the buttons grow.
                playLight.setColor(new Color(1, 1, 1, 0.7f * GameMain.progress(goClock)));
            }

            // Instantiate Fixtures for buttons
            if (playButtonCreated == false) {
                // Fixtures are created during render, outside world.step, where Box2D allows new
                // bodies.
                createPlayAndBackButtonFixture();
                playButtonCreated = true;
            }
        }

        // Draw the player
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Resets the transform left by the game-over button drawing so the player is drawn at its
        // body position.
        shapeRenderer.identity();
        shapeRenderer.translate(0, 0, 0);
        shapeRenderer.rotate(0, 0, 1, 0);
        shapeRenderer.setColor(player.color);
        shapeRenderer.circle(player.getFixture().getBody().getPosition().x, player.getFixture().getBody().getPosition().y, player.getFixture().getShape().getRadius(), 20);

        // Draw the cooldown of the effect
        shapeRenderer.setColor(1, 1, 1, 1);

        if (player.effect != null) {
            // During the first half second of an effect a white arc covers the player and shrinks
            // from 360 degrees to 0: at clock 0.25 it spans 180 degrees.
            if (player.effect.clock < 0.5f) {
                shapeRenderer.arc(player.getFixture().getBody().getPosition().x, player.getFixture().getBody().getPosition().y, player.getFixture().getShape().getRadius(), 0, 360 - ((360) * (player.effect.clock * 2)), 20);
            }
        }   

        if (player.effect != null) {
            // In the second half of the effect's life a white arc grows back: with life 10 and
            // clock 7.5 it spans 360 * 2.5 / 5 = 180 degrees.
            if (player.effect.clock > player.effect.life / 2) {
                shapeRenderer.arc(player.getFixture().getBody().getPosition().x, player.getFixture().getBody().getPosition().y, player.getFixture().getShape().getRadius(), 0, ((360) * (((player.effect.clock - (player.effect.life / 2))) / (player.effect.life / 2))), 20);
            }
        }

        shapeRenderer.end();

        // Draw missile particles
        for (i = 0; i < missileHandler.particles.length; i++) {
            // Particle effects are updated, drawn, and once complete disposed and their slot
            // nulled, so finished slots can be reused.
            if(missileHandler.particles[i] != null) {
                missileHandler.particles[i].update(delta);

                batch.begin();
                missileHandler.particles[i].draw(batch);
                batch.end();

                // If complete, dispose the particle and set it to null
                if(missileHandler.particles[i].isComplete()) {
                    missileHandler.particles[i].dispose();
                    missileHandler.particles[i] = null;
                }
            }
        }

        // Draw enemy particles
        for (i = 0; i < enemyHandler.particles.length; i++) {
            if(enemyHandler.particles[i] != null) {
                enemyHandler.particles[i].update(delta);

                batch.begin();
                enemyHandler.particles[i].draw(batch);
                batch.end();

                // If complete, dispose the particle and set it to null
                if(enemyHandler.particles[i].isComplete())  {
                    enemyHandler.particles[i].dispose();
                    enemyHandler.particles[i] = null;
                }
            }
        }

        // Draw shooter particles
        if (player.effect != null) {
            if (player.effect.getClass() == EffectShooter.class) {
                EffectShooter es = (EffectShooter) (player.effect);

                for (i = 0; i < es.particles.length; i++) {
                    if(es.particles[i] != null) {
                        es.particles[i].update(delta);

                        batch.begin();
                        es.particles[i].draw(batch);
                        batch.end();

                        // If complete, dispose the particle and set it to null
                        if(es.particles[i].isComplete()) {
                            es.particles[i].dispose();
                            es.particles[i] = null;
                        }
                    }
                }
            }
        }

        // Draw player particles
        if (player.pStarted) {
            // The player's particle effect is updated and drawn only after the player has started
            // it.
            batch.begin();
            player.pe.update(delta);
            player.pe.draw(batch);
            batch.end();
        }

        // Update scores and level
        if (gameover == false) {
            // The score stops growing on gameover, freezing the value shown on the results.
            scoreClock += delta;
            score = (int) (scoreClock);
        }

        // Single-level mode keeps clock at its starting phase, so the level and enemy schedule
        // never change.
        if ((gameover == false) && (only == false)) {
            clock += delta;
        }

        startClock += delta;

        levelFadeClock += delta;

        // Count the visible score up towards the score
        changeClock += delta;
        // visibleScore climbs at most ten steps per second: a jump of 5 takes at least half a
        // second to show.
        if (changeClock > 0.1f && score > visibleScore) {
            changeClock = 0;
            visibleScore++;
        }

        // Example: clock 20.01 gives level 2. A seeded clock can jump several levels at once, and
        // only the final level is unlocked and announced.
        if (Math.floor(clock / 10) > level) {
            level = (int) Math.floor(clock / 10);

            // Levels from 11 up have no unlock, and single-level mode unlocks nothing.
            if (level < 11) {
                if (only == false) {
                    gMain.unlockLevel(level);
                }
            }

            newLevel = true;

            levelFadeClock = 0;
        }

        // Update all the handlers
        enemyHandler.update(delta, clock);
        // Handlers advance after drawing, so their changes appear on the next frame.
        missileHandler.update(delta);
        trailHandler.update(delta);

        // While the player lives, power-ups follow the clock; once dead, every remaining power-up
        // is deleted at once.
        if (player.dead == false) {
            pupHandler.update(delta, clock);
        }
        else {
            // Check if player died, if so remove Powerups
            for (i = 0; i < pupHandler.pups.length; i++) {
                if (pupHandler.pups[i] != null) {
                    pupHandler.delete(pupHandler.pups[i], i);
                }
            }
        }

        // Receives raw pixel coordinates, -1000 when no primary touch is held.
        player.update(delta, mouseX, mouseY);

        // Fade out the starting overlay
        if (startClock <= 1) {
            // Grey overlay matching the clear colour, fading from opaque to clear over the first
            // second.
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0.5f, 0.5f, 0.5f, 1 - startClock);
            shapeRenderer.rect(-camera.viewportWidth / 2, -camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
            shapeRenderer.end();
        }

        // Update physics world
        float frameTime = Math.min(delta, 0.25f);
        // Fixed-step physics: each frame adds at most 0.25 s and runs whole 1/60 s steps. A 0.04 s
        // frame runs two steps and carries about 0.0067 s to the next frame.
        accumulator += frameTime;
        while (accumulator >= Constants.TIME_STEP) {
            world.step(Constants.TIME_STEP, Constants.VELOCITY_ITERATIONS, Constants.POSITION_ITERATIONS);
            accumulator -= Constants.TIME_STEP;
        }
    }

    // Method to get the vertices for the vertex array for trail rendering
    public float[] getVertices(TrailHandler.newTrail trail[]) {
        // Flattens trail points into x, y pairs; the spawner's current position is appended as a
        // final point when the first point's spawner still has a fixture, so the trail reaches the
        // moving enemy. Three points give six floats, or eight with the spawner. trail must hold
        // at least one entry.
        int i;

        if (trail[0].spawner != null && trail[0].spawner.getFixture() != null) {
            float verts[] = new float[(trail.length * 2) + 2];

            for (i = 0; i < verts.length - 2; i += 2) {
                verts[i] = trail[i / 2].x;
                verts[i + 1] = trail[i / 2].y;
            }
            verts[verts.length - 2] = trail[0].spawner.getFixture().getBody().getPosition().x;
            verts[verts.length - 1] = trail[0].spawner.getFixture().getBody().getPosition().y;

            return verts;
        }

        // Without a live spawner the trail ends at its last stored point.
        float verts[] = new float[(trail.length * 2)];

        for (i = 0; i < verts.length; i += 2) {
            verts[i] = trail[i / 2].x;
            verts[i + 1] = trail[i / 2].y;
        }

        return verts;
    }

    // Create a trail mesh to be passed to the renderer
    public void updateTrailMesh() {
        // Create a list of vertices to store trails
        ArrayList<Float> verts = new ArrayList<Float>(); // x, y, z, packed color per vertex
        // Each vertex is four floats: x, y, z and one packed colour. The vertex count so far is
        // passed to getVertsAndIndices as the base for that trail's indices.
        ArrayList<Short> indices = new ArrayList<Short>();

        int t;

        // Trail ids run from 0 to enemyHandler.tron_id - 1; ids with no stored points add nothing.
        for (t = 0; t < enemyHandler.tron_id; t++) {
            getVertsAndIndices(verts, indices, t, verts.size()/4);
        }

        // These counts size the new mesh; because indices are shorts, every vertex offset must fit
        // in one.
        trailMeshVertAmount = verts.size() / 4;
        trailMeshIndexAmount = indices.size();

        float vert_array[] = new float[verts.size()];
        short index_array[] = new short[indices.size()];

        for (int i = 0; i < vert_array.length; i++) {
            vert_array[i] = verts.get(i);
        }
        for (int i = 0; i < index_array.length; i++) {
            index_array[i] = indices.get(i);
        }

        // Position takes three floats and the packed colour one, matching the four floats per
        // vertex gathered above.
        Mesh mesh = new Mesh(false, trailMeshVertAmount, trailMeshIndexAmount, 
            new VertexAttribute(Usage.Position, 3, "a_position"), 
            new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
        mesh.setVertices(vert_array);
        mesh.setIndices(index_array);

        // The previous mesh is disposed before being replaced, so each call keeps just one live
        // trail mesh.
        if (trailHandler.mesh != null) {
            trailHandler.mesh.dispose();
        }
        trailHandler.mesh = mesh;
    }

    // Return vertices and indices
    public void getVertsAndIndices(ArrayList<Float> verts, ArrayList<Short> indices, int id, int vertCount) {
        // Create array with all trails of the id, and turn it into array with only valid trails
        TrailHandler.newTrail temp_trail[] = new TrailHandler.newTrail[128];
        // Collects up to 128 trail points with the given id, in trailHandler's array order; points
        // beyond 128 are skipped. Vertices and indices are appended to the shared lists, and the
        // method also sets gameover when an edge vertex lies inside the player.
        int numTrails = 0;

        int t;

        // Loop through all trails and add correct trail id to temporary array
        for (t = 0; t < trailHandler.getTrails().length; t++) {
            // getTrails is called afresh for each check.
            if (trailHandler.getTrails()[t] != null) {
                if (trailHandler.getTrails()[t].id == id) {
                    int s;

                    // Add to temp array
                    for (s = 0; s < temp_trail.length; s++) {
                        if (temp_trail[s] == null) {
                            temp_trail[s] = trailHandler.getTrails()[t];
                            numTrails++;
                            break;
                        }
                    }
                }
            }
        }

        // An id with no points adds no vertices or indices.
        if (numTrails == 0) {
            return;
        }

        // Player variables
        float x = player.getFixture().getBody().getPosition().x;
        // The player's circle is used to test whether a trail edge touches the player, outside
        // Box2D.
        float y = player.getFixture().getBody().getPosition().y;
        float radius = player.getFixture().getShape().getRadius();
        Circle playerCircle = new Circle(x, y, radius);

        // Now get all vertices in array
        TrailHandler.newTrail trail[] = new TrailHandler.newTrail[numTrails];

        for (t = 0; t < trail.length; t++) {
            trail[t] = temp_trail[t];
        }

        // Works on the flattened copy so the spawner's current position can serve as the last
        // point.
        float[] raw_verts = getVertices(trail);

        // Create array to create rectangles for every trail element
        Vector2 temp = new Vector2(0, 0);
        Vector2 temp2 = new Vector2(0, 0);
        Vector2 p1 = new Vector2(0, 0);
        Vector2 p2 = new Vector2(0, 0);

        // Every pair except the last emits two edge vertices around the next point; the last emits
        // one tip vertex. Eight floats give 2 + 2 + 2 + 1 = 7 vertices.
        for (t = 0; t < raw_verts.length; t+=2) {
            if (t == raw_verts.length - 2) {
                p1.set(raw_verts[t], raw_verts[t + 1]);

                // At the end of the trail, add the last point to eliminate any holes
                verts.add(p1.x);
                // The tip vertex is fully opaque cyan, closing the strip at the head.
                verts.add(p1.y);
                verts.add(0f);
                verts.add(Color.toFloatBits(0, 255, 255, 255));
            }
            else {
                // Get alpha from trail vertex alpha
                int alpha;

                // Alpha follows the point's remaining life, with anything at or below zero fully
                // transparent.
                if (trail[t / 2].getLife() > 0) {
                    alpha = (int) (255 * trail[t / 2].getLife());
                }
                else {
                    alpha = 0;
                }

                p1.set(raw_verts[t], raw_verts[t + 1]);
                p2.set(raw_verts[t + 2], raw_verts[t + 3]);

                // Create rectangle with width of enemy size
                temp.set(p2).sub(p1).nor();
                // Rotating the unit direction by 90 degrees gives the sideways offset for the
                // strip's two edges.
                temp.set(-temp.y, temp.x);

                float thickness;

                // Width is twice the spawner's size, or 1 when the point has no spawner.
                if (trail[t / 2].spawner != null) {
                    thickness = 2 * trail[t / 2].spawner.size;
                }
                else {
                    thickness = 1;
                }
                // Half-width grows with position along the trail, so the oldest end has zero
                // width: with eight floats, t = 0, 2 and 4 give factors 0, 0.25 and 0.5 of the
                // half-width.
                temp.scl(((float) t / raw_verts.length) * thickness / 2);

                // Create rectangle (two triangles)
                temp2.set(p2).add(temp);
                // Edge vertices sit on either side of p2, the end of the current segment.
                verts.add(temp2.x);
                verts.add(temp2.y);
                verts.add(0f);
                verts.add(Color.toFloatBits(0, 255, 255, alpha));

                // An edge vertex inside the player's circle ends the round unless the player is
                // invincible.
                if (playerCircle.contains(temp2) && player.invincible == false) {
                    gameover = true;
                }
                temp2.set(p2).sub(temp);
                verts.add(temp2.x);
                verts.add(temp2.y);
                verts.add(0f);
                verts.add(Color.toFloatBits(0, 255, 255, alpha));

                if (playerCircle.contains(temp2) && player.invincible == false) {
                    gameover = true;
                }

                // Indices for trail mesh
                indices.add((short) (vertCount + t));
                // Each step's two vertices get indices t and t + 1 because the step advances by
                // two floats and adds two vertices. With seven vertices the triangles are (0,1,2),
                // (1,2,3), (2,3,4), (3,4,5) and the tip (4,5,6).
                indices.add((short) ((t + 1) + vertCount));
                indices.add((short) ((t + 2) + vertCount));

                // The final segment gets only one triangle, whose third corner is the single tip
                // vertex.
                if (t != raw_verts.length - 4) {
                    indices.add((short) ((t + 1) + vertCount));
                    indices.add((short) ((t + 2) + vertCount));
                    indices.add((short) ((t + 3) + vertCount));
                }
            }
        }
    }

    /**
     * Draws a string one letter at a time in the current level's colour, each letter bouncing in
     * 1/20 s after the previous one. Alpha is 1 for the first second of bounceClock, falls
     * linearly during the second (0.5 at 1.5) and is 0 after that. It draws with batch, so the
     * caller must have begun it.
     */
    public void bounceWords(String logo, float bounceClock, float start_size, float end_size, float x, float y, boolean centerX, boolean centerY) {
        replay.setFixedWidthGlyphs("0123456789PersonalBestScore =:LevelPhaseInfinityWhiteYellowRedBlueOrangeGreenPurpleNeonOnlyMixed");
        // A new Color is returned on each call, so changing its alpha here affects nothing else.
        Color color = getColorForLevel(level);

        if (bounceClock > 1 && bounceClock <= 2) {
            color.a = 2 - bounceClock;
            replay.setColor(color);
        }
        else if (bounceClock <= 1) {
            color.a = 1;
            replay.setColor(color);
        }
        else {
            color.a = 0;
            replay.setColor(color);
        }
        
        int line = -1;
        int line_index = 0;

        // When centring is requested it is recomputed per letter below, at each letter's current
        // scale.
        if (centerX) {
            gLayout.setText(replay, logo);
            x = -(gLayout.width / 2);
        }
        if (centerY) {
            gLayout.setText(replay, logo);
            y = gLayout.height / 2;
        }

        for (int i = 0; i < logo.length(); i++) {
            float scale = GameMain.bounce(bounceClock - (i / 20f), end_size, start_size);
            replay.getData().setScale(scale);

            if (centerX) {
                gLayout.setText(replay, logo);
                x = -(gLayout.width / 2);
            }
            if (centerY) {
                gLayout.setText(replay, logo);
                y = gLayout.height / 2;
            }

            // Only the first letter opens a line, so the text stays on one row.
            if (i == 0) {
                line++;
                line_index = 0;

                gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                replay.draw(batch, gLayout, x, y - (line * (gLayout.height * 2)));
            }
            else {
                // Letters are spaced by the width of the previous character, which the fixed-width
                // glyph list makes equal for the listed letters.
                gLayout.setText(replay, String.valueOf(logo.charAt(i-1)));
                float glWidth = gLayout.width;
                gLayout.setText(replay, String.valueOf(logo.charAt(i)));
                float glHeight = gLayout.height;
                replay.draw(batch, String.valueOf(logo.charAt(i)), (line_index * glWidth) + x, y - (line * (2 * glHeight)));
            }
            line_index++;
        }
    }

    /**
     * Banner colour for each level from 0 to 10, returned as a new object so callers may change
     * it; any other level gets white.
     */
    public static Color getColorForLevel(int level) {
        Color color;

        switch (level) {
            case 0:
                color = new Color(1, 1, 1, 1);
                break;

            case 1:
                color = new Color(1, 1, 0, 1);
                break;

            case 2: 
                color = new Color(0.7f, 0, 0, 1);
                break;
            
            case 3:
                color = new Color(0, 0, 0.7f, 1);
                break;

            case 4:
                color = new Color(1, 0.5f, 0, 1);
                break;

            case 5:
                color = new Color(0, 0.7f, 0, 1);
                break;

            case 6:
                color = new Color(0.7f, 0, 0.7f, 1);
                break;

            case 7:
                color = new Color(1, 1, 0.5f, 1);
                break;

            case 8:
                color = new Color(1, 0.2f, 0, 1);
                break;

            case 9:
                color = new Color(0, 1, 1, 1);
                break;

            case 10:
                color = new Color(0, 0, 0, 1);
                break;

            default:
                color = new Color(1, 1, 1, 1);
                break;
        }

        return color;
    }

    /**
     * Display name for single-level mode; levels outside 0 to 10 fall back to the first name.
     */
    public static String getNameForLevel(int level) {
        String s;

        switch (level) {
            case 0:
                s = "White Only";
                break;

            case 1:
                s = "Yellow Only";
                break;

            case 2:
                s = "Red Only";
                break;

            case 3:
                s = "Blue Only";
                break;

            case 4:
                s = "Orange Only";
                break;

            case 5:
                s = "Green Only";
                break;

            case 6:
                s = "Purple Only";
                break;

            case 7:
                s = "Neon Yellow Only";
                break;

            case 8:
                s = "Neon Red Only";
                break;

            case 9:
                s = "Neon Blue Only";
                break;

            case 10: 
                s = "Mixed";
                break;

            default:
                s = "White Only";
                break;
        }

        return s;
    }
    /**
     * Leaderboard key used when submitting a single-level score; levels outside 0 to 10 get a key
     * of their own.
     */
    public static String getNameForLeaderboard(int level) {
        String s;

        switch (level) {
            case 0:
                s = "White";
                break;

            case 1:
                s = "Yellow";
                break;

            case 2:
                s = "Red";
                break;

            case 3:
                s = "Blue";
                break;

            case 4:
                s = "Orange";
                break;

            case 5:
                s = "Green";
                break;

            case 6:
                s = "Purple";
                break;

            case 7:
                s = "NeonYellow";
                break;

            case 8:
                s = "NeonRed";
                break;

            case 9:
                s = "NeonBlue";
                break;

            case 10:
                s = "Mixed";
                break;

            default:
                s = "WhiteOnly";
                break;
        }

        return s;
    }

    /**
     * Pauses the current track and freezes the game: render runs with zero delta until resume is
     * called.
     */
    @Override
    public void pause() {
        music.pause();
        paused = true;
        resumed = false;
    }

    /**
     * Restarts the current track; render clears paused on its next frame.
     */
    @Override
    public void resume() {
        music.play();
        resumed = true;
    }

    /**
     * Only the music stops; the world and game state are kept.
     */
    @Override
    public void hide() {
        music.pause();
    }

    /**
     * Stops and disposes both tracks, the handlers and the player, then destroys the wall and
     * button bodies before disposing the world. The batch, shader and shape renderer go next, and
     * the light handler only when lighting was on. Fields are nulled after disposal, so this
     * screen cannot be rendered again.
     */
    @Override
    public void dispose() {
        music.setLooping(false);
        music_loop.stop();
        music_start.stop();
        music.stop();
        music.dispose();
        music_loop.dispose();
        music_start.dispose();
        this.enemyHandler.dispose();
        this.enemyHandler = null;
        this.missileHandler.dispose();
        this.missileHandler = null;
        this.pupHandler.dispose();
        this.pupHandler = null;
        this.trailHandler.dispose();
        this.trailHandler = null;
        this.player.dispose();
        this.player = null;

        int i;

        // Walls always exist, as the constructor creates them.
        for (i = 0; i < this.walls.length; i++) {
            this.world.destroyBody(this.walls[i].getBody());
            this.walls[i] = null;
        }
        // The button fixtures only exist after a game over
        if (this.playButtonFixture != null) {
            this.world.destroyBody(this.playButtonFixture.getBody());
            playButtonFixture = null;
        }
        if (this.backButtonFixture != null) {
            this.world.destroyBody(this.backButtonFixture.getBody());
            backButtonFixture = null;
        }

        // Disposing the world also frees any bodies not destroyed above.
        this.world.dispose();
        this.world = null;
        this.batch.dispose();
        this.batch = null;
        this.shader.dispose();
        this.shader = null;
        this.shapeRenderer.dispose();
        this.shapeRenderer = null;

        // The lighting option is checked again here; the light handler exists only if it was on at
        // construction.
        if (gMain.options.lighting) {
            rayHandler.dispose();
            rayHandler = null;
        }

        this.camera = null;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * Typing 'l' toggles the trail line view; every typed key is reported as handled.
     */
    @Override
    public boolean keyTyped(char character) {
        if (character == 'l') {
            shift = !shift;
        }

        return true;
    }

    /**
     * Pointer 0 with the left button records the primary touch in raw pixels; the second pointer
     * or right button records a world-space point. Example: on 1080 x 1920 with a 35.56-unit-high
     * viewport, a tap at (540, 960) gives (0, 0).
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0 && button == 0) {
            mouseDown = true;
            mouseX = screenX;
            mouseY = screenY;
        }
        else if (pointer == 1 || button == 1) {
            // pointerY is flipped so up is positive, unlike the y used for the button test below.
            pointerDown = true;
            pointerX = (screenX * ppuX) - 10;
            pointerY = -(screenY * ppuY) + (camera.viewportHeight/2);
        }

        // After gameover any tap is also tested against the button polygons.
        if (gameover == true) {
            float x = screenX * ppuX - 10;
            // y keeps the screen's downward direction, matching the button polygons' positive y
            // values.
            float y = screenY * ppuY - ((Gdx.graphics.getHeight() * (20f / Gdx.graphics.getWidth()))/2);

            // Buttons respond only after the ad has been requested; replay restarts at the
            // original phase index and mode.
            if (playButton.contains(x, y) && shownAd) {
                gMain.game(originalPhase, only);
            }
            else if (backButton.contains(x, y) && shownAd) {
                gMain.menu(false);
            }
            else if (leaderboardButton.contains(x, y) && gMain.googleServices.isSignedIn() && shownAd) {
                // Single-level scores go to the board named for the current level, Classic scores
                // to one shared board.
                if (only) {
                    gMain.googleServices.submitScore(getNameForLeaderboard(level), score);
                }
                else {
                    gMain.googleServices.submitScore("Classic", score);
                }
            }
        }

        return true;
    }

    /**
     * Lifting the primary pointer resets the touch to the -1000 sentinel so the player stops
     * following it.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0 && button == 0) {
            mouseDown = false;
            mouseX = -1000;
            mouseY = -1000;
        }
        else if (pointer == 1 || button == 1) {
            pointerDown = false;
        }

        return true;
    }

    /**
     * Drags keep the primary position or the world-space second pointer up to date; any drag marks
     * the tutorial as done.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (mouseDown && pointer == 0) {
            mouseX = screenX;
            mouseY = screenY;
        }
        else if (pointer == 1 || pointerDown) {
            pointerDown = true;
            pointerX = (screenX * ppuX) - 10;
            pointerY = -(screenY * ppuY) + (camera.viewportHeight/2);
        }

        // Set for any drag, so even the second pointer ends the tutorial.
        moved = true;

        return true;
    }

    /**
     * Mouse movement and scrolling are left to other processors.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
