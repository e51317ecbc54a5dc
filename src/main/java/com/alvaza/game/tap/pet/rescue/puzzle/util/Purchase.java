/*
 * Holds the sku and payload that IabHelper passes in on a successful buy. The class itself never
 * changes them after construction, and toString formats both for logs.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.util;

/** A paid purchase: the item bought and the payload its buyer gave. */
public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase(sku: " + mSku + ", payload: " + mDeveloperPayload + ")";
	}
}
