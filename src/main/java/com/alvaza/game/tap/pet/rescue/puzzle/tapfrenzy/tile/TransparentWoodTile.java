package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

/**
 * Adds no state or behaviour of its own; everything comes from Tile.
 */
public class TransparentWoodTile extends Tile {

	public TransparentWoodTile(int x, int y, int property) {
		super(x, y, property);
	}
}
