/*
 * Shows a short animated failure banner over a full-screen mask, then either loads level select or
 * passes on to the detailed GameFailDialog. setReason picks the banner texture for the failure
 * cause and logs a "Level_Failed" event. callbackBeforeShow stacks and centers the two sprites and
 * plays a shrink animation whose last step hides the dialog and branches on gameStage.operatored.
 * When that flag is set it also takes one life and counts the loss toward achievement 10. The
 * GameFailDialog is created once in the constructor and reused on every failure.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Game2LevelSelectLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.SpriteActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class FailDialog extends Dialog {
	/**
	 * Reason codes for setReason; any other value keeps the current word texture and logs "No
	 * Reason".
	 */
	public static final int GIVEUP = -1;
	public static final int SCORE = 3;
	public static final int CLEAR = 4;
	public static final int COLLECT = 5;
	public static final int COLOR = 6;
	public static final int INGOING_LOST_TOOMANY_DIAMONDS = 7;
	public static final int  INGONING_LOST_TOOMANY_BLOCKS = 8;
	/**
	 * Added before the sprite group so it draws underneath it; it is sized to the stage on each
	 * show.
	 */
	Mask mask = new Mask();
	private SpriteActor mGril;
	private SpriteActor mWord;
	private Group mWordAndGirl;
	public GameFailDialog gameFailDialog;

	public FailDialog() {
		addActor(mask);
		mWordAndGirl = new Group();
		addActor(mWordAndGirl);
		mGril=new SpriteActor(Resource.getInstance().getTextureRegion(1,"btn_tuichu"));
		// The default texture is the same as the one the SCORE case uses.
		mWord = new SpriteActor(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", 3));
		mWordAndGirl.addActor(mGril);
		mWordAndGirl.addActor(mWord);
		gameFailDialog = new GameFailDialog();
		
	}

	@Override
	public void callbackBeforeShow(final MyStage stage) {
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		// The group is as wide as the wider sprite and as tall as both stacked, with the word at
		// the bottom; e.g. word 400 wide and mGril 200 gives a 400-wide group and mGril x = 100.
		if (mWord.getWidth()>mGril.getWidth()) {
			mWordAndGirl.setSize(mWord.getWidth(), mWord.getHeight()+mGril.getHeight());
			mWordAndGirl.setPosition((stage.getWidth() - mWordAndGirl.getWidth()) / 2, (stage.getHeight() - mWordAndGirl.getHeight()) / 2);
			mGril.setPosition((mWordAndGirl.getWidth() - mGril.getWidth()) / 2,mWord.getHeight());
		}else {
			mWordAndGirl.setSize(mGril.getWidth(), mWord.getHeight()+mGril.getHeight());
			mWordAndGirl.setPosition((stage.getWidth() - mWordAndGirl.getWidth()) / 2, (stage.getHeight() - mWordAndGirl.getHeight()) / 2);
			mWord.setX((mWordAndGirl.getWidth() - mWord.getWidth()) / 2);
			mGril.setY(mWord.getHeight());
		}
		
		mWordAndGirl.setScale(1.8f);
		// The origin is set to the center so the shrink from 1.8 to 0.8 stays centered on the
		// stage.
		mWordAndGirl.setOrigin(mWordAndGirl.getWidth() / 2, mWordAndGirl.getHeight() / 2);
		final GameStage gameStage = ((GameStage) stage);
		// The shrink runs 0.6s, then waits 0.8s, so the hide-and-branch step fires about 1.4s
		// after showing.
		mWordAndGirl.addAction(
				Actions.sequence(
						Actions.scaleTo(0.8f, 0.8f, 0.6f, Interpolation.pow2Out),
						Actions.delay(0.8f),
						Actions.run(new Runnable() {
                            @Override
                            public void run() {
								hide();
								if (!gameStage.operatored) {
									SingleScreen.getInstance().loading(new Game2LevelSelectLoader());
								}else {
									gameStage.showDialog(gameFailDialog);
								}
                            }
                        })
						));

		if (gameStage.operatored) {
			int lifes = GameGlobal.pref.getLifes();
			// The cap is 9 when prop 15 is 0 or more, otherwise 6; the time is stored only when
			// lives sit at the cap, e.g. cap 6 with 6 lives stores now and leaves 5, while 5 lives
			// stores nothing.
			if (lifes == ((GameGlobal.pref.getProp(15) >= 0) ? 9 : 6)) {
				GameGlobal.pref.setLastLife(System.currentTimeMillis());
			}
			GameGlobal.pref.setLifes(--lifes);

			// The loss counter rises on every operatored failure; at 100 or more, the getAchieve
			// check lets the popup appear only once.
			int v = GameGlobal.pref.getLoseLife() + 1;
			GameGlobal.pref.setLoseLife(v);
			if (v >= 100) {
				if (GameGlobal.pref.getAchieve(10) == 0) {
					GameGlobal.pref.setAchieve(10, 1);
					SingleScreen.getInstance().getAchivePopDialog().setId(10);
					stage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
				}
			}
		}
		SingleScreen.getInstance().setMusic(8, false);
	}

	@Override
	public void hide() {
		// Hides with no follow-up callback.
		super.hide(null);
	}

	public void setReason(int reason) {
		String reason_str = "No Reason";
		switch (reason) {
		case GIVEUP:
			mWord.setTextureRegion(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", -1));
			reason_str = "Giveup";
			break;

		case SCORE:
			mWord.setTextureRegion(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", 3));
			reason_str = "Gain engough score";
			break;

		case CLEAR:
			mWord.setTextureRegion(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", 4));
			reason_str = "Clear the screen";
			break;

		case COLLECT:
			mWord.setTextureRegion(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", 5));
			reason_str = "Collect engough diamonds";
			break;

		case COLOR:
			mWord.setTextureRegion(Resource.getInstance().getTextureRegion(5,"bg_target_faild_word", 6));
			reason_str = "Color Blocks";
			break;

			case INGOING_LOST_TOOMANY_DIAMONDS:
				mWord.setTextureRegion(Resource.getInstance().getAtlas("world/wood.atlas").findRegion("Lost-too-many-stardusts"));
				reason_str = "Lost too many diamonds";
			break;
			case INGONING_LOST_TOOMANY_BLOCKS:
				mWord.setTextureRegion(Resource.getInstance().getAtlas("world/wood.atlas").findRegion("Lost-too-many-blocks"));
				reason_str = "Lost too many blocks";
				break;
		}
		// Drops any animation still queued from an earlier showing, including its pending
		// hide-and-branch step.
		mWordAndGirl.clearActions();

		// Parallel key and value arrays: the current level id and the reason text chosen above.
		String[] p = {"Level", "Reason"};
		String[] v = {String.valueOf(Var.levelId), reason_str};
		GameGlobal.doodle.logEvent("Level_Failed", p, v);
	}
}
