/*
 * Draws an animated menu over a field of spinning white squares driven by a Box2D world, and
 * handles touch input for it. The screen is both the Screen and its own InputProcessor. show()
 * builds the world, renderers, fonts, textures and every hit polygon, so it must run before render
 * or any touch callback. menu_state chooses which section is active, and stateClock times its
 * entry animation. prev_state lets the section being left shrink away while stateClock is still
 * inside its exit window. Each render frame sets the music volume, draws the squares, the menu
 * sections and the title, runs the level-row scrolling, spawns and culls squares, steps physics
 * and renders the lights. Touch handlers turn pixels into y-down world units, test them against
 * the polygons, and call changeState or gMain.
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
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class ScreenMainMenu implements Screen, InputProcessor {
	
	/**
	 * Sizes levelButtons and both level loops in render. Index c is labelled c+1, except index 10,
	 * which is labelled "Mixed".
	 */
	public static final int LEVEL_AMOUNT = 11;
	
	public World world;
	
	/**
	 * Hit areas live in the y-down space that the touch handlers compute, so each one mirrors its
	 * drawn shape about y = 0. For example, the play triangle is drawn translated to (0,-2) but
	 * its polygon is translated to (0,2).
	 */
	public Polygon playButton, optionsButton, achievementsButton, leaderboardsButton, rateButton, volumeButton, optionsBackButton, lightingButton;
	public Polygon levelSelectButton, backButton;
	/**
	 * One square polygon per level. render moves each one with setPosition every frame so hit
	 * testing follows scroll.
	 */
	public Polygon[] levelButtons;
	public Music music;
	
	public SpriteBatch batch;
	public RayHandler rayHandler;
	public PointLight light;
	/**
	 * These are taken from the asset manager in show(). Their scales are set again before each
	 * use, because one camera unit covers many pixels and the glyphs need scales near 0.003 to
	 * 0.02.
	 */
	public BitmapFont font1, fs, replay, roboto;
	public OrthographicCamera camera;
	ShapeRenderer shapeRenderer;
	
	/**
	 * World units per screen pixel. The viewport is 20 units wide, so ppuX = 20/width; at 1280
	 * pixels wide it is 0.015625. ppuY equals ppuX, so pixels stay square.
	 */
	public float ppuX, ppuY;
	GlyphLayout gLayout;
	
	/**
	 * scroll is the horizontal offset of the level row and is softly held between -41 and -5.
	 * lastScroll is the step of the previous frame, and it becomes the momentum after release.
	 */
	float scroll = -5, lastScroll = 0, velocity = 0;
	
	/**
	 * Thirty-two slots for falling squares, where null marks a free slot. spawn fills the first
	 * free slot, and destroyEnemies empties slots again.
	 */
	public Fixture[] enemies;
	/**
	 * clock counts toward the next spawn every 0.5 s. titleClock only grows in render and drives
	 * the title and light fade-in.
	 */
	public float clock = 0, titleClock = 0;
	BitmapFont debugFont = new BitmapFont();
	/**
	 * Vertical offset in world units for the next debugWrite line. render resets it to 0 at the
	 * start of each frame.
	 */
	int debugTime = 0;
	
	/**
	 * prev_state is kept so the section just left can finish its exit animation while the new one
	 * enters.
	 */
	public int menu_state = 0, prev_state = 0; //main menu: 0, level select: 1, options: 2, title fadeout: 3
	
	/* Menu state map
		0 -> 1: Level select button
		1 -> 0: Back button
		0 -> 2: Options button
		2 -> 0: Back button
		0 -> 3: Play button
	*/
	
	public float stateClock = 0;
	
	/**
	 * mx4Font holds the rotation that tilts the Play and Back labels, while mx4Normal stays the
	 * identity and is restored after tilted text.
	 */
	Matrix4 mx4Font = new Matrix4();
	Matrix4 mx4Normal = new Matrix4();
	
	/**
	 * dragTime sums frame deltas over drag events in level select. touchUp treats a press with
	 * less than 0.1 s of dragging as a tap.
	 */
	boolean mouseDown = false, dragged = false;
	float dragTime = 0, mouseDX = 0, mouseX = 0;
	
	/**
	 * Set while a press that began on the volume bar is held, so touchDragged keeps updating the
	 * volume.
	 */
	boolean v_mouseDown = false;
	
	public GameMain gMain;
	
	/**
	 * Chosen by the caller. When true, the title letters start their animation from 0.0175 rather
	 * than 0.
	 */
	public boolean beginning;
	
	/**
	 * Only stores references. The world, renderers and resources are built in show().
	 */
	public ScreenMainMenu(GameMain gMain, boolean beginning) {
		super();
		this.gMain = gMain;
		this.beginning = beginning;
	}

	/**
	 * Needs batch and camera from show(). Each call in the same frame draws one unit higher,
	 * starting one unit above the bottom of the viewport.
	 */
	public void debugWrite(String string) {
		debugFont.getData().setScale(0.007f);
		Gdx.app.log("DEBUG", string);
		batch.begin();
			debugFont.draw(batch, string, -10, -camera.viewportHeight/2 + 1 + debugTime);
		batch.end();
		debugTime++;
	}
	
	@Override
	public void render(float delta) {
		debugTime = 0;
		// During the fade to the game, volume is multiplied by 1 - stateClock and reaches 0 at
		// stateClock 1. For example, with volume 0.8 and stateClock 0.25 the music plays at 0.6.
		if (menu_state == 3) {
			if (1-stateClock > 0)
				music.setVolume(gMain.options.volume * (1-stateClock));
			else
				music.setVolume(0);
		}
		else {
			music.setVolume(gMain.options.volume);
		}
		
		// Updated before camera.combined is copied into the three renderers below.
		camera.update();
		
		Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		// Ambient 0.8 lets the point light brighten the scene, while 1.0 makes the scene fully lit
		// without it.
		if (gMain.options.lighting) {
			rayHandler.setAmbientLight(0.8f);
		}
		else {
			rayHandler.setAmbientLight(1.0f);
		}
		
		// The batch transform goes back to identity because the tilted labels of the previous
		// frame left mx4Font set on it.
		batch.setProjectionMatrix(camera.combined);
		batch.setTransformMatrix(mx4Normal);
		shapeRenderer.setProjectionMatrix(camera.combined);
		rayHandler.setCombinedMatrix(camera.combined);
		
		shapeRenderer.setColor(1, 1, 1, 1);
		shapeRenderer.begin(ShapeType.Filled);
			// Each square is a 1×1 rectangle centred on its body. The shape renderer wants
			// degrees, but Box2D gives the angle in radians, hence the conversion.
			for (int c=0; c<enemies.length; c++) {
				if (enemies[c] != null) {
					shapeRenderer.identity();
					shapeRenderer.translate(enemies[c].getBody().getPosition().x, enemies[c].getBody().getPosition().y, 0);
					shapeRenderer.rotate(0, 0, 1, (float) Math.toDegrees(enemies[c].getBody().getAngle()));
					shapeRenderer.rect(-0.5f, -0.5f, 1, 1);
				}
			}
		shapeRenderer.end();
		
		// Both clocks advance before the menu sections read them, so every animation in this frame
		// sees the same time.
		titleClock += delta;
		stateClock += delta;
		
		font1.getData().setScale(0.01f);
		
		/* Main menu TAG */
		if (menu_state == 0 || (prev_state == 0 && stateClock < 1)) {
			// This section shows in state 0 and for 1 s after leaving it. While leaving, modifier
			// falls from 1 to 0 and is used as the clock that shrinks the shapes.
			float modifier = 1;
			
			if (menu_state != 0)
				modifier = 1-stateClock;
			
			// Each shape is scaled about its translated origin (0,-2). In state 0 two scales
			// multiply: one from the staggered stateClock and one from modifier plus the same
			// delay, with modifier fixed at 1. The delays are 0, 0.5, 0.37, 0.12, 0.6 and 0.4 s. A
			// negative progress is replaced by scale 0, so a shape stays hidden until its delay
			// has passed.
			shapeRenderer.begin(ShapeType.Filled);
				shapeRenderer.identity();
				shapeRenderer.translate(0, -2, 0);
				shapeRenderer.rotate(0, 0, 1, 0);
				if (menu_state == 0) {
					if (GameMain.progress(stateClock) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(stateClock), GameMain.progress(stateClock), 1);
				}
				if (GameMain.progress(modifier) < 0)
					shapeRenderer.scale(0, 0, 1);
				else
					shapeRenderer.scale(GameMain.progress(modifier), GameMain.progress(modifier), 1);
				// Play triangle with vertices (-√3,-2), (-√3,2) and (√3,0). Every side is 4 units
				// long, since √((2√3)² + 2²) = 4. After the translate it is centred near (0,-2).
				shapeRenderer.triangle(-(float) Math.sqrt(3), -2, -(float) Math.sqrt(3),  2, (float) Math.sqrt(3),  0);
				
				shapeRenderer.identity();
				shapeRenderer.translate(0, -2, 0);
				shapeRenderer.rotate(0, 0, 1, 0);
				if (menu_state == 0) {
					if (GameMain.progress(stateClock-0.5f) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(stateClock-0.5f), GameMain.progress(stateClock-0.5f), 1);
				}
				if (GameMain.progress(0.5f + modifier) < 0)
					shapeRenderer.scale(0, 0, 1);
				else
					shapeRenderer.scale(GameMain.progress(0.5f + modifier), GameMain.progress(0.5f + modifier), 1);
				// With the (0,-2) translate, this box covers x 4..8, y -4..-2.125, which is where
				// the "Rate me!" label is drawn.
				shapeRenderer.rect(4, -2, 4, 1.875f);
				
				shapeRenderer.identity();
				shapeRenderer.translate(0, -2, 0);
				shapeRenderer.rotate(0, 0, 1, 0);
				if (menu_state == 0) {
					if (GameMain.progress(stateClock-0.37f) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(stateClock-0.37f), GameMain.progress(stateClock-0.37f), 1);
				}
				if (GameMain.progress(0.37f + modifier) < 0)
					shapeRenderer.scale(0, 0, 1);
				else
					shapeRenderer.scale(GameMain.progress(0.37f + modifier), GameMain.progress(0.37f + modifier), 1);
				// Lands at x 4..8, y -1.875..0, the box under the "Options" label.
				shapeRenderer.rect(4, 0.125f, 4, 1.875f);
				
				shapeRenderer.identity();
				shapeRenderer.translate(0, -2, 0);
				shapeRenderer.rotate(0, 0, 1, 0);
				if (menu_state == 0) {
					if (GameMain.progress(stateClock-0.12f) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(stateClock-0.12f), GameMain.progress(stateClock-0.12f), 1);
				}
				if (GameMain.progress(0.12f + modifier) < 0)
					shapeRenderer.scale(0, 0, 1);
				else
					shapeRenderer.scale(GameMain.progress(0.12f + modifier), GameMain.progress(0.12f + modifier), 1);
				// When the services are used, the left box takes only the upper half, leaving room
				// for the two small icon squares below. Otherwise it fills the whole 4×4 cell.
				if (gMain.googleServices.doesUseGoogleServices())
					shapeRenderer.rect(-8, 0.125f, 4, 1.875f);
				else
					shapeRenderer.rect(-8, -2, 4, 4);
				
				// Blending is needed for the quarter-alpha white used while signed out.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				
				if (gMain.googleServices.doesUseGoogleServices()) {
					if (!gMain.googleServices.isSignedIn())
						shapeRenderer.setColor(1, 1, 1, 0.25f);
					
					shapeRenderer.identity();
					shapeRenderer.translate(0, -2, 0);
					shapeRenderer.rotate(0, 0, 1, 0);
					if (menu_state == 0) {
						if (GameMain.progress(stateClock-0.6f) < 0)
							shapeRenderer.scale(0, 0, 1);
						else
							shapeRenderer.scale(GameMain.progress(stateClock-0.6f), GameMain.progress(stateClock-0.6f), 1);
					}
					if (GameMain.progress(0.6f + modifier) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(0.6f + modifier), GameMain.progress(0.6f + modifier), 1);
					shapeRenderer.rect(-8, -2, 1.875f, 1.875f);
					
					shapeRenderer.identity();
					shapeRenderer.translate(0, -2, 0);
					shapeRenderer.rotate(0, 0, 1, 0);
					if (menu_state == 0) {
						if (GameMain.progress(stateClock-0.4f) < 0)
							shapeRenderer.scale(0, 0, 1);
						else
							shapeRenderer.scale(GameMain.progress(stateClock-0.4f), GameMain.progress(stateClock-0.4f), 1);
					}
					if (GameMain.progress(0.4f + modifier) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(0.4f + modifier), GameMain.progress(0.4f + modifier), 1);
					shapeRenderer.rect(-5.875f, -2, 1.875f, 1.875f);
				}
				shapeRenderer.setColor(1, 1, 1, 1);
			shapeRenderer.end();
			
			/* Main menu text TAG */
			mx4Font.setToRotation(new Vector3(0, 0, 200), 30);
			// Tilts the "Play" label 30 degrees about the z axis. Its scale follows the same
			// progress curve as the triangle behind it.
			batch.setTransformMatrix(mx4Font);
			batch.begin();
				// A fully transparent colour hides the label while progress is not yet positive.
				if (menu_state == 0) {
					if (GameMain.progress(stateClock) <= 0)
						font1.setColor(0, 0, 0, 0);
					else {
						font1.setColor(0.8f, 0, 0, 1);
						font1.getData().setScale(0.007f * GameMain.progress(stateClock));
					}
				}
				// Same exit curve as the shapes. Once stateClock reaches 1 the label is made
				// transparent.
				if (menu_state != 0) {
					modifier = 1-stateClock;
					if (stateClock < 1 && !(GameMain.progress(modifier) < 0) && modifier > 0) {
						font1.getData().setScale(GameMain.progress(modifier) * 0.007f);
						font1.setColor(0.8f, 0, 0, 1);
					}
					else
						font1.setColor(0, 0, 0, 0);
				}
				font1.draw(batch, "Play", -(float) Math.sqrt(3) - 1.5f, -1.75f);
			batch.end();
			
			// Back to identity, so the remaining labels, icons and the sign-in button are drawn
			// upright.
			batch.setTransformMatrix(mx4Normal);
			batch.begin();
				if (menu_state == 0) {
					if (GameMain.progress(stateClock-0.5f) <= 0)
						font1.setColor(0, 0, 0, 0);
					else {
						font1.setColor(0.8f, 0, 0, 1);
						font1.getData().setScale(0.003f * GameMain.progress(stateClock-0.5f));
					}
				}
				if (menu_state != 0) {
					modifier = 1-stateClock;
					if (stateClock < 1 && !(GameMain.progress(modifier) < 0) && modifier > 0) {
						font1.setColor(0.8f, 0, 0, 1);
						font1.getData().setScale(GameMain.progress(modifier) * 0.003f);
					}
					else
						font1.setColor(0, 0, 0, 0);
				}
				if (gMain.googleServices.doesUseGoogleServices()) {
					if (!gMain.googleServices.isSignedIn())
						batch.setColor(1, 1, 1, 0.25f);
					// Below 1280 pixels wide, textures use a fixed 1/64 unit per texture pixel;
					// otherwise they use 20/width. At 1024 pixels that is 0.015625 instead of
					// 0.0195, so each texture pixel covers 0.8 screen pixels.
					float ppuXFactor;
					if (Gdx.graphics.getWidth() < 1280)
						ppuXFactor = 1/64f;
					else
						ppuXFactor = ppuX;
					// Icons are drawn at half their texture size times the bounce factor. Entering
					// uses the same delays as their squares, and leaving uses (stateClock, 0, 1).
					if (menu_state == 0) {
						batch.draw(gpgController, -7.875f, -3.875f, gpgController.getWidth()
								* GameMain.bounce(stateClock - 0.6f, 1, 0) * ppuXFactor / 2, gpgController.getHeight()
								* GameMain.bounce(stateClock - 0.6f, 1, 0) * ppuXFactor / 2);
						batch.draw(gpgAchievement, -5.875f, -3.875f, gpgAchievement.getWidth()
								* GameMain.bounce(stateClock - 0.4f, 1, 0) * ppuXFactor / 2, gpgAchievement.getHeight()
								* GameMain.bounce(stateClock - 0.4f, 1, 0) * ppuXFactor / 2);
					}
					else {
						batch.draw(gpgController, -7.875f, -3.875f, gpgController.getWidth()
								* GameMain.bounce(stateClock, 0, 1) * ppuXFactor / 2, gpgController.getHeight()
								* GameMain.bounce(stateClock, 0, 1) * ppuXFactor / 2);
						batch.draw(gpgAchievement, -5.875f, -3.875f, gpgAchievement.getWidth()
								* GameMain.bounce(stateClock, 0, 1) * ppuXFactor / 2, gpgAchievement.getHeight()
								* GameMain.bounce(stateClock, 0, 1) * ppuXFactor / 2);
					}
					// Batch and roboto alpha follow the same bounce. Values of 1 or more are
					// capped to 1 by the else branches.
					if (menu_state == 0) {
						if (GameMain.bounce(stateClock, 1, 0) < 1) {
							batch.setColor(1, 1, 1, GameMain.bounce(stateClock, 1, 0));
							roboto.setColor(1, 1, 1, GameMain.bounce(stateClock, 1, 0));
						}
						else {
							batch.setColor(1, 1, 1, 1);
							roboto.setColor(1, 1, 1, 1);
						}
					}
					else {
						if (GameMain.bounce(stateClock, 0, 1) < 1) {
							batch.setColor(1, 1, 1, GameMain.bounce(stateClock, 0, 1));
							roboto.setColor(1, 1, 1, GameMain.bounce(stateClock, 0, 1));
						}
						else {
							batch.setColor(1, 1, 1, 1);
							roboto.setColor(1, 1, 1, 1);
						}
					}
					// Only the unpressed textures are swapped to match the sign-in status. A
					// pressed texture stays until touchUp replaces it.
					if (gMain.googleServices.doesUseGoogleServices()) {
						if (!gMain.googleServices.isSignedIn()) {
							if (signInButton == signOutButton_unpressed)
								signInButton = signInButton_unpressed;
						}
						else {
							if (signInButton == signInButton_unpressed)
								signInButton = signOutButton_unpressed;
						}
					}
					// siX and siY are the button's bottom-left corner, and sibY is its top edge
					// for the hit box. Signed in, the button sits in the top-right corner with a
					// 0.25 margin. Signed out, it is centred in the 4×1.875 cell at (-8,-4); for
					// example, a 200-pixel-wide texture at factor 1/64 is 3.125 units wide, so siX
					// = -7.5625.
					float siX, siY, sibY;
					if (gMain.googleServices.isSignedIn()) {
						siX = camera.viewportWidth/2 - signInButton.getWidth()*ppuXFactor - 0.25f;
						siY = camera.viewportHeight/2 - signInButton.getHeight()*ppuXFactor - 0.25f;
						sibY = camera.viewportHeight/2 - 0.25f;
					}
					else {
						siX = -8 + (4-(signInButton.getWidth()*ppuXFactor))/2;
						siY = -4 + (1.875f-(signInButton.getHeight()*ppuXFactor))/2;
						sibY = siY+(signInButton.getHeight()*ppuXFactor);
					}
					batch.draw(signInButton, siX, siY, signInButton.getWidth()*ppuXFactor, signInButton.getHeight()*ppuXFactor);
					// roboto uses the same factor as the texture. The label starts 75 texture
					// pixels from the button's left edge and is centred vertically.
					roboto.getData().setScale(ppuXFactor);
					if (!gMain.googleServices.isSignedIn()) {
						roboto.setColor(1, 1, 1, roboto.getColor().a);
						gLayout.setText(roboto, "Sign in");
					}
					else {
						// Sign-out label colour is RGB 221, 75, 57 scaled into 0..1. The alpha
						// from the fade above is kept.
						roboto.setColor(221f/255f, 75f/255f, 57f/255f, roboto.getColor().a);
						gLayout.setText(roboto, "Sign out");
					}
					roboto.draw(batch, gLayout, 75*ppuXFactor+siX, signInButton.getHeight()*ppuXFactor/2 + siY + gLayout.height/2);
					// Touches use y-down coordinates, so the top edge sibY becomes -sibY. The
					// vertices are rebuilt every frame from the current texture and factor, so the
					// hit box tracks whichever button image is showing.
					signInBox.setPosition(siX, -(sibY));
					signInBox.setVertices(new float[] {
							0, 0, 0, signInButton.getHeight()*ppuXFactor,
							signInButton.getWidth()*ppuXFactor, signInButton.getHeight()*ppuXFactor,
							signInButton.getWidth()*ppuXFactor, 0
					});
					batch.setColor(1, 1, 1, 1);
				}
				// The label moves with the left box, which is shorter when the services are used.
				if (gMain.googleServices.doesUseGoogleServices()) {
					font1.draw(batch, "Enemy", -7.75f, -0.875f);
					font1.draw(batch, "Select", -7.75f, -1.375f);
				}
				else {
					font1.draw(batch, "Enemy", -7.75f, -3);
					font1.draw(batch, "Select", -7.75f, -3.5f);
				}
				font1.draw(batch, "Options", 4.25f, -1.375f);
				font1.draw(batch, "Rate me!", 4.25f, -3.5f);
			batch.end();
		}
		// Restored even when the main-menu section was skipped this frame.
		batch.setTransformMatrix(mx4Normal);
		
		/* Title TAG */
		batch.begin();
			int line = -1, line_index = 0;
			float y = camera.viewportHeight / 2 - camera.viewportHeight / 10;
			String logo = "SquaresKillYou";
			for (int c=0; c<logo.length(); c++) {
				float scale;
				if (beginning)
					scale = GameMain.bounce(titleClock - c / 20f, 0.008f, 0.0175f);
				else
					scale = GameMain.bounce(titleClock - c / 20f, 0.008f, 0);
				// In state 3 the title shrinks letter by letter, with the same 1/20 s stagger.
				if (menu_state == 3)
					scale = GameMain.bounce(stateClock - c / 20f, 0, 0.008f);
				fs.getData().setScale(scale);
				gLayout.setText(fs, "Squares");
				float x = -gLayout.width/2;
				// Capitals are red and the rest dark grey. A lowercase letter's column is
				// line_index times the width of the previous letter, which relies on the
				// fixed-width glyphs set for these letters in show().
				if (Character.isUpperCase(logo.charAt(c))) {
					line++;
					line_index = 0;
					fs.setColor(0.8f, 0, 0, 1);
					gLayout.setText(fs, String.valueOf(logo.charAt(c)));
					fs.draw(batch, gLayout, x, y-line*(gLayout.height+0.5f));
				}
				else {
					gLayout.setText(fs, String.valueOf(logo.charAt(c-1)));
					float glWidth = gLayout.width;
					gLayout.setText(fs, String.valueOf(logo.charAt(c)));
					float glHeight = gLayout.height;
					fs.setColor(0.2f, 0.2f, 0.2f, 1);
					fs.draw(batch, String.valueOf(logo.charAt(c)), line_index*glWidth+x, y-line*(0.5f+glHeight));
				}
				line_index++;
			}
		batch.end();
		
		// While held, scroll moves a third of the way toward the finger target mouseX - mouseDX
		// each frame, and lastScroll records that step. For example, with scroll -5 and target -8
		// the step is -1, giving -6.
		if (menu_state == 1) {
			if (mouseDown) {
				lastScroll = (mouseX - mouseDX - scroll) / 3;
				scroll += (mouseX - mouseDX - scroll) / 3;
				// Past either end the overshoot is pulled back by 1/8 per frame. For example,
				// scroll -3 is 2 past -5, so it drops by 0.25 to -3.25.
				if (scroll > -5) {
					scroll -= (scroll + 5) / 8;
					lastScroll -= (scroll + 5) / 8;
				}
				if (scroll < -41) {
					scroll -= (scroll + 41) / 8;
					lastScroll -= (scroll + 41) / 8;
				}
			}
			else {
				// After release, lastScroll acts as velocity and shrinks by a factor of 1.02 each
				// frame; 0.51 becomes 0.5. Near the ends the overshoot is pulled back by 1/8 and
				// the velocity is reduced by only 1/100 of it, so the row glides back.
				if (lastScroll != scroll) { //Momentum.
					velocity = lastScroll;
					lastScroll = velocity/1.02f;
					scroll += velocity;
				}
				if (scroll > -5) {
					scroll -= (scroll + 5) / 8;
					lastScroll -= (scroll + 5) / 100;
				}
				if (scroll < -41) {
					scroll -= (scroll + 41) / 8;
					lastScroll -= (scroll + 41) / 100;
				}
			}
		}
		
		/* Level select TAG */
		if (menu_state == 1 || (prev_state == 1 && stateClock < 2.65f)) {
			// The level row is shown in state 1 and for 2.65 s after leaving it. The 0.15 s
			// stagger per button means the last button starts 1.5 s after the first.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeType.Filled);
				shapeRenderer.identity();
				float lscale;
				for (int c=0; c<LEVEL_AMOUNT; c++) {
					// The polygon sits at the mirror point (c*5-2+scroll, 2) of the drawn centre
					// (c*5-2+scroll, -2). The drawn square has side 2*lscale, which reaches 4 and
					// so matches the polygon's ±2 extent.
					levelButtons[c].setPosition(c*5-2 + scroll, 2);
					Color lcolor = ScreenGame.getColorForLevel(c);
					// Locked levels are drawn pale grey at quarter alpha, and their labels are
					// dimmed to match.
					if (!gMain.isLevelUnlocked(c)) {
						lcolor = new Color(0.75f, 0.75f, 0.75f, 0.25f);
						lcolor.a = 0.25f;
					}
					shapeRenderer.setColor(lcolor);
					// Each button starts 0.15 s after the previous one; button 4 starts 0.6 s
					// after the state change.
					if (menu_state == 1)
						lscale = GameMain.bounce(stateClock - c * 0.15f, 4, 0) / 2;
					else
						lscale = GameMain.bounce(stateClock - c * 0.15f, 0, 4) / 2;
					shapeRenderer.rect(c * 5 - 2 + scroll - lscale, -2 - lscale, 2 * lscale, 2 * lscale);
				} shapeRenderer.setColor(1, 1, 1, 1);
				// The back bar is drawn at y -5.25..-4.25 and its polygon at 4.25..5.25, the
				// mirror image. It scrolls with the row.
				if (menu_state == 1) {
					backButton.setPosition(-4 + scroll, 4.25f);
					shapeRenderer.rect(-4 + scroll, -5.25f, 4, 1);
				}
			shapeRenderer.end();
			
			batch.begin();
				fs.getData().setScale(0.0045f);
				fs.setColor(0.2f, 0.2f, 0.2f, 1);
				if (menu_state == 1)
					fs.draw(batch, "< Back", -3.5f + scroll, -4.5f);
				for (int c=0; c<LEVEL_AMOUNT; c++) {
					float lwscale;
					if (menu_state == 1) {
						lwscale = GameMain.bounce(stateClock - c * 0.15f, 0.007f, 0);
						lscale = GameMain.bounce(stateClock - c * 0.15f, 4, 0) / 2;
					}
					else {
						lwscale = GameMain.bounce(stateClock - c * 0.15f, 0, 0.007f);
						lscale = GameMain.bounce(stateClock - c * 0.15f, 0, 4) / 2;
					}
					replay.getData().setScale(lwscale);
					if (!gMain.isLevelUnlocked(c))
						replay.setColor(0.2f, 0.2f, 0.2f, 0.25f);
					else
						replay.setColor(0.2f, 0.2f, 0.2f, 1);
					// The last index is labelled "Mixed" at a smaller maximum scale of 0.006 so
					// the word fits in the square.
					if (c == 10) {
						if (menu_state == 1)
							lwscale = GameMain.bounce(stateClock - c * 0.15f, 0.006f, 0);
						else
							lwscale = GameMain.bounce(stateClock - c * 0.15f, 0, 0.006f);
						replay.getData().setScale(lwscale);
						replay.draw(batch, "Mixed", -1.5f + c * 5 + scroll - lscale, -0.5f - lscale);
					}
					else
						replay.draw(batch, String.valueOf(c+1), -1.5f + c * 5 + scroll - lscale, -0.5f - lscale);
				}
			batch.end();
		}
		
		/* Options TAG */
		if (menu_state == 2 || (prev_state == 2 && stateClock < 1)) {
			// The options section is shown in state 2 and for 1 s after leaving it. Label and
			// checkbox sizes share one bounce curve.
			float owscale;
			float oscale;
			if (menu_state == 2)
				owscale = GameMain.bounce(stateClock, 0.0035f, 0);
			else
				owscale = GameMain.bounce(stateClock, 0, 0.0035f);
			font1.getData().setScale(owscale);
			font1.setColor(0.2f, 0.2f, 0.2f, 1);
			shapeRenderer.identity();
			shapeRenderer.setColor(1, 1, 1, 1);
			shapeRenderer.begin(ShapeType.Line);
				if (menu_state == 2)
					oscale = GameMain.bounce(stateClock, 1, 0);
				else
					oscale = GameMain.bounce(stateClock, 0, 1);
				// The checkbox sits 0.5 units to the right of the "Lighting:" label, measured at
				// the current font scale. Once owscale settles at 0.0035 this matches the
				// lightingButton polygon built in show().
				gLayout.setText(font1, "Lighting:");
				shapeRenderer.rect(-6f + gLayout.width + 0.5f, -3f, oscale, oscale);
			shapeRenderer.end();
			shapeRenderer.begin(ShapeType.Filled);
				if (menu_state == 2)
					oscale = GameMain.bounce(stateClock, 0.8f, 0);
				else
					oscale = GameMain.bounce(stateClock, 0, 0.8f);
				// When lighting is on, a 0.8 filled square is inset 0.1 inside the 1-unit outline.
				if (gMain.options.lighting) {
					gLayout.setText(font1, "Lighting:");
					shapeRenderer.rect(-6f + gLayout.width + 0.5f + 0.10f, -3f + 0.10f, oscale, oscale);
				}
				if (menu_state == 2)
					oscale = GameMain.bounce(stateClock, 1, 0);
				else
					oscale = GameMain.bounce(stateClock, 0, 1);
				// A white track 12 units wide starts at x = -6, with a red fill of volume*12.
				// Volume 0.5 fills 6 units, matching the touch mapping (x+6)/12.
				shapeRenderer.rect(-6, -1.5f, oscale*12, 0.5f);
				shapeRenderer.setColor(1, 0, 0, 1);
				shapeRenderer.rect(-6, -1.5f, gMain.options.volume*12*oscale, 0.5f);
				shapeRenderer.identity();
				shapeRenderer.setColor(1, 1, 1, 1);
				
				// The left-pointing back triangle is centred at (4.5,-3.5), and its polygon is
				// mirrored to (4.5,3.5).
				shapeRenderer.translate(4.5f, -3.5f, 0);
				shapeRenderer.rotate(0, 0, 1, 0);
				if (menu_state == 2) {
					if (GameMain.progress(stateClock) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(stateClock), GameMain.progress(stateClock), 1);
				}
				else {
					if (GameMain.progress(1 - stateClock) < 0)
						shapeRenderer.scale(0, 0, 1);
					else
						shapeRenderer.scale(GameMain.progress(1 - stateClock), GameMain.progress(1 - stateClock), 1);
				}
				shapeRenderer.triangle((float) Math.sqrt(3)/2, 1, (float) Math.sqrt(3)/2,  -1, -(float) Math.sqrt(3)/2,  0);
			shapeRenderer.end();
			
			batch.begin();
				font1.draw(batch, "Music Volume:", -6f, 0f);
				font1.draw(batch, "Lighting:", -6f, -2.25f);
			batch.end();
			// "Back" is tilted -30 degrees, the opposite of "Play".
			mx4Font.setToRotation(new Vector3(0, 0, 200), -30);
			batch.setTransformMatrix(mx4Font);
			batch.begin();
				if (menu_state == 2) {
					if (GameMain.progress(stateClock) <= 0)
						font1.setColor(0, 0, 0, 0);
					else {
						font1.setColor(0.8f, 0, 0, 1);
						font1.getData().setScale(0.003f * GameMain.progress(stateClock));
					}
				}
				if (menu_state != 2) {
					float modifier = 1-stateClock;
					if (stateClock < 1 && !(GameMain.progress(modifier) < 0) && modifier > 0) {
						font1.setColor(0.8f, 0, 0, 1);
						font1.getData().setScale(GameMain.progress(modifier) * 0.003f);
					}
					else
						font1.setColor(0, 0, 0, 0);
				}
				font1.draw(batch, "Back", -(float) Math.sqrt(3) + 6.95f, -0.8f);
			batch.end();
			// mx4Font goes back to its 30-degree rotation and the batch back to identity for the
			// next frame.
			mx4Font.setToRotation(new Vector3(0, 0, 200), 30);
			batch.setTransformMatrix(mx4Normal);
		}
		
		// One square is spawned for every 0.5 s of render time.
		clock += delta;

		if (clock > 0.5f) {
			spawn();
			clock = 0;
		}
		
		// The light fades in with titleClock, up to alpha 0.7. In state 3 it fades out over 1 s,
		// and it stays dark when lighting is off.
		if (gMain.options.lighting)
			light.setColor(1f, 1f, 1f, GameMain.progress(titleClock) * 0.7f);
		else
			light.setColor(0, 0, 0, 0);
		
		if (menu_state == 3) {
			if (stateClock < 1 && gMain.options.lighting)
				light.setColor(1, 1, 1, GameMain.progress(1 - stateClock) * 0.7f);
			else
				light.setColor(1, 1, 1, 0);
		}

		// The light pass is rendered after the shapes and text, so it shades all of them.
		rayHandler.updateAndRender();
		
		// A fixed 1/60 s step runs once per rendered frame whatever delta is, with 6 velocity and
		// 2 position iterations.
		world.step(1/60f, 6, 2);
		// Culling runs after the step, so positions are current when tested.
		destroyEnemies();
		
		/* Transitions */
		if (menu_state == 3) { //Going to game once stateClock > 1.5f.
			// After 1.5 s of fade, control passes to gMain.game with level 0.
			if (stateClock > 1.5f) {
				gMain.game(0, false);
			}
		}
	}
	
	@Override
	public void resize(int w, int h) {
		// The camera is rebuilt 20 units wide with its height kept to the aspect ratio; 1280×720
		// gives 11.25 units. render copies the new camera's matrix each frame.
		camera = new OrthographicCamera(20f, h * (20f/w));
		ppuX = 20f/w; ppuY = ppuX;
	}
	
	@Override
	public void show() {
		// Touch events go to this screen while it is shown. hide() clears this again.
		Gdx.input.setInputProcessor(this);
		
		// Loads the Box2D native code before the World below is created.
		Box2D.init();
		
		// Showing the screen again replaces what the last show() made.
		if (world != null) {
			// These are recreated just below, so the previous ones are released first. Music is
			// kept and reused.
			rayHandler.dispose();
			world.dispose();
			batch.dispose();
			shapeRenderer.dispose();
		}
		gLayout = new GlyphLayout();
		world = new World(new Vector2(0,0), false);
		// New slots start empty. Bodies from a previous world went away with world.dispose().
		enemies = new Fixture[32];
		
		camera = new OrthographicCamera(20f, Gdx.graphics.getHeight() * (20f/Gdx.graphics.getWidth()));
		ppuX = 20f/Gdx.graphics.getWidth(); ppuY = ppuX;
		rayHandler = new RayHandler(world);
		rayHandler.setAmbientLight(0.8f);
		// A 250-ray light at (0,-2) whose reach is the viewport diagonal, √(20² + h²); with h =
		// 11.25 that is about 22.95 units.
		light = new PointLight(rayHandler, 250, new Color(1, 1, 1, 0.7f), (float) Math.sqrt(20*20 + Math.pow(camera.viewportHeight, 2)), 0, -2);
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		
		font1 = gMain.assets.get("fonts/happykiller_regular_128.fnt");
		font1.setUseIntegerPositions(false);
		font1.setColor(0.8f, 0f, 0f, 1);
		fs = gMain.assets.get("fonts/forced_square_medium_200.fnt");
		fs.setUseIntegerPositions(false);
		// Fixed-width glyphs give every title letter the same advance, which the column maths in
		// render relies on.
		fs.setFixedWidthGlyphs("SquaresKillYou");
		replay = gMain.assets.get("fonts/replay_regular_200.fnt");
		replay.setUseIntegerPositions(false);
		replay.setFixedWidthGlyphs("0123456789PersonalBestScore =:LevelPhaseInfinityMixed");
		roboto = gMain.assets.get("fonts/roboto_medium_21.fnt");
		roboto.setUseIntegerPositions(false);
		
		/* Main menu buttons */
		playButton = new Polygon();
		// Same equilateral triangle as the drawing, but moved to y = +2 for the y-down touch
		// space.
		playButton.setVertices(new float[] {
			-(float) Math.sqrt(3), -2,
			-(float) Math.sqrt(3),  2,
			 (float) Math.sqrt(3),  0
		});
		playButton.translate(0, 2);
		
		optionsButton = new Polygon();
		optionsButton.setVertices(new float[] {
			0,    0,
			0,    1.75f,
			4,    1.75f,
			4,	  0
		});
		// Covers x 4..8, y 0.25..2, the mirror of the drawn Options box.
		optionsButton.translate(4, 0.25f);
		
		levelSelectButton = new Polygon();
		// Half height when the services are used, matching the shorter box drawn for "Enemy
		// Select".
		if (gMain.googleServices.doesUseGoogleServices()) {
			levelSelectButton.setVertices(new float[] {
					0,	  0,
					0,	  1.875f,
					4,	  1.875f,
					4,	  0
			});
			levelSelectButton.translate(-8, 0);
		}
		else {
			levelSelectButton.setVertices(new float[] {
					0,	  0,
					0,	  4,
					4,	  4,
					4,	  0
			});
			levelSelectButton.translate(-8, 0);
		}
		
		leaderboardsButton = new Polygon();
		leaderboardsButton.setVertices(new float[] {
				0,	  0,
				0,	  1.875f,
				1.875f,	  1.875f,
				1.875f,	  0
		});
		leaderboardsButton.translate(-8, 2.125f);
		
		achievementsButton = new Polygon();
		achievementsButton.setVertices(new float[] {
				0,	  0,
				0,	  1.875f,
				1.875f,	  1.875f,
				1.875f,	  0
		});
		achievementsButton.translate(-5.875f, 2.125f);
		
		rateButton = new Polygon();
		rateButton.setVertices(new float[] {
				0,	  0,
				0,	  1.875f,
				4,	  1.875f,
				4,	  0
		});
		rateButton.translate(4, 2.25f);
		
		/* Level select buttons */
		levelButtons = new Polygon[LEVEL_AMOUNT];
		// The initial translate only seeds the position; render replaces it with setPosition every
		// frame based on scroll.
		for (int c=0; c<LEVEL_AMOUNT; c++) {
			levelButtons[c] = new Polygon();
			levelButtons[c].setVertices(new float[] {
				-2,	  -2,
				-2,	  2,
				2,	  2,
				2,	  -2
			});
			levelButtons[c].translate(c*5 - 4, 2);
		}
		
		backButton = new Polygon();
		backButton.setVertices(new float[] {
				0,	  	0,
				0,	  	1,
				4,	  	1,
				4,	  	0
		});
		// Moved again by render while in state 1, so it scrolls with the levels.
		backButton.translate(-9, 4.25f);
		
		/* Options menu buttons */
		volumeButton = new Polygon();
		volumeButton.setVertices(new float[] {
				0,		0,
				0,		1.5f,
				13,		1.5f,
				13,		0
		});
		// The hit area spans x -6.5..6.5, a little wider than the 12-unit bar. Touches beyond ±6
		// clamp the volume to 0 or 1.
		volumeButton.translate(-6.5f, 0.5f);
		
		lightingButton = new Polygon();
		lightingButton.setVertices(new float[] {
				0,		0,
				0,		1,
				1,		1,
				1,		0
		});
		// Measured at 0.0035, the scale the options labels settle at, so the checkbox hit box
		// lines up with the drawn outline.
		font1.getData().setScale(0.0035f);
		gLayout.setText(font1, "Lighting:");
		lightingButton.translate(-6f + gLayout.width + 0.5f, 2f);
		
		optionsBackButton = new Polygon();
		optionsBackButton.setVertices(new float[]{
			(float) Math.sqrt(3)/2,  1,
			(float) Math.sqrt(3)/2, -1,
			-(float) Math.sqrt(3)/2,  0
		});
		optionsBackButton.translate(4.5f, 3.5f);
		
		// The music is created once and survives later show() calls. dispose() stops and frees it.
		if (music == null) {
			music = Gdx.audio.newMusic(Gdx.files.internal("music/sky_menu.mp3"));
			music.setLooping(true);
			music.setVolume(gMain.options.volume);
		}
		music.play();
		
		gpgController = gMain.assets.get("gpg_branding/games_controller_red.png");
		gpgAchievement = gMain.assets.get("gpg_branding/games_achievements_red.png");
		
		signInButton_unpressed = gMain.assets.get("gpg_branding/google+_signin_normal.png");
		signInButton_pressed = gMain.assets.get("gpg_branding/google+_signin_pressed.png");
		signOutButton_unpressed = gMain.assets.get("gpg_branding/google+_signout_normal.png");
		signOutButton_pressed = gMain.assets.get("gpg_branding/google+_signout_pressed.png");
		
		// Starts unpressed. render swaps it for the sign-out image once signed in.
		signInButton = signInButton_unpressed;
		
		// These initial vertices use ppuX and ppuY. render rebuilds them every frame using its own
		// size factor.
		signInBox = new Polygon();
		signInBox.setVertices(new float[] {
				0, 0,
				0, signInButton.getHeight()*ppuY,
				signInButton.getWidth()*ppuX, signInButton.getHeight()*ppuY,
				signInButton.getWidth()*ppuX, 0
		});
	}
	
	/**
	 * Branding and sign-in textures are loaded in show() and read by render, touchDown and
	 * touchUp.
	 */
	Texture gpgController, gpgAchievement;
	Texture signInButton, signInButton_unpressed, signInButton_pressed;
	Texture signOutButton_unpressed, signOutButton_pressed;
	Polygon signInBox;
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void hide() {
		// Music is paused rather than stopped, so show() resumes it with play().
		Gdx.input.setInputProcessor(null);
		music.pause();
	}
	
	@Override
	public void dispose() {
		// Tracked bodies are destroyed and their slots cleared before the world itself is
		// disposed. rayHandler is released before the world it was built on.
		music.stop();
		music.dispose();
		for (int c=0; c<enemies.length; c++) {
			if (enemies[c] != null) {
				world.destroyBody(enemies[c].getBody());
				enemies[c] = null;
			}
		}
		rayHandler.dispose();
		rayHandler = null;
		world.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		debugFont.dispose();
	}
	
	/**
	 * Spawns a box on a random side at x = ±11, just outside the 10-unit half width, at a random
	 * whole y in -10..9. It flies toward the other side at 10 units/s and toward a second random y
	 * at half the y difference per second. For example, sign 1, start y 3 and target -5 give
	 * velocity (-10,-4). The body spins at 10 rad/s.
	 */
	public void spawn() {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		int sign;
		switch (GameMain.rand.nextInt(2)) {
		case 0:
			sign = -1;
			break;
		case 1:
			sign = 1;
			break;
		default:
			sign = 1;
			break;
		}
		
		bodyDef.position.set(11 * sign, GameMain.rand.nextInt(20)-10);
		Body body = world.createBody(bodyDef);
		PolygonShape square = new PolygonShape();
		square.setAsBox(0.5f, 0.5f);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = square;
		fixtureDef.density = 0.5f; 
		fixtureDef.friction = 0.4f;
		fixtureDef.restitution = 0.6f;
		
		Fixture fixture = body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the shape can be freed here.
		square.dispose();
		
		float y = GameMain.rand.nextInt(20) - 10;
		float velx = -sign * 1 * 20;
		float vely = y - fixture.getBody().getPosition().y;
		fixture.getBody().setLinearVelocity(0.5f * velx, 0.5f * vely);
		fixture.getBody().setAngularVelocity(10f);
		
		// The fixture goes into the first free slot so render and destroyEnemies can find it.
		for (int c=0; c<enemies.length; c++) {
			if (enemies[c] == null) {
				enemies[c] = fixture;
				break;
			}
		}
	}
	
	/**
	 * Destroys squares that leave the bounds, x < -20, x > 12, or beyond the vertical limits. In
	 * state 3 all squares are cleared. Nulling a slot frees it for spawn.
	 */
	public void destroyEnemies() {
		for (int c=0; c<enemies.length; c++) {
			if (enemies[c] != null) {
				float x = enemies[c].getBody().getPosition().x;
				float y = enemies[c].getBody().getPosition().y;
				if (x < -20 || x > 12 || (y < - (camera.viewportHeight/2 + 2)) || y > camera.viewportHeight + 2 || menu_state == 3) {
					world.destroyBody(enemies[c].getBody());
					enemies[c] = null;
				}
			}
		}
	}
	
	/**
	 * Resetting stateClock restarts both the entering section's animation and the exit window of
	 * the section named by prev_state.
	 */
	public void changeState(int to) {
		prev_state = menu_state;
		menu_state = to;
		stateClock = 0;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Converts pixels to world units with y growing downward. On 1280×720, a tap at (640,360)
		// gives (0,0) and a tap at (0,0) gives (-10,-5.625).
		float x = screenX*ppuX - 10, y = screenY*ppuY - Gdx.graphics.getHeight() * (20f/Gdx.graphics.getWidth())/2;
		// Records where on the row the finger grabbed, so render keeps that point under the
		// finger.
		if (menu_state == 1) {
			mouseDown = true;
			mouseDX = x - scroll;
			mouseX = x;
		}
		// Play and level select are tested first. Everything else is tested in the else-if chain
		// below.
		if (playButton.contains(x, y) && menu_state == 0) {
			changeState(3);
		}
		else if (levelSelectButton.contains(x, y) && menu_state == 0) {
			// Opening level select resets the row to its left end with no momentum.
			scroll = -5;
			lastScroll = 0;
			changeState(1);
		}
		else {
			// A press only swaps in the pressed image. Sign-in or sign-out happens in touchUp, and
			// only if the release lands inside the box.
			if (signInBox.contains(x, y) && menu_state == 0) {
				if (!gMain.googleServices.isSignedIn()) {
					signInButton = signInButton_pressed;
					Gdx.app.log("Button", "Sign in button held down.");
				}
				else {
					signInButton = signOutButton_pressed;
					Gdx.app.log("Button", "Sign out button held down.");
				}
			}
			if (gMain.googleServices.doesUseGoogleServices() && leaderboardsButton.contains(x, y) && menu_state == 0) {
				Gdx.app.log("Button", "Leaderboards button pressed.");
				gMain.googleServices.showAllLeaderboards();
			}
			else if (gMain.googleServices.doesUseGoogleServices() && achievementsButton.contains(x, y) && menu_state == 0) {
				Gdx.app.log("Button", "Achievements button pressed.");
				gMain.googleServices.showAchievements();
			}
			else if (optionsButton.contains(x, y) && menu_state == 0) {
				changeState(2);
			}
			else if (rateButton.contains(x, y) && menu_state == 0) {
				gMain.googleServices.rateGame();
			}
			else if (volumeButton.contains(x, y) && menu_state == 2) {
				v_mouseDown = true;
				Gdx.app.log("Button", "Volume pressed.");
				// Maps x from -6..6 to volume 0..1. For example, x = 0 gives 0.5 and x = 3 gives
				// 0.75.
				if (x <= 6 && x >= -6)
					gMain.options.volume = (x + 6) / 12;
				else if (x <= -6)
					gMain.options.volume = 0;
				else if (x >= 6)
					gMain.options.volume = 1;
			}
			else if (lightingButton.contains(x, y) && menu_state == 2) {
				gMain.options.lighting = !gMain.options.lighting;
			}
			else if (optionsBackButton.contains(x, y) && menu_state == 2) {
				// Options are saved on leaving the options section.
				changeState(0);
				gMain.saveOptions();
				Gdx.app.log("Button", "Options back button pressed.");
			}
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		float x = screenX*ppuX - 10, y = screenY*ppuY - Gdx.graphics.getHeight() * (20f/Gdx.graphics.getWidth())/2;
		if (menu_state == 1) {
			// Only a tap that began in level select and dragged for less than 0.1 s can open a
			// level. Buttons are 4 wide on a 5-unit spacing, so at most one can match.
			if (dragTime < 0.1f && mouseDown) {
				for (int c=0; c<levelButtons.length; c++) {
					if (levelButtons[c].contains(x, y) && gMain.isLevelUnlocked(c)) {
						gMain.game(c, true);
					}
				}
				if (backButton.contains(x, y))
					changeState(0);
			}
			mouseDown = false;
			dragged = false;
			dragTime = 0;
		}
		if (menu_state == 2) {
			v_mouseDown = false;
		}
		// Ends a sign-in press. The texture goes back to the unpressed image for the current
		// status, and sign-in or sign-out runs only if the release falls inside signInBox.
		if (signInButton == signInButton_pressed || signInButton == signOutButton_pressed) {
			if (!gMain.googleServices.isSignedIn()) {
				signInButton = signInButton_unpressed;
			}
			else {
				signInButton = signOutButton_unpressed;
			}
			if (signInBox.contains(x, y)) {
				if (!gMain.googleServices.isSignedIn()) {
					gMain.googleServices.signIn();
				}
				else {
					gMain.googleServices.signOut();
				}
				Gdx.app.log("Button", "Sign in button pressed.");
			}
			else {
				Gdx.app.log("Button", "Sign in button let go.");
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Adds the current frame delta once per drag event, and touchUp compares the total with
		// 0.1 s.
		if (menu_state == 1) {
			dragged = true;
			dragTime += Gdx.graphics.getDeltaTime();
		}
		float x = screenX*ppuX - 10;
		// Updated in every state. render reads it only while the row is held.
		mouseX = x;
		// Volume follows the finger only while the press that began on the bar is still down, with
		// the same clamping as touchDown.
		if (menu_state == 2 && v_mouseDown) {
			if (x <= 6 && x >= -6)
				gMain.options.volume = (x + 6) / 12;
			else if (x <= -6)
				gMain.options.volume = 0;
			else if (x >= 6)
				gMain.options.volume = 1;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
