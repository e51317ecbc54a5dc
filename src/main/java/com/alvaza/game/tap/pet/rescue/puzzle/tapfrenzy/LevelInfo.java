/*
 * Plain mutable fields for one level's goals. Blocks has seven slots, indexed by colour.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * A level's goals. Major: 1 reach Score, 2 clear Clear percent of the blocks, 3 rescue Stardust
 * pets, 4 clear Blocks[colour] blocks of each colour. Minor: 0 nothing more, 1 within Time
 * seconds, 2 within Step moves, 3 reach Score too. Mode 0 names the lost pets or blocks when the
 * goal has become out of reach.
 */
public class LevelInfo {
	public int Mode, Major, Minor, Score, Clear, Stardust, Time, Step;
	public int[] Blocks = new int[7];
}
