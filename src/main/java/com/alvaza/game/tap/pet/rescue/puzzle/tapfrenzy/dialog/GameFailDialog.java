/*
 * Detailed failure panel, built once at fixed coordinates inside the `bottom` group and refilled
 * on each show with the level title, goal rows, best score and the current score. setStatus must
 * come before showing, because setTarget reads its flags to swap the icon of each unmet goal for
 * the fail icon. On hide the whole panel slides down, and the stage removes it after a short
 * delay. A single button listener sends close to level select, replay to the buy-life or prepare
 * dialog depending on remaining lives, and shop to a new WitchShopDialog.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Game2LevelSelectLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.ImageButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.HalfImage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.ShopButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

public class GameFailDialog extends AdsDialog {

	Group top;

	/**
	 * Icons that setTarget swaps into main_desc and sec_desc; target_fail replaces a goal's icon
	 * when setStatus marked it unmet.
	 */
	private TextureRegionDrawable target_clear = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_cleanup");
	private TextureRegionDrawable target_score = Resource.getInstance().getTextureRegionDrawable(1,"btn_score");
	private TextureRegionDrawable target_collect = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_Stardusts");
	private TextureRegionDrawable target_color = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_Specified");
	private TextureRegionDrawable target_step = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_move");
	private TextureRegionDrawable target_time = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_seconds");
	private TextureRegionDrawable target_fail = Resource.getInstance().getTextureRegionDrawable(1,"btn_target_fail");

	/**
	 * Every visible part sits in this group, so show and hide reposition the whole panel by moving
	 * only bottom.
	 */
	Group bottom = new Group();
	Label title;
	ImageButton close;
	HalfImage bg_target;

	Image sec_desc;
	Image main_desc;
	Label target1;
	Label target2;
	Table table;

	Label score;
	Label best;
	PetButton replay;
	ShopButton shop;

	ButtonListener btnListener;
	boolean main,sec;

	public GameFailDialog() {
		super(-1, false);

		HalfImage top = new HalfImage(Resource.getInstance().getTextureRegion(1,"bg_denglu"));
		top.setPosition(142, -63);
		bottom.addActor(top);

		Image bg = Resource.getInstance().getImage(1,"bg_background");
		// With origin (0,0) the doubled image grows up and right from (23, 67), not around its
		// center.
		bg.setScale(2);
		bg.setOrigin(0, 0);
		bg.setPosition(23, 67);
		bottom.addActor(bg);


		Image bg_title_background = Resource.getInstance().getImage(1,"bg_title_background");
		bg_title_background.setPosition(149, 797);
		bottom.addActor(bg_title_background);

		Group titleGroup = new Group();
		titleGroup.setRotation(6.0095654f);
		titleGroup.setPosition(223, 844);
		title = new Label("Level 001", GameGlobal.titleStyle);
		title.setFontScale(1.1555556f);
		title.setAlignment(Align.center);
		titleGroup.addActor(title);
		bottom.addActor(titleGroup);

		close = new ImageButton(Resource.getInstance().getTextureRegion(1,"bg_quite"));
		close.setPosition(566, 724);
		bottom.addActor(close);

		Image bg_quite2 = Resource.getInstance().getImage(1,"bg_quite2");
		bg_quite2.setPosition(482, 770);
		bottom.addActor(bg_quite2);

		Image bg_background2 = Resource.getInstance().getImage(1,"bg_background2");
		bg_background2.setPosition(196, 752);
		bottom.addActor(bg_background2);


		Image bg_target_background = Resource.getInstance().getImage(2,"bg_target_background_up");
		bg_target_background.setPosition(140, 176);
		bottom.addActor(bg_target_background);

		bg_target = new HalfImage(Resource.getInstance().getTextureRegion(2,"bg_target_failed"));
		bg_target.setPosition(105, 356);
		bottom.addActor(bg_target);

		// These icons and target labels are not added to bottom here; setTarget places them into
		// the table, which covers bg_target.
		sec_desc = Resource.getInstance().getImage(1,"btn_target_fail");
		sec_desc.setPosition(120, 407);
		main_desc = Resource.getInstance().getImage(1,"btn_target_fail");
		main_desc.setPosition(120, 495);

		target1 = new Label("Get 5642 Points", GameGlobal.targetStyle);
		target1.setFontScale(1.0625f);
		target1.setAlignment(Align.left);
		target1.setBounds(180, 501, 314, 45);

		target2 = new Label("Clear 80% of the blocks", GameGlobal.targetStyle);
		target2.setFontScale(1.0625f);
		target2.setAlignment(Align.left);
		target2.setBounds(180, 410, 333, 45);

		table = new Table();
		bottom.addActor(table);

		score = new Label("Score:00000", GameGlobal.targetStyle);
		score.setFontScale(1.09375f);
		score.setAlignment(Align.center);
		score.setBounds(166, 219, 193, 89);
		bottom.addActor(score);

		best = new Label("Best:000000", GameGlobal.fghStyle);
		best.setColor(0.14901961f, 0.3372549f, 0.76862746f, 1);
		best.setAlignment(Align.center);
		best.setFontScale(1.1666666f);
		best.setBounds(234, 0, 337, 78);
		bottom.addActor(best);


		Image pic_break_heart = Resource.getInstance().getImage(2,"pic_break_heart");
		pic_break_heart.setPosition(371, 189);
		bottom.addActor(pic_break_heart);

		Image pic_failed = Resource.getInstance().getImage(2,"pic_failed");
		pic_failed.setOrigin(0, 0);
		pic_failed.setScale(2);
		pic_failed.setPosition(201, 517);
		bottom.addActor(pic_failed);

		replay = new PetButton(Resource.getInstance().getTextureRegion(2,"btn_pub_retry"));
		replay.setPosition(556, 302);
		bottom.addActor(replay);

		shop = new ShopButton();
		// getHeight is an int, so 36000 / height is integer division; e.g. height 1920 gives 18
		// and y 982, height 1200 gives 30 and y 970.
		shop.setPosition(548, 1000 - 36000 / Gdx.graphics.getHeight());
		shop.setScale(1.1f);
		bottom.addActor(shop);

		addActor(bottom);
		// Copied only after bg_target is positioned, so the goal rows lay out over that image.
		table.setBounds(bg_target.getX(), bg_target.getY(), bg_target.getWidth(), bg_target.getHeight());

		// Returns true when close or replay handled the event; every other target, including shop
		// after it opens its dialog, returns false.
		btnListener = new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				boolean res = true;
				Actor button = event.getTarget();
				if (button == close) {
					handleBackKey();
				} else if (button == replay) {
					SingleScreen.getInstance().stopMusic();
					MyGame.computeLife();
					// Lives are read after MyGame.computeLife; at zero or below the buy-life
					// dialog opens tagged "Auto" and this panel stays up, otherwise the replay is
					// logged, this panel hides and the prepare dialog opens.
					if (GameGlobal.pref.getLifes() <= 0) {
						Dialog dialog = SingleScreen.getInstance().getBuyLifeDialog();
						dialog.setDipatchedBy("Auto");
						stage.showDialog(dialog);
						return true;
					} else {
						GameGlobal.doodle.logEvent("Level_Play_Replay", "Level", Var.levelId);
						hide();
						stage.showDialog(SingleScreen.getInstance().getGamePrepareDialog());
					}
				} else {
					if (button == shop) {
						stage.showDialog(new WitchShopDialog());
					}
					res = false;
				}

				return res;
			}
		};

		addListener(btnListener);
	}

	/**
	 * A Minor of 0 yields one row (main goal only); any other Minor adds a second row. Major 1–4
	 * selects score, clear percent, collect or color; Minor 1–3 selects time, moves or score. An
	 * unknown code only prints a message and keeps the previous icon and text.
	 */
	private void setTarget(LevelInfo info) {
		// Clearing first stops rows from piling up across repeated shows.
		table.clearChildren();
		if (info.Minor == 0) {
			table.add(main_desc);
			table.add(target1);
			switch (info.Major) {
				case 1:
					main_desc.setDrawable(target_score);
					target1.setText("Get " + info.Score + " Points");
					break;
				case 2:
					main_desc.setDrawable(target_clear);
					target1.setText("Clear " + info.Clear + "% of the Blocks");
					break;
				case 3:
					main_desc.setDrawable(target_collect);
					target1.setText("Rescue " + info.Stardust + " Pet Birds");
					break;
				case 4:
					main_desc.setDrawable(target_color);
					target1.setText("Clear Specified Blocks");
					break;
				default:
					System.out.println("error info.Major in GamePrepareDialog show");
					break;
			}

		} else {
			table.add(main_desc);
			table.add(target1);
			table.row();
			table.add(sec_desc);
			table.add(target2);

			switch (info.Major) {
				case 1:
					main_desc.setDrawable(target_score);
					target1.setText("Get " + info.Score + " Points");
					break;
				case 2:
					main_desc.setDrawable(target_clear);
					target1.setText("Clear " + info.Clear + "% of the Blocks");
					break;
				case 3:
					main_desc.setDrawable(target_collect);
					target1.setText("Rescue " + info.Stardust + " Pet Birds");
					break;
				case 4:
					main_desc.setDrawable(target_color);
					target1.setText("Clear Specified Blocks");
					break;
				default:
					System.out.println("error info.Major in GamePrepareDialog show");
					break;
			}

			switch (info.Minor) {
				case 1:
					sec_desc.setDrawable(target_time);
					target2.setText("In " + info.Time + " Seconds");
					break;
				case 2:
					sec_desc.setDrawable(target_step);
					target2.setText("In " + info.Step + " Moves");
					break;
				case 3:
					sec_desc.setDrawable(target_score);
					target2.setText("Get " + info.Score + " Points");
					break;
				default:
					System.out.println("error info.Minor in GamePrepareDialog show");
					break;
			}
		}
		// Runs after the switches so it overrides their icons; e.g. setStatus(true, false) with
		// Minor 2 keeps the main goal icon but shows target_fail for the moves row. sec_desc is
		// set even when Minor is 0 and it is not in the table.
		if (!main) {
			main_desc.setDrawable(target_fail);
		}
		if (!sec) {
			sec_desc.setDrawable(target_fail);
		}
	}

	@Override
	public void callbackBeforeShow(final MyStage stage) {
		// Pads to at least three digits: level 7 shows "Level 007", level 1234 shows "Level 1234".
		DecimalFormat f = new DecimalFormat("000");
		title.setText("Level " + f.format(Var.levelId));

		setTarget(Var.levels[Var.levelId]);
		int score = GameGlobal.pref.getScore(Var.levelId);
		best.setText("Best:" + score);

		// Assumes the dialog is shown on a GameStage; any other stage makes this cast throw.
		this.score.setText("Score:\n" + ((GameStage)stage).getAgent().getScore());
		if(top != null) {
			top.remove();
		}
		// The panel's base y is stage height minus 1200; without ad-free it rises by 72000 /
		// screen height, e.g. stage and screen height 1280 give 80 + 56.25 = 136.25.
		float y = stage.getHeight() - 1200;
		if(!GameGlobal.doodle.isAdFree()) {
			bottom.setY(y + 72000 / ((float)Gdx.graphics.getHeight()));
		} else {
			bottom.setY(y);
		}
	    SingleScreen.getInstance().setMusic(10, false);
		// Touch is turned back on here because hide(Runnable) disables it.
		setTouchable(Touchable.enabled);
		// The superclass callback runs last, after all text and position are set.
		super.callbackBeforeShow(stage);
	}

	@Override
	public void handleBackKey() {
		// The level-select load starts only after the slide-out finishes and the dialog is
		// removed; AfterLoad then changes the background, checks special offer 40 and switches to
		// the level-select stage.
		hide(new Runnable() {
			@Override
			public void run() {
				SingleScreen.getInstance().loading(new Game2LevelSelectLoader() {
					@Override
					public void AfterLoad() {
						changeBackground();
						SingleScreen.getInstance().checkSpecialOffer(40);
						SingleScreen.getInstance().setStage(SingleScreen.getInstance().getLevelSelectStage());
					}
				});
			}
		});
	}

	@Override
	public void hide() {
		super.hide(null);
	}

	@Override
	public void hide(final Runnable last) {
		float y = stage.getHeight() - 1200;
		setTouchable(Touchable.disabled);
		// Slides down by height minus half the base y; e.g. stage height 1280 gives y 80, delta
		// 1240, over 0.5s.
		float delta = stage.getHeight() - y / 2;
		bottom.addAction(Actions.sequence(Actions.moveBy(0, -delta, 0.5f, Interpolation.pow2)));
		// The 0.4s delay removes the dialog from the stage before the 0.5s slide finishes, then
		// runs the caller's callback if there is one.
		addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
			@Override
			public void run() {

				stage.hideDialog(GameFailDialog.this);
				if (last != null) {
					last.run();
				}
			}
		})));
	}

/**
 * The flags apply on the next setTarget call: true keeps the goal icon, false shows target_fail in
 * its place.
 */
public void setStatus( boolean main,boolean sec){
	this.main=main;
	this.sec=sec;
}
}
