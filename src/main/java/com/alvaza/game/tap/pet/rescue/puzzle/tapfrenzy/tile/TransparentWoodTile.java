/*
 * Adds no behaviour of its own; column, row and property go straight to the Tile constructor.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

public class TransparentWoodTile extends Tile {

	public TransparentWoodTile(int col, int row, int property) {
		super(col, row, property);
	}
}
