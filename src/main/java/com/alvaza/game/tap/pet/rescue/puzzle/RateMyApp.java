/*
 * Opens the store app's search for the publisher's games, from the UI thread.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.content.Intent;
import android.net.Uri;

/** The main menu's "more games": the store's list of the publisher's games. */
public class RateMyApp {

	public static void moreapps2() {
		TapFrenzy.game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If no app handles the market: scheme, startActivity throws, the exception is
				// dropped and the tap does nothing.
				try {
					TapFrenzy.game.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:alvaza")));
				} catch (Exception e) {
				}
			}
		});
	}
}
