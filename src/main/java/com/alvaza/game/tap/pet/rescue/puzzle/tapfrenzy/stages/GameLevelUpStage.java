/*
 * A celebration stage after a chapter. The building for levelId's chapter grows from zero scale
 * with a swing-out over one second, under a title naming the finished and the next chapter. A
 * timer in act() shows the tap hint after 1.5 s and also gates touch. Touch and the back key both
 * lead to toMap(), and the leaving flag makes it run only once.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Game2LevelSelectLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * Shown after the last level of a chapter is won for the first time (GameLevelUpLoader): the
 * chapter's building rises and the next chapter opens. After a moment a tap, or the back key,
 * goes to the level map.
 */
public class GameLevelUpStage extends MyStage implements EventListener {
	Image building;
	Label title, tap;
	float time;
	boolean leaving;

	public GameLevelUpStage(int levelId, MyStage previous, float w, float h) {
		super(w, h, true, SingleScreen.getInstance().getSprite());
		// (levelId - 1) / 10 picks the chapter's entry: levels 1 to 10 give 0, and level 20 gives
		// 1.
		building = new Image(Resource.getInstance().getTextureRegion(4, "building", Var.kBuildingLevelSequnce[(levelId - 1) / 10]));
		building.setPosition((getWidth() - building.getWidth()) / 2, (getHeight() - building.getHeight()) / 2);
		// With the origin at the bottom centre, the building grows upward from its base.
		building.setOrigin(building.getWidth() / 2, 0);
		building.setScale(0);
		building.addAction(Actions.scaleTo(1, 1, 1.0f, Interpolation.swingOut));

		// Takes levelId to be a chapter's last level: level 20 gives "Chapter 2 complete!" and
		// "Chapter 3 is open." On the last level the second line is left out.
		title = new Label("Chapter " + (levelId / 10) + " complete!" + (levelId < Var.levels.length - 1 ? "\nChapter " + (levelId / 10 + 1) + " is open." : ""),
				GameGlobal.titleStyle);
		title.setAlignment(Align.center);
		// getTop() uses the unscaled height, so the title sits where the top of the full-size
		// building will be.
		title.setBounds(0, building.getTop() + 40, getWidth(), 120);
		tap = new Label("Tap to continue...", GameGlobal.fghStyle);
		tap.setAlignment(Align.center);
		tap.setBounds(0, 60, getWidth(), 60);
		tap.setVisible(false);

		addActor(building);
		addActor(title);
		addActor(tap);
		addListener(this);
		SingleScreen.getInstance().setMusic(11, false);
	}

	@Override
	public void act(float delta) {
		time += delta;
		if (time > 1.5f)
			tap.setVisible(true);
		super.act(delta);
	}

	private void toMap() {
		if (leaving)
			return;
		// Set before loading, so a second tap or a back key during the load is ignored.
		leaving = true;
		SingleScreen.getInstance().loading(new Game2LevelSelectLoader());
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (time > 1.5f)
			toMap();
		// The touch still goes on to the stage's actors.
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public boolean handle(Event e) {
		if (backKeyPressed(e))
			toMap();
		return false;
	}
}
