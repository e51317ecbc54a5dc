/*
 * The base window that MyStage pushes and pops. Subclasses override callbackBeforeShow and
 * callbackAfterHide; the stage calls the first after adding the dialog and giving it focus, and
 * the second after taking it out of the stack.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A window shown over a stage through MyStage.showDialog. stage is set on show and kept after the
 * hide, so callbacks that run after it can still reach the stage.
 */
public class Dialog extends Group {
	public MyStage stage;
	// who opened the dialog, for analytics; null when it was opened automatically
	public String mDispatcher;

	public void setDipatchedBy(String dispatcher) {
		mDispatcher = dispatcher;
	}

	public void callbackBeforeShow(MyStage stage) {
	}

	public void callbackAfterHide() {
	}

	public void hide() {
		hide(null);
	}

	/**
	 * Leaves the dialog stack at once (touches stop while a slide-out plays), then runs
	 * onComplete.
	 */
	public void hide(Runnable onComplete) {
		// Touch is disabled before the dialog leaves the stack, so taps during a slide-out cannot
		// reach it. showDialog enables touch again.
		setTouchable(Touchable.disabled);
		stage.hideDialog(this);
		// onComplete runs after callbackAfterHide, because hideDialog calls that first.
		if (onComplete != null)
			onComplete.run();
	}
}
