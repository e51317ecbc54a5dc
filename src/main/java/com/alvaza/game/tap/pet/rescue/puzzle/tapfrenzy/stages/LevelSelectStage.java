/*
 * The level map stage. The constructor builds a button, number and lock for each level from 1 to
 * Var.levels.length - 1 inside a ScrollPane that scrolls only vertically, plus a top bar and a
 * bottom bar. callbackBeforeShow refreshes everything from the preferences and scrolls to the
 * current level, and act() refreshes the lives once a second. handle() is the single listener for
 * the back key, the bar buttons, the level buttons (open only up to the current level) and the
 * PlayEvent that starts loading.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.LevelSelect2GameLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ShowCoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyLifeDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.WitchShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.PlayEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.ShopButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

/**
 * The level map: a scrolling grid of the levels, ten to a chapter, open up to the saved current
 * level and locked after it; the coins, the lives with the time to the next one, the three fixed
 * boosters, the shop and the achievements. An open level opens GamePrepareDialog, whose Play comes
 * back as a PlayEvent and starts the level; the back key goes to the main menu.
 */
public class LevelSelectStage extends MyStage implements EventListener {
	static final int COLUMNS = 5;
	/**
	 * Prop ids in display order, from left to right.
	 */
	static final int[] BOOSTERS = { 2, 3, 1 };

	SingleScreen screen;
	ScrollPane pane;
	PetButton[] levels;
	Image[] locks;
	PetButton heart, achieve;
	ShopButton shop;
	Label lifeNum, lifeTime, achieveNum;
	Image[] boosters = new Image[BOOSTERS.length];
	Label[] boosterNum = new Label[BOOSTERS.length];
	TextureRegionDrawable lock = Resource.getInstance().getTextureRegionDrawable(1, "btn_pub_lock");
	DecimalFormat dft = new DecimalFormat("00");
	float clock;

	public LevelSelectStage(float w, float h, boolean keepAspectRatio, SingleScreen s) {
		super(w, h, keepAspectRatio, s.getSprite());
		screen = s;

		Table grid = new Table();
		TextureRegion button = Resource.getInstance().getTextureRegion(0, "btn_level");
		// Sized to Var.levels.length with index 0 unused, so levels[i] is level i.
		levels = new PetButton[Var.levels.length];
		locks = new Image[Var.levels.length];
		for (int i = 1; i < levels.length; i++) {
			// A chapter heading spans all five columns before levels 1, 11, 21 and so on; i / 10 +
			// 1 gives chapter 2 for level 11. Rows also break before 6, 16 and so on, so each
			// chapter is two rows of five.
			if (i % 10 == 1) {
				grid.row();
				grid.add(new Label("Chapter " + (i / 10 + 1), GameGlobal.titleStyle)).colspan(COLUMNS).pad(20);
				grid.row();
			} else if (i % COLUMNS == 1) {
				grid.row();
			}
			levels[i] = new PetButton(button);
			Group cell = new Group();
			cell.setSize(levels[i].getWidth(), levels[i].getHeight());
			Label num = new Label(String.valueOf(i), GameGlobal.titleStyle);
			num.setAlignment(Align.center);
			num.setBounds(0, 0, cell.getWidth(), cell.getHeight());
			// The number and the lock ignore touch, so a tap anywhere on the cell reaches the
			// button beneath.
			num.setTouchable(Touchable.disabled);
			locks[i] = Resource.getInstance().getImage(1, "btn_pub_lock");
			locks[i].setPosition((cell.getWidth() - locks[i].getWidth()) / 2, (cell.getHeight() - locks[i].getHeight()) / 2);
			locks[i].setTouchable(Touchable.disabled);
			cell.addActor(levels[i]);
			cell.addActor(num);
			cell.addActor(locks[i]);
			grid.add(cell).size(cell.getWidth(), cell.getHeight()).pad(14);
		}
		pane = new ScrollPane(grid);
		pane.setScrollingDisabled(true, false);
		// The pane leaves 140 px at the top and 140 px at the bottom for the bars.
		pane.setBounds(0, 140, getWidth(), getHeight() - 280);
		addActor(pane);

		ShowCoinActor coins = new ShowCoinActor();
		coins.setPosition(10, getHeight() - coins.getHeight() - 20);
		heart = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_heart"));
		heart.setPosition(560, getHeight() - heart.getHeight() - 10);
		lifeNum = new Label("0", GameGlobal.titleStyle);
		lifeNum.setBounds(heart.getRight() + 10, heart.getY(), 60, heart.getHeight());
		lifeTime = new Label("00:00", GameGlobal.targetStyle);
		lifeTime.setBounds(heart.getX(), heart.getY() - 40, 180, 36);
		addActor(coins);
		addActor(heart);
		addActor(lifeNum);
		addActor(lifeTime);

		for (int i = 0; i < BOOSTERS.length; i++) {
			// Each booster starts as a lock icon; callbackBeforeShow swaps in the prop's icon once
			// it is unlocked.
			boosters[i] = new Image(lock);
			boosters[i].setBounds(20 + i * 110, 30, 90, 90);
			boosterNum[i] = new Label("", GameGlobal.targetStyle);
			boosterNum[i].setBounds(20 + i * 110, 10, 90, 30);
			boosterNum[i].setAlignment(Align.right);
			addActor(boosters[i]);
			addActor(boosterNum[i]);
		}
		shop = new ShopButton();
		shop.setPosition(560, 15);
		achieve = new PetButton(Resource.getInstance().getTextureRegion(0, "btn_achievement"));
		achieve.setPosition(680, 15);
		achieveNum = new Label("0", GameGlobal.targetStyle);
		// The badge sits at the achievements button's top-right corner and ignores touch, so taps
		// reach the button.
		achieveNum.setPosition(achieve.getRight() - 20, achieve.getTop() - 20);
		achieveNum.setTouchable(Touchable.disabled);
		addActor(shop);
		addActor(achieve);
		addActor(achieveNum);

		addListener(this);
	}

