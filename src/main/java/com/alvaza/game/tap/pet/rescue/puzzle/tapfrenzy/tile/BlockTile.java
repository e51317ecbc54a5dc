/*
 * A poolable coloured tile whose id is its colour. It draws its image tinted by color and plays a
 * colour-specific flash while being swept. Wipe starts the flash clock, act advances it, and the
 * sweep counts as finished after 0.2 s.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.doodleapp.animation.FAnimation;

public class BlockTile extends Tile implements Colorful, Pool.Poolable{

	protected float time;
	protected TextureRegionDrawable img; 
	public static final int NORMAL = 0;
	public static final int WEEPING = 1;
	FAnimation flash;
	Color color;
	
	public int getcolor() {
		return id;		
	}
	@Override
	public int priority() {
		return 1;
	}
	@Override
	public void drawNormal(SpriteBatch batch) {
		float size = 84f;
		// Saves the batch tint and restores it, so this tile's colour does not carry over to later
		// draws.
		float c2 = batch.getPackedColor();
		batch.setColor(color);
		img.draw(batch, x, y, size, size);
		batch.setPackedColor(c2);
	}
	@Override
	public void drawSweeping(SpriteBatch batch) {
	    flash.getKeyFrame(time).draw(batch, x, y, 84f, 84f);
	}
	public void init(int c,int r,int tileId,TextureRegionDrawable image){
		super.init(c, r, tileId);
		color = new Color(1,1,1,1);
		img = image;
		// The flash animation index is colour + 15, so colour 1 uses animation 16.
		flash = Resource.getInstance().getFAnimation(getcolor() + 16 - 1);
		// Starting at the full duration keeps the flash idle until Wipe sets time to 0.
		time = flash.getAnimationDuration();
	}
	@Override
	public void Wipe(World world) {
		time = 0;
	}
	@Override
	public void setcolor(int type) {
		// For a plain block the id is the colour itself. Subclasses override this to keep their
		// own id ranges.
		id=type;
		img =new TextureRegionDrawable(Resource.getInstance().getTile(type));
		flash = Resource.getInstance().getFAnimation(type + 16 - 1);
	}
	@Override
	public void act(World world,float delta){
		 super.act(world, delta);
		 time += delta;
	}
	@Override
	public boolean isSweepFinish() {
		return time>0.2f;
	}
	@Override
	public void reset() {
		col = -1;
        row = -1;
        id = 0;
        img = null;
        flash = null;
        time = 0;
	}
}
