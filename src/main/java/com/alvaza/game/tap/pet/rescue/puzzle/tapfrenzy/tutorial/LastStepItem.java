/*
 * Final step: hides the mask, shows the OK button and makes the whole stage the touch area. Any
 * touch then removes the dialog and reports false to the callback.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LastStepItem extends TutorialItem {

	public LastStepItem(float x, float y, String words) {
		super(x, y, words);
	}

	@Override
	public void highlight() {
		dialog.mask.setVisible(false);
		dialog.ok.setVisible(true);
		
		Vector2 cp = new Vector2(0, 0);
		dialog.ok.localToStageCoordinates(cp);
		
		dialog.touchArea = new Rectangle(0, 0, dialog.getStage().getWidth(), dialog.getStage().getHeight());
	}

	@Override
	public boolean touch(Actor actor) {
		dialog.remove();
		
		// The callback is optional; when it is null, notification is skipped.
		if (dialog.callback != null)
			dialog.callback.onComplete(false);
		
		return true;
	}
}
