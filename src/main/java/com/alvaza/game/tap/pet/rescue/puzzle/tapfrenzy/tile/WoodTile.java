/*
 * Looks up the wood picture for a color and property once, at construction, and returns it from
 * getTexture.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

public class WoodTile extends Tile {
	
	private TextureRegion img;

	public WoodTile(int col, int row, int color, int property) {
		super(col, row, property);

		// Property values above TileManager.SOLID have SOLID taken off before the lookup. Only the
		// local copy changes; the super call already got the original value.
		if (property > TileManager.SOLID)
			property = property - TileManager.SOLID;
		img = Resource.getInstance().getWoodTile(color, property);
	}

	public TextureRegion getTexture() {
		return img;
	}
}
