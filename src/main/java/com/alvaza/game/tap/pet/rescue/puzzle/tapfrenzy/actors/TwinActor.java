/*
 * Draws one region twice: as it is at the actor's position, and mirrored through a negative width
 * or height. The mirrored copy starts two region sizes along, so it lands right beside or above
 * the original.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One half of a symmetric picture: the region, and beside it (flipX) or above it (flipY) its
 * mirror image. Its size is that of the region, one half; the dialogs place it so.
 */
public class TwinActor extends Actor {
    private final TextureRegion region;
    private final boolean flipX, flipY;

    public TwinActor(TextureRegion region, boolean flipX, boolean flipY) {
        this.region = region;
        this.flipX = flipX;
        this.flipY = flipY;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The region's pixel size is used, not the actor's size, so HalfImage doubling the width
        // does not stretch the halves.
        float w = region.getRegionWidth(), h = region.getRegionHeight();
        // Example with a 100-wide region and flipX: the original covers x to x+100, and the copy
        // starts at x+200 with width -100, so it covers x+100 to x+200.
        batch.draw(region, getX(), getY(), w, h);
        // A negative size draws the region mirrored.
        batch.draw(region, getX() + (flipX ? 2 * w : 0), getY() + (flipY ? 2 * h : 0), flipX ? -w : w, flipY ? -h : h);
    }
}
