package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.StrtActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;

/**
 * Asked once (BuyLifeDialog) whether the player wants a reminder when the lives are full again. Yes
 * sets the Android alarm for the moment the last missing life comes back.
 */
public class NotificationEnsureDialog extends PopDialog {
	Label title, desc;
	Image bg_desc;
	PetButton yes, no;

	public NotificationEnsureDialog() {
		title = new Label("Reminder", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);

		bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		bg_desc.setBounds(83, 231, 382, 143);
		desc = new Label("Shall we tell you when your lives are full again?", GameGlobal.fgdStyle);
		desc.setAlignment(Align.center);
		desc.setWrap(true);
		desc.setBounds(104, 249, 341, 104);

		yes = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_yes"));
		no = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_no"));
		yes.setPosition(52, 100);
		no.setPosition(282, 100);

		addActor(title);
		addActor(bg_desc);
		addActor(desc);
		addActor(yes);
		addActor(no);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == yes) {
					remind();
					hide();
				} else if (src == no || src == close) {
					hide();
				}
				return false;
			}
		});
	}

	/**
	 * A life comes back every 30 minutes after MyGame.computeLife()'s time, so the lives are full
	 * when the last missing one has come back.
	 */
	private void remind() {
		int maxLifes = GameGlobal.pref.getProp(15) >= 0 ? 9 : 6;
		long base = MyGame.computeLife();
		int missing = maxLifes - GameGlobal.pref.getLifes();
		if (missing > 0)
			StrtActivity.scheduleReminder(base + missing * 30 * 60 * 1000L, "Lives are full",
					"Your lives are full again. Come back and rescue more pets!");
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
	}
}
