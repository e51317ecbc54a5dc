/*
 * Gives read-only access to a tile's colour; Colorful adds the setter.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

/**
 * A tile with a colour (1 to 6) that joins same-coloured groups.
 */
public interface ColorReader {
	int getcolor();
}
