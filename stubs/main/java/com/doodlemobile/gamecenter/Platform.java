// Stand-in for the outside Doodle game-center SDK (com.doodlemobile.gamecenter): only the members this project calls.
// Shows nothing: its handler takes 0 (show the full-screen ad), 1 (hide it, or cancel a pending show) and
// 2 (more games), and only remembers what it was asked.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Platform {
	static final int SHOW_FULL_SCREEN = 0;
	static final int HIDE_FULL_SCREEN = 1;
	static final int MORE_GAMES = 2;

	static boolean fullScreenShowing;
	public static int moreGamesRequests;
	private static Handler handler;

	public static Handler getHandler(Activity activity) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case SHOW_FULL_SCREEN:
						fullScreenShowing = true;
						break;
					case HIDE_FULL_SCREEN:
						removeMessages(SHOW_FULL_SCREEN);
						fullScreenShowing = false;
						break;
					case MORE_GAMES:
						moreGamesRequests++;
						break;
					}
				}
			};
		}
		return handler;
	}

	public static boolean isFullScreenShowing() {
		return fullScreenShowing;
	}
}
