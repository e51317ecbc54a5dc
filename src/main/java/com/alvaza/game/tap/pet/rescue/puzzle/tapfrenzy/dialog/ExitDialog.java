/*
 * A yes/no dialog built on PopDialog. The buttons fire ButtonEvents that bubble up to the
 * ButtonListener added here, which turns them into answer calls. answer passes the choice to the
 * callback set on the dialog and leaves hiding to it, or hides the dialog itself when no callback
 * is set. callbackBeforeShow places the dialog and stretches its mask over the stage on every
 * show.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;

/**
 * Asks whether to leave the game. Yes reports true; No and close report false. With no callback
 * set, an answer hides it. Subclasses ask their own question.
 */
public class ExitDialog extends PopDialog {
	Label title, desc;
	Image bg_desc;
	PetButton yes, no;

	public ExitDialog() {
		this("Exit", "Do you really want to quit?");
	}

	/**
	 * Protected, so subclasses keep the layout and button handling and change only the caption and
	 * the question.
	 */
	protected ExitDialog(String caption, String question) {
		title = new Label(caption, GameGlobal.titleStyle);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);
		bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		bg_desc.setBounds(83, 231, 382, 143);
		desc = new Label(question, GameGlobal.fgdStyle);
		desc.setAlignment(Align.center);
		desc.setWrap(true);
		desc.setBounds(104, 249, 341, 104);
		yes = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_yes"));
		no = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_no"));
		yes.setPosition(50, 100);
		no.setPosition(284, 100);

		addActor(title);
		addActor(bg_desc);
		addActor(desc);
		addActor(yes);
		addActor(no);

		// close is PopDialog's close button; any other button event is taken without an answer.
		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == yes)
					answer(true);
				else if (src == no || src == close)
					answer(false);
				// Returning true marks the event as handled here.
				return true;
			}
		});
	}

	/**
	 * The parameter shadows the yes button field inside this method.
	 */
	void answer(boolean yes) {
		if (callback != null)
			callback.onComplete(yes);
		else
			hide();
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		// PopDialog's own preparation runs before the placement below.
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		// The mask's bounds are in stage coordinates (see Mask), so the dim covers the whole stage
		// wherever the dialog sits.
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
	}
}
