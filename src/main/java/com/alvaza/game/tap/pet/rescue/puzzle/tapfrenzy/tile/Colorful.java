/*
 * Adds a colour setter to ColorReader for tiles whose colour changes.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

/**
 * A coloured tile whose colour can be changed (colour flip, colour bomb, brush, shuffle).
 */
public interface Colorful extends ColorReader {
	void setcolor(int color);
}
