package com.alvaza.game.tap.pet.rescue.puzzle;

/**
 * Called at every level end, on the game thread. Every fifth call shows the own ad (MyAdsInit.loadMyAd, which
 * skips premium players) on the main thread. The count is "ads"/"activityCallTime", which starts at 1 and which
 * the reminder alarm sets back to 1.
 */
public class AtEveryFiveActivity {

	public static void call() {
		int calls = StrtActivity.sp.getInt("activityCallTime", 1);
		StrtActivity.sp.edit().putInt("activityCallTime", calls + 1).commit();
		if (calls % 5 == 0) {
			TapFrenzy.game.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyAdsInit.loadMyAd(TapFrenzy.game);
				}
			});
		}
	}
}
