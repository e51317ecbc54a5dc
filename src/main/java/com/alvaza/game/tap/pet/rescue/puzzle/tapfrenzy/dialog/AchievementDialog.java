/*
 * Builds a paged achievement browser inside a large dialog. Each non-null entry of Var.achieves
 * from index 1 to 24 becomes an AchieveActor in a two-row grid inside a wide Group, and a
 * ScrollPane shows that Group through a 608-wide window. The pane's own listeners are removed. A
 * fling gesture and two pulsing arrows instead move the scroll by 600 units and then call
 * setIndex, which keeps four page dots and the arrow visibility in step. Before each show the
 * tiles reload their status from preferences and an open event is logged; after hiding, the level
 * select stage refreshes its achievement count.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.AchieveActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LevelSelectStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class AchievementDialog extends AdsDialog implements EventListener{
	/**
	 * Four page indicators; setIndex gives exactly one of them the choose drawable.
	 */
	private Image[]	dot = new Image[4];
	PopCallback callback = null;
	TextureRegionDrawable choose = Resource.getInstance().getTextureRegionDrawable(0, "bg_xuanzhong");
	TextureRegionDrawable unchose = Resource.getInstance().getTextureRegionDrawable(0, "bg_weixuanzhong");
	
	Image bottomBg;
	Image bigBg;
	Image titleBg;
	PetButton close;
	Label titlee;
	Group widget;
	AchieveActor[] ach;
	ScrollPane pane;
	private Image arrorRight;
	private Image arrorLeft;
	
	public AchievementDialog(){
		super(AdsDialog.BG_BIG_BOTTLE);
		
		for(int i=0; i<4; i++){
			dot[i]=new Image(unchose);
		}
		
		bottomBg = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
		bigBg = Resource.getInstance().getImage(1, "bg_dachuangkou2");
		titleBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
		close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
		
		titlee = new Label("Achievements", GameGlobal.titleStyle);
		titlee.setFontScale(0.84444445f);
		titlee.setAlignment(Align.center);
		titlee.setWidth(322f);
		titlee.setHeight(62f);
		
		widget = new Group();
		
		// Sized 25 so it can be indexed directly by achievement id. Slot 0 and any id without an
		// achievement stay null, so every loop over it must check Var.achieves[i] first.
		ach = new AchieveActor[25];
		int num = 0;
		for(int i=1; i<25; i++){
			if(Var.achieves[i]!=null){
				num++;
				ach[i] = new AchieveActor(Var.achieves[i]);
				// Columns are 200 apart and hold two tiles each, with odd counts on the top row:
				// num 1 gives (17, 280), num 2 gives (17, 30), num 3 gives (217, 280).
				int x = ((num-1)/2)*200 + 17;
				int y = 30;
				if(num%2==0){
					y = 30;
				}
				else{
					y = 280;
				}
				ach[i].setPosition(x, y);
				widget.addActor(ach[i]);
			}
		}
		// The content size is fixed rather than measured. With the 608-wide pane the widest scroll
		// is 2410 - 608 = 1802, so three 600-unit steps reach the last page (1800 / 600 = 3).
		widget.setWidth(2410);
		widget.setHeight(540f);
		
		pane = new ScrollPane(widget);
		
		addActors();
		
		placeActors();
		
		addListener(this);
		
		// pane监听
        for(EventListener el : pane.getListeners().toArray(EventListener.class)) {
            pane.removeListener(el);
        }
        
        ActorGestureListener itemGesture = new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Flings at 150 or slower in x are ignored. A positive velocity goes back a page.
                // The page index is the truncated scroll divided by 600, for example 1200 / 600
                // gives page 2.
                if (Math.abs(velocityX) > 150) {
                     if (velocityX > 0) {
                    	 pane.setScrollX(pane.getScrollX()-600f);
                      }
                     else {
                    	 pane.setScrollX(pane.getScrollX()+600f);
                       }
                     int n = (int) (pane.getScrollX()/600f);
                     setIndex(n);
                }
            }
        };
        pane.addListener(itemGesture);
        
		TextureRegion tr = Resource.getInstance().getTextureRegion(4, "bg_jiantou");
		arrorRight = new Image(tr);
		// Flipping a copy leaves the region used by the right arrow unmirrored.
		TextureRegion temp = new TextureRegion(tr);
		temp.flip(true, false);
		arrorLeft = new Image(temp);
		arrorLeft.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1f),Actions.scaleTo(1f, 1f, 1f))));
		arrorRight.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1f),Actions.scaleTo(1f, 1f, 1f))));
		arrorLeft.addListener(new ClickListener(){
	
			@Override
			public void clicked(InputEvent event, float x, float y) {
	
				pane.setScrollX(pane.getScrollX()-600f);
				int n = (int) (pane.getScrollX()/600f);
	            setIndex(n);
			}			
			
		});
		arrorRight.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
	
				pane.setScrollX(pane.getScrollX()+600f);
                int n = (int) (pane.getScrollX()/600f);
	            setIndex(n);
			}
			
		});
		// The dialog opens on page 0, so the left arrow starts hidden; setIndex(0) below applies
		// the same rule.
		arrorLeft.setPosition(80f, 50f);
		arrorRight.setPosition(640f, 50f);
		arrorLeft.setVisible(false);
		arrorRight.setVisible(true);
		addActor(arrorLeft);
		addActor(arrorRight);
		setIndex(0);
	}
	
	/**
	 * Add order is draw order, so the scroll pane, added last, draws above the backgrounds and
	 * dots.
	 */
	public void addActors(){
		addActor(titleBg);
		addActor(close);
		addActor(bottomBg);
		addActor(bigBg);
		addActor(titlee);
		for(int i=0; i<4; i++){
			addActor(dot[i]);
		}
		addActor(pane);
	}
	
	/**
	 * Casts the stage, so this dialog must be hidden from a LevelSelectStage or the cast throws.
	 */
	@Override
	public void callbackAfterHide() {
		((LevelSelectStage)stage).updateAchieveNum();
		super.callbackAfterHide();
	}
	
	@Override
	public void callbackBeforeShow(MyStage stage) {
		// y centres the background vertically on the stage.
		setPosition(stage.getWidth()/2 - background.getWidth(), (stage.getHeight() - background.getHeight())/2);
		// Uses the same id loop as the constructor, so ach[i] exists exactly where Var.achieves[i]
		// is non-null, as long as Var.achieves has not changed since construction.
		for(int i=1; i<25; i++){
			if(Var.achieves[i]!=null){
				int m = GameGlobal.pref.getAchieve(i);
				ach[i].setStatus(m);
			}
		}
		String[] keys = new String[] { "Day", "Level" };
		String[] values = new String[] { String.valueOf(GameGlobal.kDaysAfterInstall), String.valueOf(Var.levelId) };
		GameGlobal.doodle.logEvent( "Achievement_Open", keys, values );
		super.callbackBeforeShow(stage);
	}

	@Override
	public boolean handle(Event event) {
		if(event instanceof ButtonEvent){
			Actor target = event.getTarget();
			if(target == close){
				hide();
			}
		}
		return false;
	}
	
	
	@Override
	public void hide() {
		super.hide(null);
	}


	public void placeActors(){
		titleBg.setPosition(184, 735);
		bottomBg.setPosition(473, 652);
		bigBg.setPosition(242, 663);
		titleBg.setPosition(187, 742);
		close.setPosition(545, 651);
		titlee.setPosition(226, 789);
		// The pane is as tall as the content (540), so it can only scroll horizontally.
		pane.setBounds(83, 110, 608, 540);
		
		dot[0].setPosition(321f, 60f);
		dot[1].setPosition(363f, 60f);
		dot[2].setPosition(405f, 60f);
		dot[3].setPosition(442f, 60f);
	}
	
	public void setCallback(PopCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Clamps n to 0..3, clears all dots and highlights dot n. The left arrow shows only when n > 0
	 * and the right arrow only when n < 3, so page 0 has just a right arrow and page 3 just a left
	 * one.
	 */
	public void setIndex(int n){
		if(n<0){
			n=0;
		}
		if(n>3){
			n=3;
		}
		for(int i=0; i<4; i++){
			dot[i].setDrawable(unchose);;
		}
		dot[n].setDrawable(choose);
		if(n<=0){
			arrorLeft.setVisible(false);
		}
		if(n>=3){
			arrorRight.setVisible(false);
		}
		if(n<3){
			arrorRight.setVisible(true);
		}
		if(n>0){
			arrorLeft.setVisible(true);
		}
	}
}
