package dorvirex.sky.game;

/**
 * Platform hook for sign-in, leaderboards, achievements and rating. GameMain calls
 * unlockAchievement with a name and a numeric type.
 */
public interface IGoogleServices {
	// See if game is using Google Play Services
	boolean doesUseGoogleServices();
	// If the user isSignedIn
	boolean isSignedIn();
	// Sign the user in to Google Play
	void signIn();
	// Sign the user out of Google Play
	void signOut();
	// Show all leaderboards
	void showAllLeaderboards();
	// Show a specified leaderboard
	void showScores(String boardId);
	// Show the achievements
	void showAchievements();
	// Submit a score to Google Play
	void submitScore(String boardId, long score);
	// Unlock an achievement
	void unlockAchievement(String achievementId, int type);
	// Show the rate screen
	void rateGame();
}
