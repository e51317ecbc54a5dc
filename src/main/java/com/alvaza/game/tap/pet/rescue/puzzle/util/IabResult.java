/*
 * Pairs a response code with a message. isFailure is true for every code except 0, so the cancel
 * code 1 and any other code count as failures.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.util;

/** The store's answer to a purchase: a response code (0 = OK) and its message. */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isFailure() {
		return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
