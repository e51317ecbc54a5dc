// Stand-in for the outside Doodle game-center SDK (com.doodlemobile.gamecenter): only the members this project calls.
// Shows nothing: its handler takes 0 (show the full-screen ad) and 1 (hide it, or cancel a pending show), and
// only remembers whether the ad shows; 2 (more games) does nothing.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Platform {
	static final int SHOW_FULL_SCREEN = 0;
	static final int HIDE_FULL_SCREEN = 1;

	static boolean fullScreenShowing;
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
