/*
 * Lets a dialog take the back key instead of the default handling.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * A dialog that handles the back key itself while it is the top dialog.
 */
public interface BackKeyProcessor {
	void handleBackKey();
}
