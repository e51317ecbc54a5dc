/*
 * The HUD over the game board. setup(LevelInfo) must run before the update methods, because they
 * read the stored info and the agent's counters. It picks the goal icon from info.Major, builds a
 * counter for each colour when the goal is Major 4, and shows the moves or seconds chip only for
 * Minor 1 or 2. As play goes on the stage calls updateScore, updateStep and updateTime; each does
 * nothing for counters the level doesn't use. Clicks are routed to onClick.
 */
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
 * icon (for a colour goal, each colour's block with what is left to clear), the moves or seconds
 * left (the chip) and the pause button.
 */
public class GameTargetGroup extends Group {
	/**
	 * Index 0 holds null. setup looks up MAJOR for every level, but looks up MINOR only for Minor
	 * 1 or 2.
	 */
	static final String[] MAJOR = { null, "btn_score", "btn_target_cleanup", "btn_target_Stardusts", "btn_target_Specified" };
	static final String[] MINOR = { null, "btn_target_seconds", "btn_target_move" };

	GameStage stage;
	LevelInfo info;
	PetButton pause = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_setting"));
	Image goalIcon = new Image(), chipIcon = new Image();
	/**
	 * label() adds each label to the group while the fields initialise, before the constructor
	 * body runs, so these labels lie under the icons and the pause button.
	 */
	Label level = label(30, 1140), score = label(30, 1080), chip = label(590, 1110);
	Group blockGoals = new Group();
	/**
	 * Indexed by colour 1 to 6, with slot 0 unused. An entry is null where the level has no goal
	 * for that colour.
	 */
	Label[] blocksLeft = new Label[7];

	public GameTargetGroup(GameStage stage) {
		this.stage = stage;
		goalIcon.setBounds(300, 1090, 70, 70);
		chipIcon.setBounds(510, 1090, 70, 70);
		pause.setPosition(690, 1100);
		addActor(goalIcon);
		addActor(chipIcon);
		addActor(pause);
		addActor(blockGoals);
	}

	private Label label(float x, float y) {
		Label label = new Label("", GameGlobal.targetStyle);
		label.setFontScale(1.5f);
		label.setPosition(x, y);
		addActor(label);
		return label;
	}

	public void setup(LevelInfo info) {
		this.info = info;
		level.setText("Level " + Var.levelId);
		goalIcon.setDrawable(Resource.getInstance().getTextureRegionDrawable(1, MAJOR[info.Major]));
		goalIcon.setVisible(info.Major != 4);
		// label() first adds each counter to this group, and adding it to blockGoals then moves it
		// there. This clear() therefore removes the previous level's blocks and counters.
		blockGoals.clear();
		// Counters pack left to right from x 240, 130 px apart, and only for the colours the goal
		// needs. With colours 2 and 5, for example, the blocks sit at x 240 and 370 and their
		// counts at 305 and 435.
		for (int c = 1, x = 240; c <= 6; c++) {
			blocksLeft[c] = null;
			if (info.Major == 4 && info.Blocks[c] > 0) {
				Image block = new Image(Resource.getInstance().getTile(c));
				block.setBounds(x, 1095, 60, 60);
				blockGoals.addActor(block);
				blocksLeft[c] = label(x + 65, 1110);
				blockGoals.addActor(blocksLeft[c]);
				x += 130;
			}
		}
		// Shows a score of zero and fills the colour counters from the agent's cleared counts.
		updateScore(0, 0, 0);
		boolean counter = info.Minor == 1 || info.Minor == 2;
		chipIcon.setVisible(counter);
		chip.setVisible(counter);
		if (counter) {
			chipIcon.setDrawable(Resource.getInstance().getTextureRegionDrawable(1, MINOR[info.Minor]));
			// Minor 1 is a timed level and shows nTime; Minor 2 limits moves and shows nStep.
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
		// Returns true even when the game is over, so the caller treats the tap on pause as
		// handled.
		if (stage.getAgent().isStillGaming())
			stage.showDialog(SingleScreen.getInstance().getPauseDialog());
		return true;
	}

	public void updateScore(int score, int total, int bonus) {
		// Only total is displayed. Each colour shows its goal minus the blocks cleared, floored at
		// zero, so clearing more than needed shows 0.
		this.score.setText("Score " + total);
		for (int c = 1; c <= 6; c++)
			if (blocksLeft[c] != null)
				blocksLeft[c].setText("" + Math.max(0, info.Blocks[c] - stage.getAgent().cleared[c]));
	}

	public void updateStep(int step) {
		// Ignored unless the level counts moves, so the stage can call this and updateTime without
		// checking.
		if (info.Minor == 2)
			updateChip(step);
	}

	public void updateTime(int time) {
		if (info.Minor == 1)
			updateChip(time);
	}

	/**
	 * The level's counter, moves or seconds, whichever it has.
	 */
	public void updateChip(int value) {
		chip.setText("" + value);
	}
}
