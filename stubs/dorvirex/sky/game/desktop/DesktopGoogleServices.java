package dorvirex.sky.game.desktop;

import com.badlogic.gdx.Gdx;

import dorvirex.sky.game.IGoogleServices;

/**
 * Stand-in for Google Play Games on the desktop. There is no network: sign-in is a local flag,
 * and every call the game makes is written to the log with its arguments.
 */
public class DesktopGoogleServices implements IGoogleServices {

	private boolean signedIn = false;

	@Override
	public boolean doesUseGoogleServices() {
		return true;
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void signIn() {
		signedIn = true;
		Gdx.app.log("GoogleServices", "signIn");
	}

	@Override
	public void signOut() {
		signedIn = false;
		Gdx.app.log("GoogleServices", "signOut");
	}

	@Override
	public void showAllLeaderboards() {
		Gdx.app.log("GoogleServices", "showAllLeaderboards");
	}

	@Override
	public void showScores(String boardId) {
		Gdx.app.log("GoogleServices", "showScores " + boardId);
	}

	@Override
	public void showAchievements() {
		Gdx.app.log("GoogleServices", "showAchievements");
	}

	@Override
	public void submitScore(String boardId, long score) {
		Gdx.app.log("GoogleServices", "submitScore " + boardId + " " + score);
	}

	@Override
	public void unlockAchievement(String achievementId, int type) {
		Gdx.app.log("GoogleServices", "unlockAchievement " + achievementId + " " + type);
	}

	@Override
	public void rateGame() {
		Gdx.app.log("GoogleServices", "rateGame");
	}

}
