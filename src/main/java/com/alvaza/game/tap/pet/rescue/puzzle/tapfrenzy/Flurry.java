/*
 * Builds named analytics events from parallel arrays of keys and values, and sends them through
 * GameGlobal.doodle.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * Analytics events, sent through the DoodleHelper.
 */
public class Flurry {
	public static void logLevelComplete() {
		// The level number is read from Var.levelId at the moment of the call.
		GameGlobal.doodle.logEvent("Level_Complete", new String[] { "Level" },
				new String[] { String.valueOf(Var.levelId) });
	}

	public static void logCoinPurchase(String dispatcher, String price) {
		GameGlobal.doodle.logEvent("Coin_Purchase", new String[] { "Type", "Price" },
				new String[] { dispatcher, price });
	}
}
