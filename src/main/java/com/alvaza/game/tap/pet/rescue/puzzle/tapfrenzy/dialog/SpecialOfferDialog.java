/*
 * Special-offer pop-up that reuses PopDialog's frame. Each time it is shown, it picks one prop by
 * weighted random choice and offers a bundle of it for coins. callbackBeforeShow positions the
 * dialog, chooses propId, fills the title, description, price and icon, and logs the opening; if
 * no prop qualifies it hides at once. The buy handler reads that same propId, so it depends on
 * callbackBeforeShow having run first.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PropInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.BuyButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ShowCoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class SpecialOfferDialog extends PopDialog {
	// design
	Image icon, ornamentTop, ornamentBottom;
	Image specialImage, bg_count;
	Label count;
	Image textImage;
	Label desc;
	Label title;
	Image bg_desc;
	
	BuyButton buy;
	ShowCoinActor showCoin;
	
	// button cliked
	ButtonListener btnListener;
	
	// data
	int propId;
	
	public SpecialOfferDialog() {
		super();
		
		icon = Resource.getInstance().getImage(1, "btn_pub_chuizi");
		buy = new BuyButton();
		ornamentTop = Resource.getInstance().getImage(0, "btn_teshu_huawen");
		specialImage = Resource.getInstance().getImage(0, "btn_teshu_Special");
		ornamentBottom = Resource.getInstance().getImage(0, "btn_teshu_huawen_down");
		bg_count = Resource.getInstance().getImage(4, "btn_teshu_number");
		// The fixed "x9" text matches the nine items added on each purchase.
		count = new Label("x9", GameGlobal.targetStyle);
		count.setFontScaleX(1.09375f);
		count.setFontScaleY(1.25f);
		count.setAlignment(Align.center);
		
		textImage = Resource.getInstance().getImage(0, "btn_teshu_wenzi");
		desc = new Label("Use a Block Buster to smash a regular or multiplier block!",
				GameGlobal.fghStyle);
		desc.setFontScaleY(4.0f / 3f);
		desc.setAlignment(Align.center);
		desc.setWrap(true);
		bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
		// These bounds must be set before placeActors runs, because placeActors copies them onto
		// the description label.
		bg_desc.setBounds(63, 186, 410, 127);
		
		title = new Label("Options", GameGlobal.titleStyle);
		title.setAlignment(Align.center);
		title.setBounds(113, 678, 314, 80);
		
		showCoin = new ShowCoinActor();
		
		// add actors
		addActors();
		
		// place actors
		placeActors();

		btnListener = new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				
				if (src == close) {
					// close this dialog
					SpecialOfferDialog.this.hide();
				} else if (src == buy) {
					// buy this prop
					PropInfo prop = Var.props[propId];
					
					Preference pref = GameGlobal.pref;
					int coins = pref.getCoins();
					
					// stat section
					String[] keys = {"Cost", "Type", "Wealth"};
					// Logged before the coin check, so every buy attempt is recorded with the
					// balance before any deduction.
					String[] values = {String.valueOf(prop.price_special),
							prop.name, String.valueOf(coins)};
					GameGlobal.doodle.logEvent("SpecialOffer", keys, values);
					
					// With 500 coins and a price of 300 the purchase goes through, leaving 200
					// coins and raising a held count of 2 to 11. With 200 coins the coin shop
					// dialog is shown and true is returned, with coins and props left untouched.
					if (coins < prop.price_special) {
						// jump to recharge dialog
						MyStage stage = (MyStage) getStage();
						
						CoinShopDialog dia = SingleScreen.getInstance()
								.getCoinShopDialog();
						dia.setDipatchedBy("Buy_SpecialOffer");
						stage.showDialog(dia);
						
						return true;
					}
					
					// success
					coins -= prop.price_special;
					// add prop
					int count = pref.getProp(propId);
					// Fixed bundle size.
					count += 9;
					// update states
					pref.setCoins(coins);
					pref.setProp(propId, count);
					
					// success effect
					Resource.getInstance().playSound(41);
					
					// stat consumption
					String[] consumeKeys = { "Type",
					"Coins" };
					String[] consumeValues = { "SpecialOffer",
							String.valueOf(prop.price_special) };
					GameGlobal.doodle.logEvent("Coins_Freely",
							consumeKeys, consumeValues);
					
					// achievement
					if (GameGlobal.pref.getAchieve(20) == 0) {
						// The flag is set to 1 before the pop-up shows, so later purchases skip it
						// while the flag stays 1.
						GameGlobal.pref.setAchieve(20, 1);
						
						SingleScreen.getInstance().getAchivePopDialog().setId(20);
						SpecialOfferDialog.this.stage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
					}
					
					SpecialOfferDialog.this.hide();
				}
				
				return false;
			}
		};
		addListener(btnListener);
	}

	public void addActors() {
		// add actors
		addActor(ornamentTop);
		addActor(specialImage);
		addActor(textImage);
		addActor(ornamentBottom);
		addActor(bg_desc);
		addActor(icon);
		addActor(bg_count);
		addActor(count);
		addActor(desc);
		addActor(title);
		addActor(buy);
		addActor(showCoin);
	}

	/**
	 * time to show this dialog
	 * @param stage the stage the dialog is shown on
	 */
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);

		// The dialog is moved first because showCoin's offset below is computed from getX() and
		// getY(). The x formula puts the background's right edge at the stage centre: a 720-wide
		// stage and a 270-wide background give x = 90.
		float view_width = stage.getWidth();
		float view_height = stage.getHeight();
		
		// update dialog
		setPosition(view_width / 2 - mBackground.getWidth()
				, (view_height - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, view_width, view_height);
		
		// get a suitable prop
		Preference pref = GameGlobal.pref;
		
		// Candidates are ids 1 to 19 with a positive special_offer weight and a stored count that
		// is not negative; their weights are summed into count.
		Array<Integer> ids = new Array<>(32);
		int count = 0;
		for (int i = 1; i < 20; i++) {
			PropInfo prop = Var.props[i];
			
			// check condition
			if (prop.special_offer > 0) {
				if (pref.getProp(i) >= 0) {
					count += prop.special_offer;
					ids.add(i);
				}
			}
		}
		
		// get a random value
		int value = count > 0 ? GameGlobal.rand.nextInt(count) : 0;
		
		// find the corresponding propId
		count = 0;
		// A cumulative walk maps the random value to a prop. With candidates 3 and 5 weighted 2
		// and 1, count is 3; values 0 and 1 pick prop 3 and value 2 picks prop 5. With no
		// candidates, count stays 0 and the loop never runs.
		propId = 0;
		for (int i = 0; i < ids.size; i++) {
			int tmp = ids.get(i);
			count += Var.props[tmp].special_offer;
			if (value < count) {
				propId = tmp;
				break;
			}
		}
		
		// propId 0 means nothing qualified, so the dialog hides and returns before texts, price or
		// logging are touched.
		if (propId == 0) {
			// don't display
			hide();
			return;
		}
		
		// arrange parmeters according to propId
		PropInfo prop = Var.props[propId];
		
		title.setText(prop.name);
		desc.setText(prop.desc);
		buy.setPrice(prop.price_special);
		
		// showCoin is then placed at (-getX(), stage height - its height - getY()) in dialog
		// coordinates, which cancels the dialog's offset and pins it to the stage's top-left
		// corner.
		icon.setDrawable(Resource.getInstance().getPropDrawable(propId));
		
		// UI position
		showCoin.setPosition(-getX(), -getY() + stage.getHeight()
				- showCoin.getHeight());
		
		// stat
		String[] keys = { "Type", "Level" };
		String[] values = { prop.name, String.valueOf(Var.levelId) };
		GameGlobal.doodle.logEvent("SpecialOffer_Opened", keys, values);
	}

	public void placeActors() {
		// UI position
		mask.setPosition(4, 398);
		windowImage.setPosition(125, 599);
		ornamentTop.setPosition(88, 378);
		specialImage.setPosition(-5, 443);
		ornamentBottom.setPosition(382, 6);
		titleImage.setPosition(67, 635);
		decorImage.setPosition(356, 588);
		close.setPosition(428, 586);
		// The label takes the text box's exact bounds so its centred, wrapped text stays inside
		// the box.
		desc.setBounds(bg_desc.getX(), bg_desc.getY(), bg_desc.getWidth(), bg_desc.getHeight());
		icon.setPosition(210, 424);
		title.setPosition(110, 671);
		buy.setPosition(148, 62);
		bg_count.setPosition(300, 408);
		// Sized to the badge image so the centred count text sits over it.
		count.setBounds(301, 411, bg_count.getWidth(), bg_count.getHeight());
		textImage.setPosition(69, 332);
	}
}
