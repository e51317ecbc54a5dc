/*
 * Base board cell that holds the grid position, the draw position and a status bit set. act
 * advances sweepTime only while bit 4 is set, and draw uses that same bit to choose drawSweeping
 * or drawNormal. The other methods are empty hooks or defaults for subclasses to override.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;

/**
 * One cell of the board. col and row are the cell (row 0 at the bottom of the whole board), x and
 * y the draw position inside the World's visible window. status is a bit set: 4 is being swept
 * (cleared), 1 is falling (World's), 8 an aerolite unlocked.
 */
public class Tile {
	public int col, row, id, status;
	public float x, y;
	/**
	 * Seconds spent sweeping. init zeroes it, so a reused Tile starts each sweep fresh.
	 */
	float sweepTime;

	public Tile() {
	}

	public Tile(int col, int row, int id) {
		init(col, row, id);
	}

	public void init(int col, int row, int id) {
		this.col = col;
		this.row = row;
		this.id = id;
		status = 0;
		sweepTime = 0;
		// Cells are 84 units square, so col 2, row 3 starts drawing at (168, 252).
		x = col * 84;
		y = row * 84;
	}

	public void act(World world, float delta) {
		if (isSweeping())
			sweepTime += delta;
	}

	public void draw(SpriteBatch batch) {
		if (isSweeping())
			drawSweeping(batch);
		else
			drawNormal(batch);
	}

	public void drawNormal(SpriteBatch batch) {
	}

	protected void drawSweeping(SpriteBatch batch) {
	}

	public int priority() {
		return 0;
	}

	public void Wipe(World world) {
	}

	public boolean isSweeping() {
		return (status & 4) != 0;
	}

	public boolean isSweepFinish() {
		// A sweep counts as finished after a little over 0.2 s of act time, which is about 13
		// frames at 60 fps.
		return sweepTime > 0.2f;
	}

	public void sweepEnd(World world) {
	}

	/**
	 * A tap on the tile; true when the tile reacted itself (the tap is then a move).
	 */
	public boolean click(World world) {
		return false;
	}

	/**
	 * The tile has landed after a fall (or was put at its place).
	 */
	public void fallEnd(World world) {
	}
}
