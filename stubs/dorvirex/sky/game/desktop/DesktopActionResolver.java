package dorvirex.sky.game.desktop;

import com.badlogic.gdx.Gdx;

import dorvirex.sky.game.ActionResolver;

/**
 * Stand-in for the ad service on the desktop. No ad is loaded or shown: each request is only
 * written to the log.
 */
public class DesktopActionResolver implements ActionResolver {

	@Override
	public void showOrLoadInterstitial() {
		Gdx.app.log("ActionResolver", "showOrLoadInterstitial");
	}

}
