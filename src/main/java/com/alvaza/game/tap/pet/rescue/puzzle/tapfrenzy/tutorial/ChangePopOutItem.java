/*
 * Opens the lottery dialog inside the tutorial dialog, with the second booster forced to status 3,
 * and points an arrow at its close button. Touching close removes both dialogs and reports true
 * through the tutorial callback. This ends the sequence instead of advancing it.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;

public class ChangePopOutItem extends TutorialItem {
	
	LotteryDialog popOut;

	public ChangePopOutItem(float x, float y, String words) {
		super(x, y, words);
	}
	
	@Override
	public void highlight() {
		GameStage stage = SingleScreen.getInstance().getGameStage();
		
		popOut = SingleScreen.getInstance().getLotteryDialog();
		popOut.setDipatchedBy("In Game");
		popOut.booster[1].setStatus(3);
		// The popup is shown and hidden on the stage, then added to the tutorial dialog.
		stage.showDialog(popOut);
		stage.hideDialog(popOut);

		dialog.addActor(popOut);
		
		dialog.mask.setVisible(false);
		
		Vector2 cp = new Vector2();
		popOut.close.localToStageCoordinates(cp);
		dialog.touchArea = new Rectangle(cp.x, cp.y, popOut.close.getWidth(), popOut.close.getHeight());
		
		dialog.arrow.setVisible(true);
		// Places the arrow left of the close button with a 5-pixel gap, its bottom level with the
		// button's top.
		dialog.arrow.setPosition(cp.x-dialog.arrow.getWidth()-5, cp.y+popOut.close.getHeight());
		dialog.group.toFront();
		dialog.arrow.toFront();
	}

	@Override
	public boolean touch(Actor actor) {
		// Other touches are consumed, which keeps the player on this step.
		if (actor == popOut.close) {
			popOut.remove();
			dialog.arrow.setVisible(false);
			dialog.remove();
			
			if (dialog.callback != null)
				dialog.callback.onComplete(true);
		}
		return true;
	}
}
