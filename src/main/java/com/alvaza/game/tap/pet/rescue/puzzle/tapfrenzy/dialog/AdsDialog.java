/*
 * Base class for the game's modal dialogs. It adds a full-stage mask, a background picked by a
 * type constant, and a coin display kept at the stage's top-left corner wherever the dialog itself
 * sits. Showing turns the ad on and hiding turns it off through GameGlobal.doodle, when that is
 * set. The back key hides the dialog.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ShowCoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.TwinActor;

public class AdsDialog extends Dialog implements BackKeyProcessor {
	
	protected static final int BG_SMALL_BOTTLE = 2;
	protected static final int BG_BIG_BOTTLE = 3;
	
	private Mask mask;
	protected Actor background;
	protected ShowCoinActor showCoin;
	
	
	/**
	 * Any bgType other than the two constants leaves background null and unadded. Subclasses that
	 * read background.getWidth() must pass one of those constants.
	 */
	public AdsDialog(int bgType){
		mask = new Mask();
		addActor(mask);
		
		switch(bgType){
		case BG_SMALL_BOTTLE:
			background = new TwinActor(Resource.getInstance().getTextureRegion(1, "bg_chuangkou_down"), true, false);
			background.setPosition(0f, 0f);
			break;
		case BG_BIG_BOTTLE:
			background = new TwinActor(Resource.getInstance().getTextureRegion(1, "bg_dachuangkou_down"), true, false);
			background.setPosition(0f, 0f);
			break;
		}
		
		if(background != null){
			addActor(background);
		}
		
		showCoin = new ShowCoinActor();
		addActor(showCoin);
	}
	
	/**
	 * With isHaveCoin false the coin actor is only detached. The field still exists, and
	 * positionChanged keeps positioning it.
	 */
	public AdsDialog(int bgType, boolean isHaveCoin){
		this(bgType);
		if(!isHaveCoin){
			removeActor(showCoin);
		}
	}

	@Override
	public void callbackAfterHide() {
		if(GameGlobal.doodle != null){
			GameGlobal.doodle.showAd(false);
		}
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		mask.setBounds(0f, 0f, stage.getWidth(), stage.getHeight());
		// Child coordinates are relative to the dialog, so subtracting getX and getY pins the coin
		// to stage (0, top - height). For example, a dialog at (100, 200) on a 1280-high stage
		// with an 80-high coin gives local (-100, 1000).
		showCoin.setPosition(0f - getX(), stage.getHeight() - showCoin.getHeight() - getY());
		if(GameGlobal.doodle != null){
			GameGlobal.doodle.showAd(true);
		}
	}

	@Override
	public void handleBackKey() {
		hide();
	}
	
	@Override
	public void hide() {
		// Queues a 0.5 s slide up to the top of the stage alongside the base hide.
		addAction(Actions.moveTo(getX(), stage.getHeight(), 0.5f, Interpolation.swingIn));
		super.hide();
	}
	
	@Override
	public void hide(Runnable onComplete) {
		Resource.getInstance().playSound(31);
		super.hide(onComplete);
	}

	@Override
	protected void positionChanged() {
		mask.setBounds(0f, 0f, stage.getWidth(), stage.getHeight());
		showCoin.setPosition(0f - getX(), stage.getHeight() - showCoin.getHeight() - getY());
	}

}