	@Override
	public void callbackBeforeShow() {
		int current = GameGlobal.pref.getCurrentLevel();
		// Levels above the saved current level show a lock; handle() applies the same test to
		// taps.
		for (int i = 1; i < levels.length; i++)
			locks[i].setVisible(i > current);
		for (int i = 0; i < BOOSTERS.length; i++) {
			int n = GameGlobal.pref.getProp(BOOSTERS[i]);
			// A negative count means the booster is locked: it shows the lock icon and no count.
			// Otherwise it shows "x" and the count, including "x0".
			boosters[i].setDrawable(n < 0 ? lock : Resource.getInstance().getPropDrawable(BOOSTERS[i]));
			boosterNum[i].setText(n < 0 ? "" : "x" + n);
		}
		recoverLife();
		updateAchieveNum();

		// If the saved current level is past the last index, the last level's cell is used
		// instead.
		Actor cell = levels[Math.min(current, levels.length - 1)].getParent();
		// layout() runs first so the cell's coordinates are valid for scrollTo. updateVisualScroll
		// then jumps there without the scroll animation.
		pane.layout();
		pane.scrollTo(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight(), true, true);
		pane.updateVisualScroll();
	}

	/**
	 * Shows the lives, after giving back those earned meanwhile, and the time to the next one while
	 * below the cap (a life every 30 minutes, as BuyLifeDialog counts).
	 */
	public void recoverLife() {
		// As in NotificationEnsureDialog, the next life comes 30 minutes after computeLife()'s
		// time.
		long nextLife = MyGame.computeLife() + 30 * 60 * 1000L;
		int lifes = GameGlobal.pref.getLifes();
		int maxLifes = GameGlobal.pref.getProp(15) >= 0 ? 9 : 6;
		lifeNum.setText(String.valueOf(lifes));
		lifeTime.setVisible(lifes < maxLifes);
		// Floored at zero and shown as minutes and seconds; for example, 754 s left shows 12:34.
		long left = Math.max(0, (nextLife - System.currentTimeMillis()) / 1000);
		lifeTime.setText(dft.format(left / 60) + ":" + dft.format(left % 60));
	}

	/**
	 * The badge on the achievements button: how many achievements are reached (status 1) and not
	 * yet collected.
	 */
	public void updateAchieveNum() {
		int n = 0;
		// Index 0 and null entries are skipped, and only status 1 is counted.
		for (int i = 1; i < Var.achieves.length; i++)
			if (Var.achieves[i] != null && GameGlobal.pref.getAchieve(i) == 1)
				n++;
		achieveNum.setText(String.valueOf(n));
		achieveNum.setVisible(n > 0);
	}

	@Override
	public void act(float delta) {
		// Lives are refreshed once a second rather than every frame. clock resets to 0, dropping
		// the fraction of a second left over.
		clock += delta;
		if (clock >= 1) {
			clock = 0;
			recoverLife();
		}
		super.act(delta);
	}

	/**
	 * LevelSelect2GameLoader loads the level's atlases, and for the first level of a chapter (1, 11,
	 * 21, ...) also the chapter's cut scene, which then opens before the game.
	 */
	private void startLevel() {
		screen.loading(new LevelSelect2GameLoader() {
			@Override
			public void AfterLoad() {
				super.AfterLoad();
				// Var.levelId % 10 == 1 marks the first level of a chapter. After the loader's own
				// AfterLoad, the cut scene is set as the stage.
				if (Var.levelId % 10 == 1) {
					SingleScreen.getInstance().background = null;
					SingleScreen.getInstance().setStage(new CutSceneStage(SingleScreen.getInstance()));
				}
			}
		});
	}

	@Override
	public boolean handle(Event e) {
		if (backKeyPressed(e)) {
			// With no dialog open, the back key goes to the main menu. Otherwise the top dialog
			// handles it if it can, or is hidden. The key is always consumed.
			if (top == 0)
				screen.setStage(screen.getMainStage());
			else if (dialogStack[top - 1] instanceof BackKeyProcessor)
				((BackKeyProcessor) dialogStack[top - 1]).handleBackKey();
			else
				dialogStack[top - 1].hide();
			return true;
		}
		if (e instanceof ButtonEvent) {
			Actor a = e.getTarget();
			if (a == heart) {
				BuyLifeDialog dialog = screen.getBuyLifeDialog();
				dialog.setDipatchedBy("Manual");
				showDialog(dialog);
			} else if (a == shop) {
				showDialog(new WitchShopDialog());
			} else if (a == achieve) {
				showDialog(new AchievementDialog());
			} else {
				for (int i = 1; i < levels.length; i++)
					if (a == levels[i] && i <= GameGlobal.pref.getCurrentLevel()) {
						Var.levelId = i;
						showDialog(screen.getGamePrepareDialog());
					}
			}
		} else if (e instanceof PlayEvent) {
			// The loading uses the Var.levelId set by the earlier tap on a level.
			startLevel();
		}
		return false;
	}
}
