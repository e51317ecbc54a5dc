/*
 * Loads the next stage in two phases. The first act after setLoader calls the loader's Unload and
 * then Load. Each later frame polls Resource's update until it returns true, and then AfterLoad
 * runs once. loader is cleared before AfterLoad, so a setLoader call made inside AfterLoad is kept
 * and starts a fresh cycle instead of being wiped.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Loader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

/**
 * Shown between stages. On its first frame it runs the loader's Unload (which frees the previous
 * stage's assets) and Load, then lets Resource finish loading over the next frames, then runs
 * AfterLoad, which sets the next stage.
 */
public class LoadingStage extends MyStage {
	private Loader loader;
	/**
	 * Stays false until the first act after setLoader. setLoader resets it, so reusing this stage
	 * with a new loader repeats the unload and load.
	 */
	private boolean started;

	public LoadingStage(float width, float height, boolean stretch, SingleScreen screen) {
		super(width, height, stretch, screen.getSprite());
		Label text = new Label("Loading...", GameGlobal.fghStyle);
		text.setAlignment(Align.center);
		text.setBounds(0, 100, width, 50);
		addActor(text);
	}

	public void setLoader(Loader loader) {
		this.loader = loader;
		started = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (loader == null)
			return;
		// Polling only starts on the frame after Load, never on the same frame.
		if (!started) {
			started = true;
			loader.Unload();
			loader.Load();
		} else if (Resource.getInstance().update()) {
			// The loader is taken into a local and the field nulled first, so later frames return
			// early and AfterLoad cannot run twice.
			Loader done = loader;
			loader = null;
			done.AfterLoad();
		}
	}
}
