/*
 * The libGDX Game that sets up the shared random source, the preferences, the asset manager and
 * the options, then shows the splash screen. menu and game dispose the current screen before
 * swapping in a new one. Options are stored as plain preference values. Level unlock flags and
 * best scores are stored as Base64-encoded integer strings, which are decoded and parsed on each
 * read.
 */
package dorvirex.sky.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Map;
import java.util.Random;

public class GameMain extends Game {

	public static Random rand;
	public AssetManager assets;
	public Preferences prefs; 
	public Map<String, ?> prefs_map;
	public Options options = new Options();
	public ActionResolver actionResolver;
	public IGoogleServices googleServices;
	
	@Override
	public void create() {
		rand = new Random();
		prefs = Gdx.app.getPreferences("pref");
		// Level 0 is written as unlocked on every start, so it is always playable.
		prefs.putString("level_"+0, Base64Coder.encodeString(String.valueOf(1)));
		prefs.flush();
		prefs_map = prefs.get();
		assets = new AssetManager();
		loadOptions();
		setScreen(new ScreenSplash(this));
		}
	
	public static float bounce(float t, float to_size, float from_size)
	{
		float progress = progress(t);
		// progress already clamps t, so this clamp only feeds the t >= 1 test below.
		t = (t < 0) ? 0 : t;
		float scale = (t >= 1) ? to_size : from_size - ((from_size  - to_size )  * progress);
		// A scale of zero or below is raised to a tiny positive value, e.g. from 0 at t=0 gives
		// 1e-25 rather than 0.
		scale = (scale > 0) ? scale : 1e-25f;
		return scale;
	}
	
	public static float progress(float t)
	{
		t = (t < 0) ? 0 : t;
		// With u = 0.9t - 0.8333, the curve gives 0 at t=0, overshoots to about 1.042 near t=0.93,
		// and falls back to about 0.999 just before t=1, where it snaps to exactly 1.
		return (t >= 1) ? 1 : (float) (-9  * (float) (Math.pow(0.9f * t - 0.33333333f - 0.5f, 3.f) + Math.pow(0.9f * t - 0.33333333f - 0.5f, 2))  + 25.f/24.f);
	}
	
	public void menu(boolean beginning)
	{
		screen.dispose();
		// Clearing the field first means setScreen does not call hide on the screen that was just
		// disposed.
		screen = null;
		setScreen(new ScreenMainMenu(this, beginning));
	}
	
	public void game(int level, boolean only)
	{
		screen.dispose();
		screen = null;
		// The level is scaled by ten before it reaches the game screen, so level 3 is passed as
		// 30.
		setScreen(new ScreenGame(this, level*10, only));
	}
	
	public void interstitialAd()
	{
		// nextInt(3) == 0 shows an ad on about one call in three.
		if(rand.nextInt(3) == 0) actionResolver.showOrLoadInterstitial();
	}
	
	public class Options {
		
		public float volume = 0.75f;
		public boolean lighting = true;
		
	}
	public GameMain(ActionResolver actionResolver, IGoogleServices googleServices)
	{
		this.actionResolver = actionResolver;
		this.googleServices = googleServices;
	}
	
	public void saveOptions()
	{
		prefs.putBoolean("lighting", options.lighting);
		prefs.flush();
		prefs.putFloat("volume", options.volume);
		prefs.flush();

	}
	
	public void loadOptions()
	{
		// These defaults match the field defaults in Options, so a missing key leaves the options
		// unchanged.
		options.lighting = prefs.getBoolean("lighting", true);
		options.volume = prefs.getFloat("volume", 0.75f);
	}
	
	public boolean isLevelUnlocked(int level)
	{
		boolean unlocked = false;
		int unlock_int = 0;
		try
		{
			// A missing key decodes to 0. A value that cannot be decoded or parsed is logged and
			// also leaves 0.
			unlock_int = (Integer.parseInt(Base64Coder.decodeString(prefs.getString("level_"+level, Base64Coder.encodeString(String.valueOf(0))))));
		}
		catch (Exception e)
		{
			Gdx.app.error("Uh-Oh", "Unable to decode whether or not level " +level + " was unlocked... Someone cheated...", e);
		}
		switch(unlock_int)
		{
		// Only a stored 1 counts as unlocked; any other number reads as locked.
		case 1: unlocked = true; break;
		case 0: default: unlocked = false; break;
		}
		return unlocked;
	}
	
	public void unlockLevel(int l)
	{
		if(!isLevelUnlocked(l)) {
			prefs.putString("level_"+l, Base64Coder.encodeString(String.valueOf(1)));
		}
		// The achievements are requested on every call, even when the level was already unlocked.
		googleServices.unlockAchievement("Phase" +  (l + 1), 0);
		if(l == 10) {
			googleServices.unlockAchievement("Rodeo", 1);
		}
		prefs.flush();
	}
	
	public int getBestScore(int score, int phase, boolean only)
	{
		int best_score = 0;
		if(!only){
			try
			{
				// Full runs use best_score and single-phase runs use best_score_<phase>. For
				// example, stored 120 with score 150 saves and returns 150, while score 90 returns
				// 120.
				best_score = Integer.parseInt(Base64Coder.decodeString(prefs.getString("best_score", Base64Coder.encodeString(String.valueOf(0)))));
			}
			catch (Exception e)
			{
				Gdx.app.error("Uh-Oh", "Unable to decode best score... Someone cheated...", e);
			}
			if (score > best_score){
				best_score = score;
				prefs.putString("best_score", Base64Coder.encodeString(String.valueOf(score)));
				prefs.flush();
			}
		}
		else
		{
			try
			{
				best_score = Integer.parseInt(Base64Coder.decodeString(prefs.getString("best_score_"+phase, Base64Coder.encodeString(String.valueOf(0)))));
			}
			catch (Exception e)
			{
				Gdx.app.error("Uh-Oh", "Unable to decode best score... Someone cheated...", e);
			}
			if (score > best_score){
				best_score = score;
				prefs.putString("best_score_"+phase, Base64Coder.encodeString(String.valueOf(score)));
				prefs.flush();
			}
		}
		
		return best_score;
	}
	
	public boolean getIsFirstTime()
	{
		// This returns true only on the first call after a fresh install or a resetTutorial,
		// because it clears the flag as it reads it.
		boolean first_time = prefs.getBoolean("first_time", true);
		if(first_time)
		{
			prefs.putBoolean("first_time", false);
			prefs.flush();
		}
		return first_time;
	}
	
	public void resetTutorial()
	{
		prefs.putBoolean("first_time", true);
		prefs.flush();
	}

}
