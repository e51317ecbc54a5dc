// Stand-in for the outside Doodle animation SDK (com.doodleapp.animation): only the members this project calls.
// One frame of an FAnimation. Drawn into the given box; a 0 x 0 box means the animation's own size,
// centred on (x, y).
package com.doodleapp.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

public class KFrame extends BaseDrawable {
	final FAnimation animation;
	final TextureRegion region;

	KFrame(FAnimation animation, TextureRegion region) {
		this.animation = animation;
		this.region = region;
		setMinWidth(animation.width);
		setMinHeight(animation.height);
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		if (width == 0 && height == 0) {
			width = animation.width;
			height = animation.height;
			x -= width / 2;
			y -= height / 2;
		}
		batch.draw(region, x, y, width, height);
	}
}
