/*
 * A tile that explodes when clicked. It plays animation 24 and, when the sweep ends, wipes every
 * wipeable, not-yet-sweeping tile in the 3x3 area around it. The counts of wiped coloured and coin
 * tiles go to world.agent.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;

public class BombTile extends Tile {
    Drawable image;		
	FAnimation animation;
	float time=0;
	public BombTile(int col, int row, int id) {
		super(col, row, id);
		animation = Resource.getInstance().getFAnimation(24);
		// At this frame time, the 22 frames counted by isSweepFinish last about 0.68 s.
		animation.frameDuration = 0.030864196f;
		image = animation.keyFrames[0];
	}
	@Override
	public void act(World world,float delta){
		super.act(world,delta);
		time += delta;
	}
	@Override
	public void drawNormal(SpriteBatch batch) {
		float size = 84f;
		image.draw(batch, x, y, size, size);
	}
	@Override
	public boolean click(World world) {
		// Restarts the clock so the explosion frames play from the first one.
		time = 0f;
		// Sets the same status bit 4 that sweepEnd sets on each neighbour it wipes.
		status |= 4;
		return true;
	}
	@Override
	public int priority() {
		return 2;
	}
	@Override
	public boolean isSweepFinish() {
		return time>animation.frameDuration*22f;
	}
	@Override
	protected void drawSweeping(SpriteBatch batch) {
		float size = 84f;
		animation.getKeyFrame(time).draw(batch, x, y, size, size);
	}
	@Override
	public void sweepEnd(World world) {
		// wipe the 3x3 area around the bomb and report the counts
		int totalCount = 0, tileCounts[]= {0,0,0,0,0,0,0}, 
			coinCount = 0;
		for(int i = col - 1; i <= col + 1; i++ )
			for(int j = row - 1; j <= row + 1; j++ ){
				// Cells off the board are skipped, so a bomb on an edge covers fewer than nine
				// cells.
				if(!world.inScreen(i, j))continue;
				Tile tile = world.tiles[i][j];
				if( tile == null ||
				(!TileManager.beWipe(tile.id))||
				 tile.isSweeping())continue;
                tile.status |= 4;
				tile.Wipe(world);
				// A coin block is also a BlockTile, so it counts as a coin and as a colour.
				if(tile instanceof CoinBlockTile){
					coinCount++;
				}
				if(tile instanceof BlockTile){
					totalCount++;
					// Indexed by colour 1 to 6; slot 0 is never reported.
					tileCounts[((BlockTile) tile).getcolor()]++;
				}
			}
        world.pendingPlaySound(2);
		world.agent.touchBomb(totalCount);
		for(int i = 1; i <= 6; i++){
			world.agent.updateColor(i, tileCounts[i]);
		}
		if(coinCount > 0){
			world.agent.updateCoin(coinCount, true);
		}
		world.play(col, row, 26);
	}
}
