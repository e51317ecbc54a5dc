/*
 * Opens the lottery popup inside the tutorial dialog, stores it in dialog.popOut for later steps
 * and points the arrow at its spin button. The touch starts all three wheels. A temporary callback
 * on each wheel counts completions. When the third wheel finishes, the callback puts back the
 * original callback, adds one to prop 4's count, refreshes the first booster, sets Var.lottery to
 * 4 and advances.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.LotteryActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class LotteryPopOutItem extends TutorialItem {
	
	/**
	 * Wheels still spinning. It is reset to 3 on each highlight and counted down by each wheel's
	 * temporary callback.
	 */
	int refCount;
	LotteryDialog popOut;
	/**
	 * The original callback is read from wheel 0 only, yet all three wheels get it back at the
	 * end.
	 */
	PopCallback save;

	public LotteryPopOutItem(float x, float y, String words) {
		super(x, y, words);
	}
	
	@Override
	public void highlight() {
		GameStage stage = SingleScreen.getInstance().getGameStage();
		
		popOut = SingleScreen.getInstance().getLotteryDialog();
		popOut.setDipatchedBy("In Game");
		stage.showDialog(popOut);
		stage.hideDialog(popOut);
		dialog.addActor(popOut);
		dialog.popOut = popOut;
		
		//状态机
		for (LotteryActor actor : popOut.booster) {
			if (actor.getStatus() == 3) {
				actor.setStatus(2);
			}
		}
		
		dialog.arrow.setVisible(true);
		dialog.mask.setVisible(false);
		
		Vector2 cp = new Vector2();
		popOut.button.localToStageCoordinates(cp);
		dialog.touchArea = new Rectangle(cp.x, cp.y, popOut.button.getWidth(), popOut.button.getHeight());
		
		dialog.arrow.setPosition(cp.x-dialog.arrow.getWidth(), cp.y+popOut.button.getHeight());
		dialog.group.toFront();
		dialog.arrow.toFront();
		
		save = popOut.wheels[0].callback;
		refCount = 3;
		
		for (int i=0; i<3; i++) {
			popOut.wheels[i].setCallback(new PopCallback() {
				@Override
				public void onComplete(boolean success) {
					refCount--;
					// Reaches 0 only after all three wheels report, so the restore and advance run
					// once; the success flag is ignored.
					if (refCount == 0) {
						for (int i=0; i<3; i++)
							popOut.wheels[i].setCallback(save);
						
						//恢复道具的个数
						int number = GameGlobal.pref.getProp(4);
						// Adds one to the stored count for prop 4.
						GameGlobal.pref.setProp(4, number+1);
						
						popOut.booster[0].update();
						
						Var.lottery = 4;
						
						dialog.nextTutorial();
					}
				}				
			});
		}
	}

	@Override
	public boolean touch(Actor actor) {
		// Shrinks the touch area to zero size so that no point falls inside it while the wheels
		// spin.
		dialog.touchArea = new Rectangle(0, 0, 0, 0);
		
		// Each wheel is started with 0, and each one that finishes fires the counting callback.
		for (int i=0; i<3; i++)
			popOut.wheels[i].start(0);
		
		dialog.arrow.setVisible(false);
		return true;
	}
}
