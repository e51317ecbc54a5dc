/*
 * Offers a full refill of lives for 100 coins and counts down to the next free life. Each show
 * runs recoverLife, which sets the next-life time to MyGame.computeLife plus 30 minutes. act then
 * updates the countdown every frame. When it reaches zero and lives are not full, act grants one
 * life, stores the grant time and restarts the 30-minute timer, until lives equal the cap: 9 when
 * prop 15 is non-negative, otherwise 6. Closing reports false to the callback and a purchase
 * reports true; with too few coins the coin shop opens instead.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.BuyButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.FAnimationActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.doodleapp.animation.FAnimation;
import com.doodleapp.animation.xfl.Xfl;

import java.text.DecimalFormat;
import java.util.HashMap;

public class BuyLifeDialog extends AdsDialog implements EventListener{
	PopCallback callback ;
	/**
	 * Once set, act grants no more lives; recoverLife recomputes it on each show.
	 */
	boolean fullLife;
	/**
	 * Epoch milliseconds at which the next free life is due.
	 */
	long nextLife;
	/**
	 * The same value sets the button's label and is checked against the player's coins.
	 */
	final int PRICE = 100;
	Label title;
	FAnimationActor heart;
	DecimalFormat dft;
	Label time;
	PetButton close;
	Image titleBg;
	Image bottomBg;
	Image bigBg;
	Image wordImage;
	Label description;
	BuyButton buy;
	
	public BuyLifeDialog(){
		super(BG_SMALL_BOTTLE);
		
		title = new Label("More Lives", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113f, 678f, 314f, 76f);
		
		Xfl xfl = Resource.getInstance().getFAnimation("animation/heart.xfl");
		HashMap<String, TextureRegion> resources = new HashMap<String, TextureRegion>();
		resources.put("btn_heart", Resource.getInstance().getTextureRegion(1, "btn_heart"));
		resources.put("btn_add", Resource.getInstance().getTextureRegion(1, "btn_add"));
		FAnimation animation = new FAnimation(xfl, resources, 200f, 200f, 2);
		heart = new FAnimationActor(animation, 267f, 530f, 0f, 0f);
		
		// Pads to two digits: 5 minutes 7 seconds shows as 05:07.
		dft = new DecimalFormat("00");
		
		time = new Label("Time to next life: 29:00", GameGlobal.targetStyle);
		time.setFontScale(1.09375f);
		// Green is 0xEA / 0xFF, about 0.918, which with full red and no blue gives a yellow tint.
		time.setColor(1f, (float) 0xEA / 0xFF, 0f, 1f);
		time.setAlignment(Align.center);
		
		close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
		titleBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
		bottomBg = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
		bigBg = Resource.getInstance().getImage(1, "bg_dachuangkou2");
		wordImage = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		wordImage.setBounds(81f, 209f, 378f, 151f);
		
		description = new Label("Purchase a full set of lives!", GameGlobal.fghStyle);
		description.setFontScale(1.0666667f);
		description.setAlignment(Align.center);
		description.setWidth(345f);
		description.setHeight(114f);
		description.setWrap(true);
		
		buy = new BuyButton();
		buy.setPrice(PRICE);

		addActors();
		
		placeActors();
		
		addListener(this);
	}
	
	@Override
	public void act(float delta) {
		long now = System.currentTimeMillis();
		// The millisecond gap is cast to int before dividing. For example, 95,000 ms gives 95 s,
		// shown as 01:35.
		int left = (int) (nextLife - now) / 1000;
		int min = left / 60;
		int sec = left % 60;
		time.setText("Time to next life: " + dft.format(min) + ":" + dft.format(sec));
		// Each expiry grants exactly one life and restarts the timer from now rather than from the
		// old due time. The cap test uses ==, and reaching the cap hides the countdown.
		if (left <= 0 && !fullLife) {
			int life = GameGlobal.pref.getLifes() + 1;
			GameGlobal.pref.setLifes(life);
			GameGlobal.pref.setLastLife(now);
			nextLife = now + 30 * 60 * 1000;
			// This cap rule also appears in handle and recoverLife; all three must agree.
			int maxLifes = GameGlobal.pref.getProp(15) >= 0 ? 9 : 6;
			if (life == maxLifes) {
				fullLife = true;
				time.setVisible(false);
			}
		}
		
		super.act(delta);
	}
	
	public void addActors(){
		addActor(close);
		addActor(titleBg);
		addActor(bottomBg);
		addActor(bigBg);
		addActor(heart);
		addActor(time);
		addActor(wordImage);
		addActor(description);
		addActor(title);
		addActor(buy);
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		
		// Same x formula as the achievement dialog. The dialog starts at the top of the stage and
		// slides down to the vertically centred y in 0.5 s. Each setPosition triggers
		// positionChanged, which keeps the coin display pinned.
		float x = stage.getWidth()/2 - background.getWidth();
		float y = (stage.getHeight() - background.getHeight())/2;
		setPosition(x, stage.getHeight());
		addAction(Actions.moveTo(x, y, 0.5f, Interpolation.swingOut));
		
		recoverLife();
		
		String[] keys = new String[] { "Type", "Day", "Level" };
		// Logs whether the dialog was opened manually or automatically, together with install day
		// and level.
		String[] values = new String[] { mDispatcher == "Manual" ? "Manual" : "Auto"
				, String.valueOf(GameGlobal.kDaysAfterInstall)
				, String.valueOf(Var.levelId) };
		GameGlobal.doodle.logEvent( "BuyLife_Open", keys, values);
	}

	@Override
	public boolean handle(Event event) {
		Preference pref = GameGlobal.pref;
		if(event instanceof ButtonEvent){
			Actor target = event.getTarget();
			// Close hides the dialog and reports false. The first time it closes with fewer than 6
			// lives, it also marks that flag and shows a notification dialog. The event is
			// consumed.
			if(target == close){
				hide();
				if(callback!=null){
					callback.onComplete(false);
				}
				if(GameGlobal.pref.getLifes() < 6 && GameGlobal.pref.isFirstWithoutLife()) {
					GameGlobal.pref.checkFirstWithoutLife();
					stage.showDialog(new NotificationEnsureDialog());
				}
				return true;
			} else if(target == buy){
				int coins = pref.getCoins();
				// Short of coins, the coin shop opens, tagged with this source, and the event is
				// not consumed. At the cap the dialog just hides with no charge. Otherwise lives
				// are set to the cap, 100 coins are spent, the last-life time restarts, and the
				// callback gets true before hiding.
				if (coins < PRICE) {
					CoinShopDialog dialog = SingleScreen.getInstance().getCoinShopDialog();
					dialog.setDipatchedBy("Buy_Life");
					stage.showDialog(dialog);
				} else {
					int life = pref.getLifes();
					int maxLifes = GameGlobal.pref.getProp(15) >= 0 ? 9 : 6;
					if (life == maxLifes){
						hide();
					} else{
						Resource.getInstance().playSound(32);
						pref.setLifes(maxLifes);
						pref.setCoins(coins - PRICE);
						GameGlobal.pref.setLastLife(System.currentTimeMillis());
						if(callback!=null){
							callback.onComplete(true);
						}
						hide();
					}
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void handleBackKey() {
		hide();
		if(GameGlobal.pref.getLifes() < 6 && GameGlobal.pref.isFirstWithoutLife()) {
			GameGlobal.pref.checkFirstWithoutLife();
			stage.showDialog(new NotificationEnsureDialog());
		}
	}
	
	@Override
	public void hide() {
		addAction(Actions.moveTo(getX(), stage.getHeight(), 0.5f, Interpolation.swingIn));
		super.hide(null);
	}
	
	public void placeActors(){
		close.setPosition(428f, 586f);
		titleBg.setPosition(67f, 635f);
		bottomBg.setPosition(356f, 588f);
		bigBg.setPosition(125f, 599f);
		description.setPosition(97f, 227f);
		buy.setPosition(142f, 89f);
		buy.setPrice(PRICE);
		time.setBounds(97f, 365f, 345f, 50f);
	}

	/**
	 * Fills in the countdown text straight away so it is correct before the first act call. At the
	 * cap, the label is hidden instead and act grants nothing.
	 */
	public void recoverLife(){
		time.setVisible(true);
		long maxTime = 30 * 60;
		nextLife = MyGame.computeLife() + maxTime * 1000;
		int maxLifes = GameGlobal.pref.getProp(15) >= 0 ? 9 : 6;
		if (GameGlobal.pref.getLifes() == maxLifes) {
			fullLife = true;
			time.setVisible(false);
		} else {
			fullLife = false;
			long left = (nextLife - System.currentTimeMillis())/1000;
			int min = (int) left / 60;
			int sec = (int) left % 60;
			time.setText("Time to next life: " + dft.format(min) + ":" + dft.format(sec));
		}
	}
	
	public void setCallback(PopCallback cb){
		callback = cb;
	}
}
