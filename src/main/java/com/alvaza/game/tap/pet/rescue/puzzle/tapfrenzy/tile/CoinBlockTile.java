/*
 * A colour block carrying a coin: id is colour + 349, so colour 1 is id 350. It draws the coin
 * over the block through a light-effect shader driven by the inherited time. At sweep end it
 * queues sound 10 and plays an effect keyed by its colour.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;

public class CoinBlockTile extends BlockTile {
    TextureRegion coin;
	public CoinBlockTile(int col, int row, int id, TextureRegionDrawable image){
		super.init(col, row, id, image);
		// priority() is inherited and returns 1, so atlas 1 is used.
		coin = Resource.getInstance().getTileAtlas(priority()).findRegion("coins_block_Coins Block");
		// Replaces the flash-length start time set by init with a random phase of up to 5 s.
		time = GameGlobal.rand.nextFloat()*5;
	}
	
    @Override
    public void act(World world,float delta){
    	super.act(world,delta);
    	time += delta;
    	if(time >= 5){
			// Wraps the shader clock to between -3 and 0 s once it reaches 5.
			time = -3 * GameGlobal.rand.nextFloat();
		}
    }
    @Override
    public void setcolor(int color){
    	id = color + 350 - 1;
    	img = new TextureRegionDrawable(Resource.getInstance().getTile(color));
    	flash = Resource.getInstance().getFAnimation(color + 16 - 1);
    }
	@Override
	public int getcolor() {
		return id - 350 + 1;
	}
	@Override
	public void drawNormal(SpriteBatch batch) {
		super.drawNormal(batch);
		// coin overlay with a shimmer shader
		batch.setShader(GameGlobal.lightEffectShader);
		GameGlobal.lightEffectShader.setUniformf("time", time);
		batch.draw(coin, x, y, 84f , 84f);
		// Resets the shader so later draws use the default one.
		batch.setShader(null);
	}
	@Override
	public void sweepEnd(World world) {
		world.pendingPlaySound(10);
		world.play(col, row, getcolor());
		super.sweepEnd(world);
	}
}
