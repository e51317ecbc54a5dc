/*
 * Wraps a StartApp banner for an activity. showBanner attaches it to the activity's content frame
 * at bottom centre. The show and hide calls toggle it from any thread by posting the change to the
 * UI thread. The premium flag is read from StrtActivity.sp, which must already be set. Attaching
 * and showing are skipped for premium users, while hiding always runs.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.startapp.android.publish.banner.Banner;

public class MyBanner {

	private Banner startAppBanner;
	private Activity activity;

	public MyBanner(Activity activity) {
		this.activity = activity;
		this.startAppBanner = new Banner(this.activity);

	}

	public void showBanner() {
		// Adding the same banner view twice would fail, since a view can only have one parent, so
		// this is meant to run once per banner.
		if (!StrtActivity.sp.getBoolean("isPremium", false)) {
			FrameLayout rootLayout = (FrameLayout) activity
					.findViewById(android.R.id.content);
			FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.gravity = Gravity.BOTTOM | Gravity.CENTER;
			rootLayout.addView(startAppBanner, bannerParameters);
		}
	}

	public void hideStartBanner() {

		// The helper thread only posts to the UI thread; the isShown check there skips hiding a
		// banner that is not visible.
		Thread t = new Thread() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (startAppBanner.isShown()) {
							startAppBanner.hideBanner();
						}
					}
				});

			}
		};
		t.start();

	}

	public void showStartBanner() {

		if (!StrtActivity.sp.getBoolean("isPremium", false)) {

			Thread t = new Thread() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// Skips the show call when the banner is already visible, so repeated
							// requests do nothing.
							if (!startAppBanner.isShown()) {
								startAppBanner.showBanner();
							}
						}
					});

				}
			};
			t.start();
		}

	}

}
