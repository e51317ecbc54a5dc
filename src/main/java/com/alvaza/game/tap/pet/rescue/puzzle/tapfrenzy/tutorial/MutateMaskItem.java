/*
 * A LastStepItem that, after the parent's setup, turns the mask back on with holes at the given
 * tile blocks. The touch area stays the whole stage, so any touch still ends the tutorial.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;

public class MutateMaskItem extends LastStepItem {
	
	/**
	 * Read in groups of four: column, row, width and height in tiles; trailing values that don't
	 * fill a group are ignored.
	 */
	int[] block;

	public MutateMaskItem(float x, float y, String words, int[] block) {
		super(x, y, words);
		
		this.block = block;
	}
	
	@Override
	public void highlight() {
		super.highlight();
		
		int length = block.length/4;
		Rectangle[] rects = new Rectangle[length];
		
		GameStage stage = SingleScreen.getInstance().getGameStage();
		for (int i=0; i<length; i++) {
			float x = stage.getTileX(block[i*4], block[i*4+1]);
			float y = stage.getTileY(block[i*4], block[i*4+1]);
			float w = block[i*4+2]*84;
			float h = block[i*4+3]*84;
			rects[i] = new Rectangle(x, y, w, h);
		}
		
		// Turns back on the mask that super.highlight just hid.
		dialog.mask.setVisible(true);
		dialog.mask.setVisibleRects(rects);
	}
}
