/*
 * Shows the score of a won level, stores it as the level's best when it beats the saved one, and
 * offers the next level or a replay. It reuses GamePrepareDialog's layout and play button, moving
 * them to make room for a score line and a replay button. Both buttons hide this panel and show
 * the shared prepare dialog; the next button first advances Var.levelId.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * The result panel after SuccessDialog: the level's goals, this score and the best score kept for
 * the level, which it saves. Next (the play button) and replay open GamePrepareDialog for that
 * level; close and the back key go to the level map (a CloseEvent, GameStage.exitGame).
 */
public class GameSuccessDialog extends GamePrepareDialog {
	Label score;
	PetButton replay;

	public GameSuccessDialog() {
		super(2, "btn_pub_next");
		score = new Label("Score: 0", GameGlobal.targetStyle);
		score.setFontScale(1.5f);
		score.setAlignment(Align.center);
		score.setBounds(83, 300, 368, 60);
		best.setY(240);
		replay = new PetButton(Resource.getInstance().getTextureRegion(2, "btn_pub_retry"));
		replay.setPosition(90, 60);
		play.setPosition(290, 60);
		addActor(score);
		addActor(replay);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				if (event.getTarget() == replay)
					prepare();
				return false;
			}
		});
	}

	@Override
	void play() {
		// The next button is hidden on the last level (see callbackBeforeShow), so this step never
		// moves Var.levelId past the last index of Var.levels.
		Var.levelId++;
		prepare();
	}

	private void prepare() {
		// This panel is hidden before the prepare dialog is shown, so the prepare dialog replaces
		// it on the stage instead of stacking over it.
		hide();
		stage.showDialog(SingleScreen.getInstance().getGamePrepareDialog());
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		int points = ((GameStage) stage).getAgent().getScore();
		// The best is written before super.callbackBeforeShow runs, so anything the parent reads
		// from the preferences already includes this score. A tie keeps the stored value.
		if (points > GameGlobal.pref.getScore(Var.levelId))
			GameGlobal.pref.setScore(Var.levelId, points);
		super.callbackBeforeShow(stage);
		score.setText("Score: " + points);
		// Levels run from index 1 to Var.levels.length - 1. On the last one, for example level 100
		// of a 101-long array, there is no next level, so the button is hidden.
		play.setVisible(Var.levelId < Var.levels.length - 1);
		SingleScreen.getInstance().setMusic(9, false);
	}
}
