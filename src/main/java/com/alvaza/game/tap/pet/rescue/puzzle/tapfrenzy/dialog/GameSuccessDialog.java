package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.CloseEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

/**
 * The result panel after SuccessDialog: this score and the best score kept for the level, which
 * it saves. Next and replay open GamePrepareDialog for that level; close and the back key go to
 * the level map (a CloseEvent, GameStage.exitGame).
 */
public class GameSuccessDialog extends PopDialog {
	Label title, score, best;
	PetButton next, replay;

	public GameSuccessDialog() {
		title = new Label("Level 001", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);

		score = new Label("Score: 0", GameGlobal.targetStyle);
		score.setFontScale(1.5f);
		score.setAlignment(Align.center);
		score.setBounds(83, 430, 368, 90);
		best = new Label("Best: 0", GameGlobal.fghStyle);
		best.setFontScale(1.1666666f);
		best.setAlignment(Align.center);
		best.setBounds(83, 330, 368, 70);

		replay = new PetButton(Resource.getInstance().getTextureRegion(2, "btn_pub_retry"));
		next = new PetButton(Resource.getInstance().getTextureRegion(2, "btn_pub_next"));
		replay.setPosition(90, 100);
		next.setPosition(290, 100);

		addActor(title);
		addActor(score);
		addActor(best);
		addActor(replay);
		addActor(next);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == next) {
					Var.levelId++;
					prepare();
				} else if (src == replay) {
					prepare();
				} else if (src == close) {
					handleBackKey();
				}
				return false;
			}
		});
	}

	private void prepare() {
		MyStage s = stage;
		hide();
		s.showDialog(SingleScreen.getInstance().getGamePrepareDialog());
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());

		title.setText("Level " + new DecimalFormat("000").format(Var.levelId));
		int points = ((GameStage) stage).getAgent().getScore();
		int top = GameGlobal.pref.getScore(Var.levelId);
		if (points > top) {
			top = points;
			GameGlobal.pref.setScore(Var.levelId, points);
		}
		score.setText("Score: " + points);
		best.setText("Best: " + top);
		next.setVisible(Var.levelId < Var.levels.length - 1);
		SingleScreen.getInstance().setMusic(9, false);
	}

	@Override
	public void handleBackKey() {
		MyStage s = stage;
		hide();
		CloseEvent e = Pools.obtain(CloseEvent.class);
		s.getRoot().fire(e);
		Pools.free(e);
	}
}
