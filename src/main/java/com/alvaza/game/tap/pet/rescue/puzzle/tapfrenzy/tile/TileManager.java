/*
 * Holds the tile id constants and two id rules. beWipe refuses pets, locked aerolites and any id
 * at or above the solid flag. change removes one layer from a box id.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

/**
 * The tile ids of the maps and the board:
 * 1-6 block (BlockTile, id = colour), 7 bomb (BombTile), 8 lightning block (LightingBlockTile),
 * 9 pet (TransparentTile), 32-37 dye block (BrushTile, colour id-31), 38 locked aerolite
 * (AeroliteTile, the magic key's target), 42-45 wooden crate (WoodFakeTile, look id-40),
 * 64 wood wall (WoodTile), 350-355 coin block (CoinBlockTile, colour id-349), 600-2047 pet box
 * (BoxTile, colour (id-600)%6+1, one layer more for each 6 above 600). The flag 2048 makes a tile
 * solid: 2048 alone is a hole (TransparentWoodTile), 2048+64 a wall no booster breaks.
 */
public class TileManager {
	public static final int BOMB = 7, LIGHTING = 8, PET = 9, AEROLITE = 38, WOOD = 64, SOLID = 2048;

	/**
	 * True when a booster or a blast may clear the tile.
	 */
	public static boolean beWipe(int id) {
		// For example, 2048 and 2112 (2048+64) are both refused, while 64 alone may be cleared.
		return id != PET && id != AEROLITE && id < SOLID;
	}

	/**
	 * What an opened box leaves: the pet, or the box with one layer less.
	 */
	public static int change(int id) {
		// Each layer is six ids apart, so the colour (id-600)%6+1 is kept: 611 becomes 605 and
		// stays colour 6. 605 is below 606, so it opens to the pet.
		return id >= 606 ? id - 6 : PET;
	}
}
