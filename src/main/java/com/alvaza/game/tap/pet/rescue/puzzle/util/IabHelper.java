/*
 * Turns a purchase request into one listener call before launchPurchaseFlow returns. When
 * BillingStore.buy is true, it reports response 0 with a Purchase carrying the sku and extraData.
 * Otherwise it reports response 1 with no Purchase. The activity and requestCode arguments are not
 * read.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.util;

import android.app.Activity;

import com.android.vending.billing.BillingStore;

/**
 * The app's billing helper: it asks the store for an item and tells the listener the answer. The store
 * (BillingStore) answers at once, so the result comes back before launchPurchaseFlow returns.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** Ends a purchase flow left open; none ever is, since the store answers each purchase at once. */
	public void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// On the refusal path info is null, so listeners must check isFailure before reading it.
		if (BillingStore.buy(sku))
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
					new Purchase(sku, extraData));
		else
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
					"Not paid"), null);
	}
}
