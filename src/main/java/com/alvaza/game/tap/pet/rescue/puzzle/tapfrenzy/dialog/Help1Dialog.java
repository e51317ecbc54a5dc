/*
 * Static how-to-play panel: a title and a wrapped block of text over a framed background, closed
 * by the close button or the back key through the same path.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;

/**
 * How to play, opened from the pause panel. Close and the back key hide it.
 */
public class Help1Dialog extends PopDialog {
	Label title, desc;
	Image bg_desc;

	public Help1Dialog() {
		title = new Label("How to Play", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);

		bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		bg_desc.setBounds(63, 90, 422, 480);
		// The text is wrapped inside 382 by 440, which keeps the three paragraphs inside the 422
		// by 480 frame set just above, with a 20 px margin on every side.
		desc = new Label("Tap a group of two or more touching blocks of the same colour to clear them.\n\n"
				+ "Reach the goal shown at the start of the level before the moves or the time run out.\n\n"
				+ "Boosters on the bar below the board help when you are stuck.", GameGlobal.fgdStyle);
		desc.setAlignment(Align.center);
		desc.setWrap(true);
		desc.setBounds(83, 110, 382, 440);

		addActor(title);
		addActor(bg_desc);
		addActor(desc);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				// The close button is routed through handleBackKey, so a tap on it and the back
				// key leave the panel the same way.
				if (event.getTarget() == close)
					handleBackKey();
				return false;
			}
		});
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		// The placement depends on the stage size, so it is worked out at each show rather than in
		// the constructor. The mask is resized to the stage's width and height for the same
		// reason.
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
	}
}
