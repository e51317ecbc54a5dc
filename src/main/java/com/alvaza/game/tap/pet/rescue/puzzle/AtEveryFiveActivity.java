/*
 * Counts level ends in the "ads" preferences and, on every fifth one, picks which ad to show.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

/**
 * Called at every level end, on the game thread. Every fifth call shows an ad on the main thread: the own ad
 * (MyAdsInit.loadMyAd) when one has been fetched, else the full-screen ad (showFullScreenAds); both skip
 * ad-free players. The count is "ads"/"activityCallTime", which starts at 1 and which the reminder alarm sets
 * back to 1.
 */
public class AtEveryFiveActivity {

	public static void call() {
		// With the default of 1, the first call reads 1 and stores 2. The ad shows on the calls
		// that read 5, 10, 15 and so on, which are the fifth, tenth and fifteenth calls.
		int calls = StrtActivity.sp.getInt("activityCallTime", 1);
		StrtActivity.sp.edit().putInt("activityCallTime", calls + 1).commit();
		if (calls % 5 == 0) {
			// The ad views are shown from the activity's UI thread, not from the thread that calls
			// this method.
			TapFrenzy.game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (StrtActivity.sp.getString("myAdsLink", null) != null && MyAdsInit.isFileAvailable())
						MyAdsInit.loadMyAd(TapFrenzy.game);
					else
						TapFrenzy.game.showFullScreenAds(true);
				}
			});
		}
	}
}
