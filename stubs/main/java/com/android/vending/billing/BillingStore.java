// Stand-in for the outside in-app billing service (com.android.vending.billing; not available here): the one
// store that both purchase paths ask (util.IabHelper for ad-free, AbstractDoodleGame for coin packs). It answers
// every purchase unpaid; only a test's own call to setPaid(true) makes it answer paid.
package com.android.vending.billing;

public final class BillingStore {

	private static boolean paid;

	/** For tests only: whether the purchases asked from now on are paid. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Buys one item; true when it was paid. */
	public static boolean buy(String sku) {
		return paid;
	}
}
