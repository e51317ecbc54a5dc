package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.CloseEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.PlayEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

/**
 * Shows level Var.levelId with its goals and best score before it starts, on the level map and on
 * GameStage (replay, next level). Play needs a life (else the buy-lives dialog opens over it), then
 * hides it and sends the stage a PlayEvent; close and the back key hide it and send a CloseEvent.
 */
public class GamePrepareDialog extends PopDialog {
	TextureRegionDrawable target_clear = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_cleanup");
	TextureRegionDrawable target_score = Resource.getInstance().getTextureRegionDrawable(1, "btn_score");
	TextureRegionDrawable target_collect = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_Stardusts");
	TextureRegionDrawable target_color = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_Specified");
	TextureRegionDrawable target_step = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_move");
	TextureRegionDrawable target_time = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_seconds");

	Label title, target1, target2, best;
	Image main_desc, sec_desc;
	Table table;
	PetButton play;

	public GamePrepareDialog() {
		title = new Label("Level 001", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);

		main_desc = new Image(target_score);
		sec_desc = new Image(target_step);
		target1 = new Label("Get 00000 Points", GameGlobal.targetStyle);
		target2 = new Label("In 00 Moves", GameGlobal.targetStyle);
		table = new Table();
		table.setBounds(67, 380, 400, 190);

		best = new Label("Best: 0", GameGlobal.fghStyle);
		best.setAlignment(Align.center);
		best.setBounds(83, 290, 368, 60);

		play = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_play"));
		play.setPosition(142, 100);

		addActor(title);
		addActor(table);
		addActor(best);
		addActor(play);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == play) {
					play();
				} else if (src == close) {
					handleBackKey();
				}
				return false;
			}
		});
	}

	private void play() {
		MyGame.computeLife();
		if (GameGlobal.pref.getLifes() <= 0) {
			Dialog dialog = SingleScreen.getInstance().getBuyLifeDialog();
			dialog.setDipatchedBy("Auto");
			stage.showDialog(dialog);
			return;
		}
		leave(Pools.obtain(PlayEvent.class));
	}

	private void leave(Event e) {
		MyStage s = stage;
		hide();
		s.getRoot().fire(e);
		Pools.free(e);
	}

	private void setGoal(Image icon, Label text, int type, LevelInfo info) {
		switch (type) {
			case 1:
				icon.setDrawable(target_score);
				text.setText("Get " + info.Score + " Points");
				break;
			case 2:
				icon.setDrawable(target_clear);
				text.setText("Clear " + info.Clear + "% of the Blocks");
				break;
			case 3:
				icon.setDrawable(target_collect);
				text.setText("Rescue " + info.Stardust + " Pet Birds");
				break;
			case 4:
				icon.setDrawable(target_color);
				text.setText("Clear Specified Blocks");
				break;
		}
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());

		title.setText("Level " + new DecimalFormat("000").format(Var.levelId));
		LevelInfo info = Var.levels[Var.levelId];
		table.clearChildren();
		table.add(main_desc).padRight(20);
		table.add(target1).left();
		setGoal(main_desc, target1, info.Major, info);
		// The minor goal: 1 a time limit, 2 a move limit, 3 a score.
		if (info.Minor != 0) {
			table.row();
			table.add(sec_desc).padRight(20);
			table.add(target2).left();
			if (info.Minor == 1) {
				sec_desc.setDrawable(target_time);
				target2.setText("In " + info.Time + " Seconds");
			} else if (info.Minor == 2) {
				sec_desc.setDrawable(target_step);
				target2.setText("In " + info.Step + " Moves");
			} else {
				setGoal(sec_desc, target2, 1, info);
			}
		}
		best.setText("Best: " + GameGlobal.pref.getScore(Var.levelId));
	}

	@Override
	public void handleBackKey() {
		leave(Pools.obtain(CloseEvent.class));
	}
}
