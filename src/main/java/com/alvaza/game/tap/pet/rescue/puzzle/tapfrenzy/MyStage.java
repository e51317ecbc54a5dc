/*
 * One layer of the game's single screen. It places a stretch or extend viewport of a fixed virtual
 * size over the shared SpriteBatch and keeps a stack of open dialogs. showDialog pushes a dialog,
 * gives it keyboard focus and calls its show hook. hideDialog takes a dialog out from anywhere in
 * the stack, moves focus to the new top, and delays removing the actor until its running actions
 * end.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementNotifier;

/**
 * A stage of the one screen: a width x height virtual area on the shared batch, with a stack of
 * open dialogs. SingleScreen makes the current stage the input processor, so touches and keys
 * arrive through Stage; the back key reaches the stage's own listener as a keyDown InputEvent.
 */
public class MyStage extends Stage {
	/**
	 * The number of open dialogs, which is also the next free slot in dialogStack.
	 */
	public int top;
	/**
	 * Holds at most 8 open dialogs; a ninth showDialog indexes past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Dialog[] dialogStack = new Dialog[8];
	public Vector2 stageCoords = new Vector2();
	public float width;

	public MyStage(float width, float height, boolean stretch, SpriteBatch batch) {
		// A stretch viewport fills the screen and may distort; an extend viewport keeps the aspect
		// ratio and shows more of the world along one axis.
		super(stretch ? new StretchViewport(width, height) : new ExtendViewport(width, height), batch);
		this.width = width;
		// The batch is shared, so its projection is set here and again in every draw, for
		// whichever stage is drawing.
		batch.setProjectionMatrix(getCamera().combined);
	}

	/**
	 * Runs when SingleScreen makes this stage current.
	 */
	public void callbackBeforeShow() {
	}

	public void resize(float width, float height) {
	}

	public void showDialog(Dialog dialog) {
		// Showing the same dialog twice leaves two entries; hideDialog removes only the top one.
		dialogStack[top++] = dialog;
		dialog.stage = this;
		// Drops a slide-out still running from an earlier hide of a reused dialog.
		dialog.clearActions();
		dialog.setTouchable(Touchable.enabled);
		// If the actor is already on this stage, addActor moves it to the end, so the dialog draws
		// on top.
		addActor(dialog);
		setKeyboardFocus(dialog);
		dialog.callbackBeforeShow(this);
	}

	/**
	 * Takes the dialog out of the stack wherever it stands. The actor stays on the stage until its
	 * own actions (a slide-out) have finished.
	 */
	public void hideDialog(Dialog dialog) {
		// The search runs from the top, so the newest entry of the dialog is the one removed. A
		// dialog that is not in the stack is ignored and gets no callbacks.
		int i = top - 1;
		while (i >= 0 && dialogStack[i] != dialog)
			i--;
		if (i < 0)
			return;
		// Shifts the entries above it down by one. With top 3 and i 0, entries 1 and 2 move to 0
		// and 1, and slot 2 is then cleared.
		System.arraycopy(dialogStack, i + 1, dialogStack, i, top - i - 1);
		dialogStack[--top] = null;
		if (dialog.hasActions()) {
			// Queued behind the running actions. It waits while any other action remains (the
			// count includes itself), then removes the dialog and finishes.
			dialog.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if (getActor().getActions().size > 1)
						return false;
					getActor().remove();
					return true;
				}
			});
		} else {
			dialog.remove();
		}
		// Focus goes to the new top dialog, or to null when no dialog is left.
		setKeyboardFocus(getTopDialog());
		dialog.callbackAfterHide();
	}

	public Dialog getTopDialog() {
		return top > 0 ? dialogStack[top - 1] : null;
	}

	public boolean hasDialog() {
		return top > 0;
	}

	public void showAchievement(AchievementNotifier notifier) {
		// Clears actions left over from an earlier showing, because the same notifier can be shown
		// again.
		notifier.clearActions();
		addActor(notifier);
		notifier.onShow(this);
	}

	public boolean backKeyPressed(Event event) {
		// Only the key-down of BACK counts; the key-up of the same press returns false.
		return event instanceof InputEvent && ((InputEvent) event).getType() == InputEvent.Type.keyDown
				&& ((InputEvent) event).getKeyCode() == Input.Keys.BACK;
	}

	/**
	 * SingleScreen has already begun the shared batch, so only the actors are drawn here.
	 */
	@Override
	public void draw() {
		Viewport viewport = getViewport();
		// The viewport follows the real screen size here, so a stage that missed a resize still
		// fits. The true argument centres the camera.
		if (viewport.getScreenWidth() != Gdx.graphics.getWidth() || viewport.getScreenHeight() != Gdx.graphics.getHeight())
			viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		Camera camera = viewport.getCamera();
		camera.update();
		getBatch().setProjectionMatrix(camera.combined);
		getRoot().draw(getBatch(), 1);
	}
}
