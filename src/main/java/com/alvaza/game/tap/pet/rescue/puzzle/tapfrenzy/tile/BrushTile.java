/*
 * A coloured tile, colour id - 31 (id 32 gives colour 1 and animation 73). It plays its animation,
 * queues sound 35, then rests 10 to 15 random seconds before playing again.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;
import com.doodleapp.animation.KFrame;

public class BrushTile extends Tile implements ColorReader{	
	FAnimation animation;
	boolean sound;
	float time;
	KFrame frame;
	public BrushTile(int col, int row, int id) {
		super(col, row, id);
		animation = Resource.getInstance().getFAnimation(73 + id - 32);
		// A random start of up to 10 s keeps brush tiles from animating in step.
		time = GameGlobal.rand.nextFloat() * 10;
		sound = false;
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
				time = -(10+5*GameGlobal.rand.nextFloat());
				world.pendingPlaySound(35);
			}
		}else{
			frame = animation.keyFrames[0];
		}
	}
	@Override
	public int priority() {
		return 2;
	}
	@Override
	public void drawNormal(SpriteBatch batch) {
		float size = 84f;
		frame.draw(batch, x, y, size, size);
	}
	@Override
	public int getcolor() {
		return id-32+1;
	}
}
