/*
 * Reuses ExitDialog's layout and answer handling and changes only the caption and the question.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

/**
 * Asks whether to leave the running level. Yes gives the callback true; No and close give it false,
 * and the callback hides the dialog (GameStage.handleBackKey). The back key hides it as No does.
 */
public class ExitLevelDialog extends ExitDialog {

	public ExitLevelDialog() {
		super("Leave Level", "Do you want to leave this level?\nOnce you have made a move, it costs a life.");
	}
}
