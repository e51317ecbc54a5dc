/*
 * Base for one tutorial step. setDialog must run before setPanel, because setPanel moves the
 * dialog's group to (x, y), shows the words and hides the ok button. Subclasses choose what to
 * highlight and whether a touched actor is accepted.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TutorialsDialog;

/**
 * One tutorial step: the words panel at (x, y) on the stage, what it highlights and what a touch
 * in its area does.
 */
public abstract class TutorialItem {
	protected TutorialsDialog dialog;
	float x, y;
	String words;

	public TutorialItem(float x, float y, String words) {
		this.x = x;
		this.y = y;
		this.words = words;
	}

	public void setDialog(TutorialsDialog dialog) {
		this.dialog = dialog;
	}

	public void setPanel() {
		dialog.group.setPosition(x, y);
		dialog.desc.setText(words);
		dialog.ok.setVisible(false);
	}

	public abstract void highlight();

	public abstract boolean touch(Actor actor);
}
