/*
 * Uses TwinActor's horizontal mirror and doubles the width, so layout and touches cover both
 * halves.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The left half of a symmetric picture drawn with its mirror image to its right; its size is the
 * whole picture.
 */
public class HalfImage extends TwinActor {

    public HalfImage(TextureRegion region) {
        super(region, true, false);
        setWidth(getWidth() * 2);
    }
}
