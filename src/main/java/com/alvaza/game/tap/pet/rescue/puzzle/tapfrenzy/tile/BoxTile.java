/*
 * A closed container tile with colour (id - 600) % 6 + 1. For example, id 603 has type 3, idle
 * animation 29 and colour 4. While not being swept, it replays its idle animation with pauses of 8
 * to 13 seconds. When its sweep ends, it replaces itself in the grid with the tile that
 * TileManager.change gives for its id.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;
import com.doodleapp.animation.KFrame;

public class BoxTile extends BlockTile{
    /**
     * Separate from BlockTile's inherited time: that one runs the flash, this one runs the idle
     * loop.
     */
    float time;
    FAnimation animation;
    KFrame frame;
    public BoxTile(int col , int row , int id){
    	super.init(col, row, id, null);
    	int type = (id - 600) % 6;
    	animation = Resource.getInstance().getFAnimation(type + 26); 
    	frame = animation.keyFrames[0];
    }
    @Override
    public void act(World world,float delta){
    	super.act(world,delta);
    	if(!isSweeping()){
			time += delta;
			if(time >= 0){
				if(time <= animation.getAnimationDuration()){
			        frame = animation.getKeyFrame(time);
				}else{
					time = -(8+5*GameGlobal.rand.nextFloat());
				}
			}else{
				frame = animation.keyFrames[0];
			}
        }
    }
    @Override
    public void drawNormal(SpriteBatch batch) {
    	frame.draw(batch, x, y,84f,84f);
    }	
    @Override
    public int getcolor(){
    	return (id - 600) % 6 + 1;
    }
    @Override
    public void setcolor(int color){
    	// Keeps the id's base and swaps only the colour part; id 603 (colour 4) set to colour 2
    	// becomes 601.
    	id = id - getcolor() + color;
    	animation = Resource.getInstance().getFAnimation(26 + color - 1);
		flash = Resource.getInstance().getFAnimation(color + 16 - 1);
    }   
	@Override
	public void sweepEnd(World world) {
		Tile tile=world.NewTile(TileManager.change(id), col, row);
		world.tiles[col][row]=tile;
		// On the bottom row the new tile ends its fall at once.
		if(row == 0){
			System.out.println("星尘容器遇到最下面打开");
			tile.fallEnd(world);
		}
		// play sound
		world.pendingPlaySound(7);
	}
}
