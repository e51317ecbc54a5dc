/*
 * Builds a tile whose picture is chosen once, at construction, from the tile atlas by color, then
 * draws that picture at a fixed size. Wiping it sets a status bit and queues a sound in the world.
 * The constructor looks up the atlas with this class's own priority(), so it depends on priority()
 * returning its fixed value even before construction finishes.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;

public class WoodFakeTile extends Tile {
	
	TextureRegion img;

	public WoodFakeTile(int col, int row, int color, int property) {
		super(col, row, property);

		TextureAtlas atlas = Resource.getInstance().getTileAtlas(this.priority());

		// Only colors 2 to 5 map to a region, and 4 takes z4 while 5 takes z3. Any other color
		// logs a message and leaves img null, as does a region name the atlas doesn't have.
		switch (color) {
		case 2:
			img = atlas.findRegion("z1");
			if (img == null)
				System.out.println("woodfaketile nof asdflkjasfklasdjgladfhklghnsdlafg..z1");
			break;
		case 3:
			img = atlas.findRegion("z2");
			if (img == null)
				System.out.println("woodfaketile nof asdflkjasfklasdjgladfhklghnsdlafg..z2");
			break;
		case 4:
			img = atlas.findRegion("z4");
			if (img == null)
				System.out.println("woodfaketile nof asdflkjasfklasdjgladfhklghnsdlafg..z4");
			break;
		case 5:
			img = atlas.findRegion("z3");
			if (img == null)
				System.out.println("woodfaketile nof asdflkjasfklasdjgladfhklghnsdlafg...z3");
			break;
		default:
			System.out.println("error Property of WoodFakeTile construct");
		}
	}

	@Override
	public void Wipe(World world) {
		// ORs in the bit of value 4 and keeps any status bits already set.
		status |= 4;
		world.pendingPlaySound(38);
	}

	@Override
	public void draw(SpriteBatch batch) {
		// Always draws at 84 by 84, whatever the region's own size.
		batch.draw(img, x, y, 84.0f, 84.0f);
	}

	@Override
	public int priority() {
		return 1;
	}
}
