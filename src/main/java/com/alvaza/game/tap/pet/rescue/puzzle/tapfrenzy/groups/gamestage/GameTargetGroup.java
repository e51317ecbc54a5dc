package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * The goal panel over the board (laid out for the 1200 high stage): level, score, the main goal's
 * icon, the moves or seconds left (the chip) and the pause button.
 */
public class GameTargetGroup extends Group {
	static final String[] MAJOR = { null, "btn_score", "btn_target_cleanup", "btn_target_Stardusts", "btn_target_Specified" };
	static final String[] MINOR = { null, "btn_target_seconds", "btn_target_move" };

	GameStage stage;
	PetButton pause = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_setting"));
	Image goalIcon = new Image(), chipIcon = new Image();
	Label level = label(30, 1140), score = label(30, 1080), chip = label(590, 1110);

	public GameTargetGroup(GameStage stage) {
		this.stage = stage;
		goalIcon.setBounds(300, 1090, 70, 70);
		chipIcon.setBounds(510, 1090, 70, 70);
		pause.setPosition(690, 1100);
		addActor(goalIcon);
		addActor(chipIcon);
		addActor(pause);
	}

	private Label label(float x, float y) {
		Label label = new Label("", GameGlobal.targetStyle);
		label.setFontScale(1.5f);
		label.setPosition(x, y);
		addActor(label);
		return label;
	}

	public void setup(LevelInfo info) {
		level.setText("Level " + Var.levelId);
		updateScore(0, 0, 0);
		goalIcon.setDrawable(Resource.getInstance().getTextureRegionDrawable(1, MAJOR[info.Major]));
		boolean counter = info.Minor == 1 || info.Minor == 2;
		chipIcon.setVisible(counter);
		chip.setVisible(counter);
		if (counter) {
			chipIcon.setDrawable(Resource.getInstance().getTextureRegionDrawable(1, MINOR[info.Minor]));
			updateChip(info.Minor == 1 ? stage.getAgent().nTime : stage.getAgent().nStep);
		}
	}

	/**
	 * The pause button opens the pause dialog while the game runs. True when the target was one
	 * of this panel's buttons.
	 */
	public boolean onClick(Actor target) {
		if (target != pause)
			return false;
		if (stage.getAgent().isStillGaming())
			stage.showDialog(SingleScreen.getInstance().getPauseDialog());
		return true;
	}

	public void updateScore(int score, int total, int bonus) {
		this.score.setText("Score " + total);
	}

	public void updateStep(int step) {
		updateChip(step);
	}

	public void updateTime(int time) {
		updateChip(time);
	}

	/**
	 * The level's counter, moves or seconds, whichever it has.
	 */
	public void updateChip(int value) {
		chip.setText("" + value);
	}
}
