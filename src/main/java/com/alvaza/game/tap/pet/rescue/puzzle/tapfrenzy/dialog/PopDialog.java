/*
 * Base pop-up window that builds a shared frame (mask, background, title, decoration and window
 * images, close button) and exposes these fields so subclasses can reposition and extend them.
 * Showing calls GameGlobal.doodle.showAd(true) and hiding calls it with false, so the two hooks
 * bracket each time the dialog is on screen. A back-key press hides the dialog, and a callback
 * given to setCallback is kept only until the next hide.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.TwinActor;

public class PopDialog extends Dialog implements BackKeyProcessor {
	// background
	TwinActor mBackground;
	// close
	PetButton close;
	// callback
	PopCallback callback = null;
	// mask background
	Mask mask = new Mask();
	Image titleImage;
	Image decorImage;
	Image windowImage;
	
	public PopDialog() {
		mBackground = new TwinActor(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_down"),
				true, false);
		titleImage = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
		decorImage = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
		windowImage = Resource.getInstance().getImage(1, "bg_dachuangkou2");
		close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
		
		// Children are drawn in the order they are added, so the mask lies under everything and
		// the decoration and window images are drawn over the close button.
		addActor(mask);
		addActor(mBackground);
		addActor(titleImage);
		addActor(close);
		addActor(decorImage);
		addActor(windowImage);
		
		// UI position
		mask.setPosition(8, 255);
		mBackground.setPosition(0, 0);
		titleImage.setPosition(67, 635);
		decorImage.setPosition(356, 588);
		windowImage.setPosition(125, 599);
		close.setPosition(428, 586);
	}

	@Override
	public void callbackAfterHide() {
		// Cleared before the parent's hide handling runs, so a callback must be set again for each
		// showing.
		PopDialog.this.callback = null;
		super.callbackAfterHide();
		GameGlobal.doodle.showAd(false);
	}
	
	@Override
	public void callbackBeforeShow(MyStage stage) {
		GameGlobal.doodle.showAd(true);
	}

	/*
	 * Back Pressed Interface
	 */

	public void handleBackKey() {
		hide();
	}
	
	public void setCallback(PopCallback callback) {
		this.callback = callback;
	}
}
