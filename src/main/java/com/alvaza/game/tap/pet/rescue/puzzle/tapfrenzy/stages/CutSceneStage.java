/*
 * Shows a chapter cut-scene, then after two seconds reveals a blinking tap prompt. A touch after
 * that point puts the chapter background on the screen, initialises the game stage and switches to
 * it. The chapter index is (levelId-1)/10, so each run of ten levels shares one cut-scene.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class CutSceneStage extends MyStage {

	SingleScreen screen;
	TextureRegion bg;
	Image cut;
	float time = 0;
	Label tap;

	public CutSceneStage(SingleScreen s) {
		super(800f, 1200f, true, s.getSprite());
		screen = s;
		// Levels 1 to 10 give index 0 and level 11 gives 1; the index selects the background
		// number from Var.kBuildingLevelSequnce.
		int ch = Var.kBuildingLevelSequnce[(Var.levelId - 1) / 10];
		bg = Resource.getInstance().getAtlas("background/bg" + ch + ".pack")
				.findRegion("" + ch);
		// Cut images are numbered from 1 and capped at 16: level 25 gives 3, and level 200 gives
		// 20, which becomes 16.
		ch = (Var.levelId - 1) / 10 + 1;
		if (ch > 16)
			ch = 16;
		cut = new Image(Resource.getInstance()
				.getAtlas("background/cut" + ch + ".pack").findRegion("" + ch));
		cut.setScaling(Scaling.none);
		cut.setAlign(Align.center);
		cut.setFillParent(true);
		addActor(cut);

		tap = new Label("Tap to continue...", GameGlobal.fghStyle);
		tap.setFontScale(1.6666666f);
		// Anchored 20 units from the bottom-right corner using the label's preferred width.
		tap.setPosition(getWidth() - tap.getPrefWidth() - 20, 20);
		tap.setVisible(false);
		// Fades out over 1s, fades in over 1s, holds for 1s and repeats; it stays hidden until act
		// reveals it.
		tap.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1.0f),
				Actions.fadeIn(1.0f), Actions.delay(1))));
		addActor(tap);
		time = 0;
	}

	@Override
	public void act(float deltaTime) {
		time += deltaTime;
		if (time > 2.0f) {
			if (!tap.isVisible()) {
				tap.setVisible(true);
			}
		}
		super.act(deltaTime);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touches before two seconds do not switch stages but are still passed to the stage.
		if (time > 2.0f) {
			screen.background = bg;
			GameStage game = screen.getGameStage();
			game.init();
			screen.setStage(game);
		}
		return super.touchDown(x, y, pointer, button);
	}

}
