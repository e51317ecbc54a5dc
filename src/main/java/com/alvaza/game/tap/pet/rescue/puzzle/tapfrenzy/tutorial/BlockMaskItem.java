/*
 * Opens one or more tile-aligned holes in the tutorial dialog's mask and sets the region the
 * player must touch. Any touch then advances the tutorial. The block and hit arrays are turned
 * into stage rectangles through GameStage tile positions and an 84-pixel tile size.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;

/**
 * 形状为积木状的区域透明
 * blocks中，数组为 [(x, y, width, height), (x, y, width, height)]
 * hit中，数组为 [(x, y, width, height)]
 *
 */
public class BlockMaskItem extends TutorialItem {
	
	/**
	 * Flat arrays read in groups of four: column, row, width in tiles, height in tiles.
	 */
	int[] block, hit;
	
	public BlockMaskItem(float x, float y, String words, int[] blocks) {
		super(x, y, words);
		
		this.block = blocks;
		this.hit = null;
	}
	
	public BlockMaskItem(float x, float y, String words, int[] blocks, int[] hit) {
		super(x, y, words);
		
		this.block = blocks;
		this.hit = hit;
	}

	@Override
	public void highlight() {
		// Integer division drops trailing values that don't fill a group of four; for example, 9
		// values give 2 rectangles.
		int length = block.length/4;
		Rectangle[] rects = new Rectangle[length];
		
		GameStage stage = SingleScreen.getInstance().getGameStage();
		for (int i=0; i<length; i++) {
			float x = stage.getTileX(block[i*4], block[i*4+1]);
			float y = stage.getTileY(block[i*4], block[i*4+1]);
			// Example: the group {2, 3, 2, 1} gives a rectangle at tile (2, 3)'s stage position,
			// 168 wide and 84 high.
			float w = block[i*4+2]*84;
			float h = block[i*4+3]*84;
			rects[i] = new Rectangle(x, y, w, h);
		}
		
		dialog.mask.setVisible(true);
		dialog.mask.setVisibleRects(rects);
		
		// With no hit array the first block becomes the touch area, so blocks must then hold at
		// least one full group.
		if (hit == null) {
			dialog.touchArea = rects[0];
		} else {
			float x = stage.getTileX(hit[0], hit[1]);
			float y = stage.getTileY(hit[0], hit[1]);
			float w = hit[2]*84;
			float h = hit[3]*84;
			dialog.touchArea = new Rectangle(x, y, w, h);
		}
	}

	@Override
	public boolean touch(Actor actor) {
		// Advances no matter which actor was touched.
		dialog.nextTutorial();
		return false;
	}
}
