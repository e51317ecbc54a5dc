// Stand-in for the outside Doodle animation SDK (com.doodleapp.animation): only the members this project calls.
// One KFrame per frame of the Xfl, showing the region the frame names.
package com.doodleapp.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.doodleapp.animation.xfl.Xfl;

import java.util.HashMap;

public class FAnimation {
	static final int LOOP = 2;

	public KFrame[] keyFrames;
	public float frameDuration;
	final float width;
	final float height;
	final int mode;

	public FAnimation(Xfl xfl, HashMap<String, TextureRegion> regions, float width, float height, int mode) {
		this.width = width;
		this.height = height;
		this.mode = mode;
		frameDuration = xfl.duration;
		keyFrames = new KFrame[xfl.frames.length];
		for (int i = 0; i < keyFrames.length; i++) {
			keyFrames[i] = new KFrame(this, regions.get(xfl.frames[i]));
		}
	}

	public KFrame getKeyFrame(float stateTime) {
		int i = (int) (stateTime / frameDuration);
		return keyFrames[mode == LOOP ? i % keyFrames.length : Math.min(i, keyFrames.length - 1)];
	}

	public float getAnimationDuration() {
		return keyFrames.length * frameDuration;
	}
}
