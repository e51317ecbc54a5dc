/*
 * Keeps the libGDX code free of Android types. MyGame stores the implementation in
 * GameGlobal.doodle, and all store, ad, analytics and time calls go through it.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * What the game asks of the Android activity: store, ads, analytics and time.
 */
public interface DoodleHelper {
	void rate();

	void moreGames();

	void purchase(int id, PopCallback cb);

	boolean isAdFree();

	void showFullScreenAds(boolean show);

	void showAd(boolean show);

	void logEvent(String eventLabel);

	void logEvent(String eventLabel, String[] params, String[] obj);

	void logEvent(String event, String record, int num);

	long getNtpTime();
}
