/*
 * Declares a single callback for requesting that an interstitial be shown or loaded.
 */
package dorvirex.sky.game;

public interface ActionResolver {
	
	public void showOrLoadInterstitial();

}
