/*
 * Rate-us prompt that builds its own frame rather than reusing PopDialog. Its background is two
 * images of one region, the second a horizontally mirrored copy placed beside the first, plus a
 * title label, a text box and a rate button. The constructor creates the actors, adds them in
 * drawing order and gives them fixed offsets inside the dialog. callbackBeforeShow then sizes the
 * mask and centres the whole dialog on the stage. One listener on the dialog routes button taps:
 * close goes through handleBackKey, and rate calls GameGlobal.doodle.rate() and stores the rated
 * flag in the preferences.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;

public class RateDialog extends Dialog implements BackKeyProcessor {
	Image bg, flippedBg;
	Image titleImage, bg_desc, rateOrnament, decorImage, windowImage;
	
	Label title;
	Label desc;
	PetButton rate, close;
	
	// mask
	Mask mask = new Mask();
	// button listener
	ButtonListener btnListener;
	
	public RateDialog() {
		bg = new Image(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_down"));
		// A new TextureRegion over the same texture is flipped, so the region held by Resource
		// stays unflipped for its other users.
		TextureRegion tr = new TextureRegion(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_down"));
		tr.flip(true, false);
		flippedBg = new Image(tr);
		titleImage = new Image(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_title_down"));
		decorImage = new Image(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_down2"));
		windowImage = new Image(Resource.getInstance().getTextureRegion(1, "bg_dachuangkou2"));
		close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
		
		title = new Label("Rate us", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);
		
		bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		bg_desc.setWidth(382);
		bg_desc.setHeight(143);
		rateOrnament = new Image(Resource.getInstance().getTextureRegion(1, "btn_rate_huawen"));
		
		desc = new Label("Like our game?\nRate us 5 stars in google play!", GameGlobal.fgdStyle);
		desc.setAlignment(Align.center);
		desc.setWidth(341);
		desc.setHeight(104);
		desc.setWrap(true);
		
		rate = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_rate"));
		
		addActors();
		placeActors();
		
		btnListener = new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				// The event target tells which child button fired; taps on anything else fall
				// through and return false.
				if (src == close) {
					// close this dialog
					RateDialog.this.handleBackKey();
				} else if (src == rate) {
					// Rating leaves the dialog open; only close or the back key hides it.
					GameGlobal.doodle.rate();
					GameGlobal.pref.setRated(true);
				}
				return false;
			}
		};
		addListener(btnListener);
	}

	public void addActors() {
		// mask
		addActor(mask);
		
		addActor(flippedBg);
		addActor(bg);
		addActor(titleImage);
		addActor(close);
		addActor(decorImage);
		addActor(windowImage);
		
		addActor(title);
		addActor(bg_desc);
		addActor(rateOrnament);
		addActor(desc);
		addActor(rate);
	}
	
	/**
	 * Centring uses the combined width of both halves: a 720-wide stage with two 300-wide halves
	 * gives x = (720 - 300 - 300) / 2 = 60.
	 */
	public void callbackBeforeShow(MyStage stage) {
		// update dialog
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		
		// calculate position
		setPosition((stage.getWidth() - bg.getWidth() - flippedBg.getWidth()) / 2,
				(stage.getHeight() - bg.getHeight()) / 2);
	}
	
	/**
	 * Offsets are relative to the dialog's origin; the mirrored half starts 267 to the right of
	 * the unflipped one at (0, 0).
	 */
	public void placeActors() {
		// UI position
		mask.setPosition(-104, 372);
		// flipped background
		flippedBg.setPosition(267, 0);
		bg.setPosition(0, 0);
		titleImage.setPosition(67, 635);
		decorImage.setPosition(356, 588);
		windowImage.setPosition(125, 599);
		close.setPosition(428, 586);
		bg_desc.setPosition(83, 231);
		rateOrnament.setPosition(133, 396);
		desc.setPosition(104, 249);
		rate.setPosition(142, 100);
	}

	/*
	 * Back Pressed Interface
	 */

	public void handleBackKey() {
		hide();
	}
}
