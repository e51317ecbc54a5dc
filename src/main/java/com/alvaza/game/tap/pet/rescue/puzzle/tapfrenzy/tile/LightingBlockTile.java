/*
 * Draws the lightning block as a looping animation. act runs Tile's sweep timing and then adds
 * each frame's delta to time, and drawNormal wraps time by the animation's duration to pick the
 * frame.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;

/**
 * Lightning block: an obstacle that breaks when a group next to it is cleared, by area boosters,
 * or all at once with the clamp. It cannot be hammered.
 */
public class LightingBlockTile extends Tile {
	FAnimation animation;
	float time;

	public LightingBlockTile(int col, int row, int id) {
		super(col, row, id);
		animation = Resource.getInstance().getFAnimation(42);
	}

	@Override
	public void act(World world, float delta) {
		super.act(world, delta);
		time += delta;
	}

	@Override
	public void drawNormal(SpriteBatch batch) {
		// time grows without bound, and the modulo keeps the lookup inside one loop. For example,
		// time 2.5 over a 1.0 duration draws the frame at 0.5, at the 84-unit cell size Tile uses.
		animation.getKeyFrame(time % animation.getAnimationDuration()).draw(batch, x, y, 84f, 84f);
	}
}
