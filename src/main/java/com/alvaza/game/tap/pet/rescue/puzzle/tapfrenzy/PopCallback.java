/*
 * A result hook that dialogs and purchases call with a success flag.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * Result of a dialog or purchase: what success means is up to the dialog that calls it.
 */
public interface PopCallback {
	void onComplete(boolean success);
}
