/*
 * Opens the game in a 1280 by 720 LWJGL3 desktop window and gives GameMain the desktop action
 * resolver and Google services, so the shared game code runs on the desktop.
 */
package dorvirex.sky.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import dorvirex.sky.game.GameMain;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Squares Kill You");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new GameMain(new DesktopActionResolver(), new DesktopGoogleServices()), config);
	}

}
