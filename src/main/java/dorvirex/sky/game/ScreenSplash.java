/*
 * Shows a splash logo, then a title and progress bar while the asset manager loads the game's
 * resources, and hands off to the menu when loading finishes. The constructor queues one splash
 * font. Each frame, render steps the manager; once that font is in, it configures the font and
 * queues every other asset through addResourcesToBuffer. The splash lasts at least four seconds of
 * frame time. After that the loading view is drawn until update reports completion, and then
 * gMain.menu(true) is called. The camera spans 20 world units across, and resize rebuilds it along
 * with both renderers' projections.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import java.util.ArrayList;

public class ScreenSplash implements Screen{
	
	//Camera
	OrthographicCamera camera;
	/**
	 * World units per screen pixel; for example, an 800-pixel-wide screen gives 20/800 = 0.025.
	 */
	float ppuX=0;
	float ppuY=0;
	
	//sprite batcher
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	
	BitmapFont font;
	ParticleEffect particleEffect;
	private ArrayList<ParticleEffect> particleEffects=new ArrayList<ParticleEffect>();
	
	GlyphLayout gLayout=new GlyphLayout();
	
	/**
	 * Seconds of frame time counted during the splash phase; it only advances there.
	 */
	float nameClock=0;
	
	/**
	 * Set once the splash font is loaded and configured, since the loading view needs that font
	 * before it can draw text.
	 */
	boolean loadedFontsForSplash=false;
	boolean addedResourcesToBuffer=false;

	GameMain gMain;
	Texture cannashblue;
	public ScreenSplash(GameMain gMain){
		this.gMain=gMain;
		cannashblue=new Texture(Gdx.files.internal("cannashblue.png"));
		
		ppuX= 20 / (float)Gdx.graphics.getWidth();	
		ppuY = ppuX;
		// The height keeps the screen's aspect ratio: an 800x480 screen gives a 20 by 12 unit view
		// centred on the origin.
		camera = new OrthographicCamera(20, Gdx.graphics.getHeight() * (20 / (float)Gdx.graphics.getWidth()));
		
		gMain.assets.load("fonts/forced_square_medium_200.fnt", BitmapFont.class);
		
		batch=new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		
		shapeRenderer=new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
	}
	/**
	 * Only queues loads and reads nothing, so these files load over later update calls and count
	 * toward getProgress.
	 */
	public void addResourcesToBuffer(){
		//load texture assets--------------------------------------------------------------------------
		gMain.assets.load("gpg_branding/google+_signin_normal.png", Texture.class);
		gMain.assets.load("gpg_branding/google+_signin_pressed.png", Texture.class);
		gMain.assets.load("gpg_branding/google+_signout_normal.png", Texture.class);
		gMain.assets.load("gpg_branding/google+_signout_pressed.png", Texture.class);
		
		gMain.assets.load("gpg_branding/games_controller_red.png", Texture.class);
		gMain.assets.load("gpg_branding/games_achievements_red.png", Texture.class);
		
		gMain.assets.load("tutorial.png", Texture.class);
		
		//font assets--------------------------------------------------------------------------------------
		gMain.assets.load("fonts/roboto_medium_21.fnt", BitmapFont.class);
		gMain.assets.load("fonts/happykiller_regular_200.fnt", BitmapFont.class);
		gMain.assets.load("fonts/happykiller_regular_128.fnt", BitmapFont.class);
		gMain.assets.load("fonts/replay_regular_200.fnt", BitmapFont.class);
		gMain.assets.load("fonts/forced_square_medium_240.fnt", BitmapFont.class);
		
		//particle system assets --------------------------------------------------------------------------------------------
		gMain.assets.load("particles/WhiteEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/YellowEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/RedEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/BlueEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/GreenEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/TrailEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/LaunchEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/GrowEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/OrangeEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/OrangeSmallEnemyExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/PurpleEnemyExplosion.particle", ParticleEffect.class);	
		
		gMain.assets.load("particles/WhiteMissileExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/BlueMissileExplosion.particle", ParticleEffect.class);	
		gMain.assets.load("particles/FriendlyMissileExplosion.particle", ParticleEffect.class);
		gMain.assets.load("particles/WhitePlayerExplosion.particle", ParticleEffect.class);	
		

	}
	@Override
	public void show() {
		
	}

	@Override
	public void render(float delta) {
		// The splash ends only when both conditions are met, so a slow font load keeps it up past
		// four seconds.
		if(nameClock<4 || !loadedFontsForSplash){
			//show the logo while the splash font loads
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			nameClock+=delta;

			batch.begin();
			// This is always half the view width: getWidth()*20/getWidth()/2 = 10 units, drawn
			// square and centred on the origin.
			float width=Gdx.graphics.getWidth()*ppuX/2;
			float height=width;
			float cbx=-width/2;
			float cby=-width/2;
			batch.draw(cannashblue, cbx, cby, width, height);
			batch.end();
			if(!loadedFontsForSplash){
				// Gives the manager about 1 ms per frame and returns true only when the whole
				// queue is done, which at this point holds the splash font.
				if(gMain.assets.update(1)){
					loadedFontsForSplash=true;
					
					//make font//-------------------------------------------------------------------------
					font=gMain.assets.get("fonts/forced_square_medium_200.fnt");
					font.setUseIntegerPositions(false);
					// Gives the logo's letters a common advance so the per-letter spacing in the
					// loading view is even.
					font.setFixedWidthGlyphs("SquaresKillYou");
					addResourcesToBuffer();
					//--------------------------------------------------------------------------------------
				}
			}			

		}else{
			Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			float progress=gMain.assets.getProgress();
			
			batch.begin();
			String logo="SquaresKillYou";
			int line=-1;
			int line_index=0;
			// Shrinks the font's pixel metrics into world units of the 20-unit-wide camera.
			font.getData().setScale(0.0175f, 0.0175f);
			gLayout.reset();
			// Measures the longest word so that every line starts at the same x, which centres
			// "Squares" horizontally.
			gLayout.setText(font,"Squares");
			float x=-gLayout.width/2;
			float y=camera.viewportHeight/2-camera.viewportHeight/10;
			//each capital letter starts a new line of the logo
			for(int c=0; c<logo.length(); c++){
				if(Character.isUpperCase(logo.charAt(c))){
					line++;
					line_index=0;
					font.setColor(0.8f, 0.0f, 0.0f, 1.0f);
					gLayout.setText(font,String.valueOf(logo.charAt(c)));
					font.draw(batch,gLayout, x, y-line*(gLayout.height+0.5f));
				}else{
					font.setColor(0.2f, 0.2f, 0.2f, 1.0f);
					gLayout.setText(font,String.valueOf(logo.charAt(c)));
					// line_index is already 1 for the first lowercase letter because the capital's
					// pass incremented it, so letters follow one glyph width apart.
					font.draw(batch,gLayout, line_index*gLayout.width+x, y-line*(gLayout.height+0.5f));
				}
				line_index++;
			}
			batch.end();
			
			//loading progress bar
			shapeRenderer.begin(ShapeType.Filled);
			// The bar is inset 2 units from the left and bottom edges; at progress 1 its width is
			// the view width minus 4.
			shapeRenderer.rect(-camera.viewportWidth/2+2, -camera.viewportHeight/2+2, (camera.viewportWidth-4)*progress, 0.5f);
			shapeRenderer.end();
			
    		// Loading continues each frame, and menu is called on the frame the queue empties.
    		if(gMain.assets.update(1)){
    			gMain.menu(true);
    		}
		}

	}

	@Override
	public void resize(int width, int height) {
		// Reads the current graphics size rather than the parameters, giving the same mapping as
		// the constructor.
		ppuX= 20 / (float)Gdx.graphics.getWidth();	
		ppuY = ppuX;
		camera = new OrthographicCamera(20, Gdx.graphics.getHeight() * (20 / (float)Gdx.graphics.getWidth()));
		
		// The new camera's matrix must be pushed to both renderers, or they would keep drawing
		// with the old view.
		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void dispose() {
		// The font and the queued assets belong to the asset manager and are not freed here.
		batch.dispose();
    	shapeRenderer.dispose();
		cannashblue.dispose();
	}

}
