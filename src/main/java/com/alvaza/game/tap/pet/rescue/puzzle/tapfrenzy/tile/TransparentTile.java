/*
 * Draws the pet image and handles its rescue. When fallEnd finds the pet on row 0 and not already
 * sweeping, it sets the sweep bit and calls the world agent's rescue once. From then on Tile's act
 * times the sweep, and drawSweeping draws the pet rising.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;

/**
 * The pet (stardust) set free from a box. It takes no colour and no booster; it falls with the
 * board and is rescued when it lands on the bottom row, then flies away.
 */
public class TransparentTile extends Tile {
	TextureRegion img = Resource.getInstance().getTextureRegion(1, "btn_target_Stardusts");

	public TransparentTile(int col, int row, int id) {
		super(col, row, id);
	}

	@Override
	public void drawNormal(SpriteBatch batch) {
		batch.draw(img, x, y, 84f, 84f);
	}

	@Override
	protected void drawSweeping(SpriteBatch batch) {
		// The pet rises 400 units per second of sweep. At Tile's 0.2 s finish it is 80 units up,
		// just under one 84-unit cell.
		batch.draw(img, x, y + sweepTime * 400, 84f, 84f);
	}

	@Override
	public void fallEnd(World world) {
		// The isSweeping check stops a second fallEnd on row 0 from rescuing the same pet twice.
		if (row == 0 && !isSweeping()) {
			status |= 4;
			world.agent.rescue();
		}
	}
}
