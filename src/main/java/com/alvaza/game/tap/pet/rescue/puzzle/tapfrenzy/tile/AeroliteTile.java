/*
 * A tile that plays its animation once and then rests on the first frame for 10 to 15 random
 * seconds before playing again. Wiping it sets status bit 8 and queues sound 21, without calling
 * the parent's Wipe.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;
import com.doodleapp.animation.KFrame;

public class AeroliteTile extends Tile {
	KFrame frame;
	float time;
	FAnimation animation;
	public AeroliteTile(int col, int row, int id) {
		super(col, row, id);
		animation=Resource.getInstance().getFAnimation(22);
		frame = animation.keyFrames[0];
	}
	@Override
	public void act(World world,float delta){
		super.act(world,delta);
		time += delta;
		if(time >= 0){
			if(time <= animation.getAnimationDuration()){
		        frame = animation.getKeyFrame(time);
			}else{
				// A negative time is the rest period; the tile holds the first frame until time
				// climbs back to 0.
				time = -(10+5*GameGlobal.rand.nextFloat());
			}
		}else{
			frame = animation.keyFrames[0];
		}
	}
	@Override
	public void draw(SpriteBatch batch) {
		float size = 84f;
	    frame.draw(batch, x, y, size, size);
	}
	@Override
	public int priority() {
		return 2;
	}
	
	@Override
	public void Wipe(World world) {
		status|=8;
		world.pendingPlaySound(21);
	}
}
