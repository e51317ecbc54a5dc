/*
 * Reuses the lottery popup that an earlier step stored on the dialog and points the arrow at its
 * close button. The next touch closes the popup and the tutorial and reports true.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;

public class LotteryCloseItem extends TutorialItem {
	
	LotteryDialog popOut;

	public LotteryCloseItem(float x, float y, String words) {
		super(x, y, words);
	}
	
	@Override
	public void highlight() {
		// The cast needs an earlier step to have stored a LotteryDialog in dialog.popOut, as
		// LotteryPopOutItem does.
		popOut = (LotteryDialog) dialog.popOut;
		
		dialog.mask.setVisible(false);
		
		Vector2 cp = new Vector2();
		popOut.close.localToStageCoordinates(cp);
		dialog.touchArea = new Rectangle(cp.x, cp.y, popOut.close.getWidth(), popOut.close.getHeight());
		dialog.group.toFront();
		dialog.arrow.setVisible(true);
		// Puts the arrow's right edge against the button's left edge, with its bottom at the
		// button's top.
		dialog.arrow.setPosition(cp.x-dialog.arrow.getWidth(), cp.y+popOut.close.getHeight());
		dialog.arrow.toFront();
	}

	@Override
	public boolean touch(Actor actor) {
		// Any touch ends the tutorial here; the touched actor is not checked.
		dialog.arrow.setVisible(false);
		popOut.remove();
		dialog.remove();
		
		if (dialog.callback != null)
			dialog.callback.onComplete(true);
		
		return true;
	}
}
