/*
 * Builds the main menu scene, handles its buttons and the back key, and updates the daily-login
 * streak. The constructor loads the art, starts the bobbing animations and lays out the actors. It
 * then registers the stage as its own listener, so every event reaches handle. Each time the stage
 * is about to be shown, callbackBeforeShow drops the title in and runs checkDaily. That method
 * reads and writes streak, bonus and achievement values in the shared GameGlobal.pref. Pressing
 * play may queue a special-offer dialog on the level-select stage before switching to it.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.alvaza.game.tap.pet.rescue.puzzle.RateMyApp;
import com.alvaza.game.tap.pet.rescue.puzzle.TapFrenzy;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.SpriteActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementNotifier;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ExitDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.OptionDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.WitchShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ExitEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

import java.util.Calendar;

public class MainMenuStage extends MyStage implements EventListener{
	SingleScreen screen;
	SpriteActor girl;
	SpriteActor blocks;
	Image title;
	PetButton play;
	private PetButton shop;
	PetButton more;
	private PetButton setting;
	OptionDialog set;
	private PetButton rate;
	// endless up-and-down bobbing of amplitude a, half period 2*t
	private Action MotionGenerate(float a,float t){
		return Actions.forever(Actions.sequence(Actions.moveBy(0, a, t),Actions.moveBy(0, -2 * a, 2*t),Actions.moveBy(0, a, t)));
	}
	public MainMenuStage(float w ,float h, boolean keepAspectRatio, SingleScreen screen) {
		super(w ,h, keepAspectRatio, screen.getSprite());
		this.screen = screen;
		girl = new SpriteActor(Resource.getInstance().loading.findRegion("bg_renshe"));
		girl.setRotation(90f);
		// Half the gap between the sprite's width and height; a 1280x720 region gives offset 280
		// and a position of (-280, 280).
		float offset = (girl.getWidth() - girl.getHeight()) * 0.5f;
		girl.setPosition(-offset, offset);
		blocks = new SpriteActor(Resource.getInstance().loading.findRegion("bg_qiangjing"));
		// Aligns the right edge of the blocks image with the right edge of the stage.
		blocks.setX(width-blocks.getWidth());
		title = Resource.getInstance().getImage(0,"bg_title");
		title.addAction(MotionGenerate(13, 1));
		play = new PetButton(Resource.getInstance().getTextureRegion(0,"btn_pub_play_big"));
		play.addAction(MotionGenerate(8, 2)); 
		play.setOrigin(play.getWidth()/2, play.getHeight()/2);
		more = new PetButton(Resource.getInstance().getTextureRegion(0,"btn_pub_moregames"));
		more.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,4,2),Actions.moveBy(0,-8,2),Actions.moveBy(0,4,2))));
		more.setOrigin(more.getWidth()/2, more.getHeight()/2);
		shop = new PetButton(Resource.getInstance().getTextureRegion(0,"btn_pub_shop"));
		shop.addAction(MotionGenerate(8, 2));
		shop.setOrigin(shop.getWidth()/2, shop.getHeight()/2);
		rate = new PetButton(Resource.getInstance().getTextureRegion(0,"btn_pub_rate"));
		setting=new PetButton(Resource.getInstance().getTextureRegion(1,"btn_setting"));		
		// The settings dialog must be fetched before placeActors, which positions it.
		set=screen.getSettingDialog();
		addActors();
		placeActors();
		// Without this, handle would never receive button, exit or back-key events.
		addListener(this);
	}
	private boolean sameDay(Calendar c1,Calendar c2){
		return c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR)&&c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH)&&c1.get(Calendar.DAY_OF_MONTH)==c2.get(Calendar.DAY_OF_MONTH);
	}
	private boolean sameNtpDay(Calendar c1,Calendar c2){
		if(GameGlobal.doodle.getNtpTime()<0){
			return false;
		}
		c1.setTimeInMillis(GameGlobal.doodle.getNtpTime());
		c2.setTimeInMillis(GameGlobal.pref.getNtpTimeForDailyBonus());
		return sameDay(c1, c2);
	}
	/**
	 * Compares today with the last stored open time to extend, keep or reset the consecutive-day
	 * streak. If the stored time is later than now, the clock has moved back, so the streak is
	 * reset.
	 */
	private void checkDaily(){
		long lastTime = GameGlobal.pref.getLastTimeOpenGame();
		long now = System.currentTimeMillis();
		if (lastTime > now){
			GameGlobal.pref.setLastLife(lastTime);
			GameGlobal.pref.resetContinousDayCount();
		}else{
			// A stored value of -1 means no earlier open was recorded.
			if(lastTime!=-1){
				// absent for more than a week
		    	if((now - lastTime) > 7*24*3600*1000){
					if(GameGlobal.pref.getFirstGame()!=3
					   && GameGlobal.pref.getAchieve(4) == 0){
		    	         GameGlobal.pref.setAchieve(4, 1);
		    	         AchievementNotifier dialog = SingleScreen.getInstance().getAchivePopDialog();
		    	         dialog.setId(4);
		    	         showAchievement(dialog);
		    	    }
			    }
			}
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c2.setTimeInMillis(lastTime);
			// On a first launch, c2 holds a time near 1970. After one day is added below it cannot
			// match c1, so the streak is reset.
			if(lastTime==-1){
				c1.add(Calendar.DATE, 1);
		    	GameGlobal.pref.setLastTimeOpenGame(System.currentTimeMillis());
			}else{
				// A second open on the same calendar day changes nothing.
				if(sameDay(c1, c2)){
					return;
				}
			}
			// The streak continues only when the last open was exactly the previous calendar day.
			// A longer gap only resets the streak.
			c2.add(Calendar.DATE, 1);
			if(!sameDay(c2,c1)){
				GameGlobal.pref.resetContinousDayCount();
			}else{
				// Reaching a 7-day streak unlocks achievement 3 once. Days 1 to 7 each mark their
				// bonus slot as available (status 1) if it was still 0.
				int bonusDays = GameGlobal.pref.getDailyBonus()+1;
			    if((bonusDays == 7)&&
			       (GameGlobal.pref.getAchieve(3) == 0)){
			    	GameGlobal.pref.setAchieve(3, 1);
			        AchievementNotifier dialog = SingleScreen.getInstance().getAchivePopDialog();
			        dialog.setId(3);
			        showAchievement(dialog);
			    }
				if(bonusDays<=7){
					GameGlobal.pref.setDailyBonus(bonusDays);
					if(GameGlobal.pref.getDailyStatus(bonusDays)==0){
						GameGlobal.pref.setDailyStatus(bonusDays, 1);
					}
				}else{
					// Past day 7, the streak restarts only after every bonus has been claimed.
					if(GameGlobal.pref.unclaimedDailyBonus()==0)
					GameGlobal.pref.resetContinousDayCount();
				}
				GameGlobal.pref.setLastTimeOpenGame(System.currentTimeMillis());
				// Clearing the offer flag lets checkSpecialOffer try its random popup again on the
				// next play.
				GameGlobal.pref.setSpecialOffer(0);
				GameGlobal.pref.setDailyCheck(true);
			}
		}
	}
	/**
	 * While prop 2 is non-negative, shows the special offer once per daily reset with a 50% chance
	 * per try. After it has been shown, the check is passed to the screen with the value 20.
	 */
	private void checkSpecialOffer(LevelSelectStage lsStage){
		Preference pref = GameGlobal.pref;
		
		if(pref.getProp(2) >= 0){
			if(pref.getSpecialOffer() == 0){
				if(GameGlobal.rand.nextInt(2) == 1){
					lsStage.showDialog(SingleScreen.getInstance().getSpecialOfferDialog());
					pref.setSpecialOffer(1);
				}
			}else{
				screen.checkSpecialOffer(20);
			}
		}
		
	}
	
	public void addActors() {
		addActor(blocks);
		addActor(girl);
		addActor(title);
		addActor(play);
		addActor(more);
		addActor(shop);
		addActor(rate);
		addActor(setting);
	}

	/**
	 * Runs before every showing of the stage, so the daily check repeats on each return to the
	 * menu. It still returns early on the same day.
	 */
	@Override
	public void callbackBeforeShow() {
		// drop the title in from the top
		title.setPosition(15, getHeight());
		// Goes to the same resting spot that placeActors uses, while the endless bobbing action
		// keeps running alongside.
		title.addAction(Actions.moveTo(15,
				 Gdx.graphics.getHeight()* 40/1200 + 720,0.5f,Interpolation.swingOut));
		checkDaily();
	}

	@Override
	public boolean handle(Event e) {
		if (e instanceof ButtonEvent) {
			Actor a = e.getTarget();
			if (a == play) {
				LevelSelectStage lsStage = screen.getLevelSelectStage();
				// Runs before the stage switch, so a special-offer dialog opens on the
				// level-select stage.
				checkSpecialOffer(lsStage);
				screen.setStage(lsStage);
			} else if (a == setting) {
				showDialog(set);
			} else if (a == more) {
				 RateMyApp.moreapps2();
			} else if(a==rate){
				GameGlobal.doodle.rate();
			} else if (a == shop) {
				showDialog(new WitchShopDialog());
			}
		} else if (e instanceof ExitEvent) {
			showExitDialog();
		} else if (backKeyPressed(e)) {
			// With no open dialog, back asks to exit; otherwise it closes only the topmost dialog
			// on the stack.
			if (top == 0) {
				showExitDialog();
			} else {
				dialogStack[top - 1].hide();
			}
		}

		// Every event is reported as handled, whatever its type.
		return true;
	}
	class ExitCallback implements PopCallback{
        ExitDialog dialog;
        public ExitCallback(ExitDialog dialog){
        	this.dialog=dialog;
        }
		@Override
		public void onComplete(boolean confirm) {
			if (confirm) {
				GameGlobal.pref.setLastLogout(System.currentTimeMillis());
				Log.i("MainMenu","Back Called");
				
				TapFrenzy.killAll();
			} else {
				dialog.hide();
			}
		}
	}
	private void showExitDialog() {
		ExitDialog dialog = new ExitDialog();
		dialog.setCallback(new ExitCallback(dialog));
		showDialog(dialog);
	}
	public void placeActors() {
		// getHeight() is an int, so this uses integer division: a 1280-pixel screen gives 42. A
		// 1200-pixel screen gives margin 40 and gap 15, which places play at y 598, more at 455
		// and shop at 310.
		final float margin = Gdx.graphics.getHeight()* 40/1200;
		final float gap = Gdx.graphics.getHeight()* 15/1200; // button gap
		title.setPosition(15, 720+margin);
		play.setPosition(228, 528+margin+2*gap);
		more.setPosition(228, 400+margin+gap);
		shop.setPosition(228, 270+margin);
		setting.setPosition(getWidth()-setting.getWidth(), getHeight()-setting.getHeight());
        // Sits just left of the settings button, using that button's width, along the top edge.
        rate.setPosition(getWidth()-setting.getWidth()-rate.getWidth(), getHeight()-rate.getHeight());
		set.setPosition(681, 1087);
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer reaches the stage; further touches are dropped.
		if(pointer>=1){
			return false;
		}
		return super.touchDown(x, y, pointer, button);
	}
}
