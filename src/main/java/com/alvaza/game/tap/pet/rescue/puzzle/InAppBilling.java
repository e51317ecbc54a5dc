/*
 * Runs the ad-free in-app purchase and records it. onAdsFreeRequested starts the purchase through
 * StrtActivity.mHelper with the payload "goadsfree". The listener then checks the result and that
 * payload, reports success or failure to analytics, and on success stores "isPremium" in the
 * shared "ads" preferences. An instance must be constructed after StrtActivity.context exists,
 * since the constructor fills the static sp that saveData writes to.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.alvaza.game.tap.pet.rescue.puzzle.util.IabHelper;
import com.alvaza.game.tap.pet.rescue.puzzle.util.IabResult;
import com.alvaza.game.tap.pet.rescue.puzzle.util.Purchase;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class InAppBilling {
	

	/**
	 * Static, so every instance shares the preferences handle the latest constructor fetched.
	 */
	static SharedPreferences sp;
	static final String TAG = "iabhelper";

	public InAppBilling() {

		sp = StrtActivity.context.getSharedPreferences("ads", 0);
	}

	public void onAdsFreeRequested() {

		Log.d(TAG,
				"Upgrade button clicked; launching purchase flow for upgrade.");
		// This payload must match the string verifyDeveloperPayload accepts, or a successful
		// purchase is ignored.
		String payload = "goadsfree";
		if(StrtActivity.mHelper !=null){
			StrtActivity.mHelper.flagEndAsync();
		}
		StrtActivity.mHelper.launchPurchaseFlow(StrtActivity.context,
				"com.alvaza.legend.two.pro.adfree", 10101,
				mPurchaseFinishedListener, payload);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Does nothing unless StrtActivity.mHelper is still set. A failure is only reported to
		// analytics, and a payload mismatch returns silently. Premium is saved only when the
		// purchased SKU equals the one launched in onAdsFreeRequested.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (StrtActivity.mHelper != null) {
				if (result.isFailure()) {

					 EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
					 easyTracker.send(MapBuilder
							.createEvent("Premium user", // Event category (required)
									"purchase",  // Event action (required)
									"purchase failed error: "+result,   // Event label
									null)            // Event value
							.build());
					return;
				}
				if (!verifyDeveloperPayload(purchase)) {
					return;
				}

				Log.d(TAG, "Purchase successful.");

				if (purchase.getSku().equals("com.alvaza.legend.two.pro.adfree")) {
					//purchased ads free product
					Log.d(TAG, "Purchase premium upgrade.Go ads free!!");
					 EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
					 easyTracker.send(MapBuilder
							.createEvent("Premium user", // Event category (required)
									"purchase",  // Event action (required)
									"purchase successfull",   // Event label
									null)            // Event value
							.build());
					// The toast asks for a restart because the flag written next is read by banner
					// and ad code when they next check it.
					Toast.makeText(StrtActivity.context,"Purchase Successful!! Restart game to remove ads",Toast.LENGTH_LONG).show();
					saveData();
				} 
			}

		}
		
	};
	/** Verifies the developer payload of a purchase. */
	static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		
		if(payload.equals("goadsfree")){
			return true;
		}else{
			return false;
		}
	}
	
	void saveData() {
        // commit writes synchronously, so the flag is on disk before the log line reads it back.
        sp.edit().putBoolean("isPremium", true).commit();
        Log.d(TAG, "Saved data: tank = " + sp.getBoolean("isPremium", false));
    }

}
