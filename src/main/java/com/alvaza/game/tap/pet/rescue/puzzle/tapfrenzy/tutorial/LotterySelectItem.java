/*
 * Points the arrow at the first booster of the lottery popup stored on the dialog. Any touch then
 * sets that booster to status 3 and advances.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;

public class LotterySelectItem extends TutorialItem {
	
	LotteryDialog popOut;

	public LotterySelectItem(float x, float y, String words) {
		super(x, y, words);
	}
	
	@Override
	public void highlight() {
		// Needs an earlier step to have stored the LotteryDialog in dialog.popOut.
		popOut = (LotteryDialog) dialog.popOut;
		dialog.mask.setVisible(false);
		
		Vector2 cp = new Vector2();
		popOut.booster[0].localToStageCoordinates(cp);
		dialog.touchArea = new Rectangle(cp.x, cp.y, popOut.booster[0].getWidth(), popOut.booster[0].getHeight());
		dialog.group.toFront();
		dialog.arrow.setVisible(true);
		// The arrow starts 20 pixels left of the booster's origin and rests on its top edge.
		dialog.arrow.setPosition(cp.x-20, cp.y+popOut.booster[0].getHeight());
		dialog.arrow.toFront();
	}

	@Override
	public boolean touch(Actor actor) {
		dialog.arrow.setVisible(false);
		//状态机
		popOut.booster[0].setStatus(3);
		dialog.nextTutorial();
		return true;
	}
}
