/*
 * Glue between the game and its ad, store, billing and platform services, supplying the
 * DoodleHelper calls on top of AbstractDoodleGame. Premium status is read from the "ads"
 * preferences key "isPremium", which InAppBilling.saveData sets after a successful purchase.
 * Full-screen ads and the more-games screen are requested by sending numbered messages to
 * Platform's handler. Banner and billing work go to the inherited banner, goods and billHandler.
 * Most calls swallow every exception, so a failure leaves the game running with no feedback.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.content.Intent;
import android.net.Uri;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.DoodleHelper;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.doodlemobile.gamecenter.Platform;

import java.util.HashMap;

public class DoodleGame extends AbstractDoodleGame implements
		DoodleHelper {

	private int adStack = 0;

	private long ntpTimeAtStart = -1;

	@Override
	public void rate() {
		// Opens the store page for this package via a market: URI; if no app can handle it,
		// startActivity throws and the catch drops it silently.
		try {
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {

		}
	}

	@Override
	public void moreGames() {
		try {
			Platform.getHandler(this).sendEmptyMessage(2);
		} catch (Exception e) {

		}
	}

	@Override
	public void purchase(int id, PopCallback cb) {
		try {
			// The callback is attached before the message is sent, so the purchase result can
			// reach cb. An id outside goods throws here, and the catch ensures nothing is sent.
			goods[id].setCallback(cb);
			billHandler.sendEmptyMessage(id);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean isAdFree() {

		// Purchase state lives in the "ads" preferences that InAppBilling, MyBanner and MyAdsInit
		// also use; a missing key counts as not premium.
		if (this.getSharedPreferences("ads", MODE_PRIVATE).getBoolean(
				"isPremium", false))
			return true;
		else
			return false;
	}

	@Override
	public void showFullScreenAds(boolean show) {
		try {
			if (show) {
				// Premium users never get a show request; otherwise message 0 is posted with a
				// 1000 ms delay.
				if (isAdFree())
					return;
				Platform.getHandler(this).sendEmptyMessageDelayed(0, 1000);
			} else {
				// A hide request (message 1) is only sent while Platform does not report a
				// full-screen ad as showing.
				if (Platform.isFullScreenShowing())
					return;
				Platform.getHandler(this).sendEmptyMessage(1);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void showAd(boolean show) {
		if (show)
			banner.showStartBanner();
		else
			banner.hideStartBanner();
	}

	@Override
	public void logEvent(String eventLabel) {
	}

	@Override
	public void logEvent(String eventLabel, String[] params, String[] obj) {

		try {
			HashMap<String, String> param = new HashMap<String, String>();
			// Pairs names and values by index; if obj is shorter than params, the out-of-bounds
			// exception ends the loop inside the catch.
			for (int i = 0; i < params.length; i++) {
				param.put(params[i], obj[i]);
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void logEvent(String event, String record, int num) {
		HashMap<String, String> param = new HashMap<String, String>(2);
		param.put(record, String.valueOf(num));
	}

	@Override
	public long getNtpTime() {
		return ntpTimeAtStart;
	}

}
