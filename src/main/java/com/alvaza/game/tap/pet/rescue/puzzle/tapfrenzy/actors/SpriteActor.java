/*
 * Keeps a region whose size sets the actor's size and centre origin, and draws it with the actor's
 * position, origin, scale and rotation. Scene2d transforms therefore apply without a Group.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region at its own size that turns and scales about its centre, as a Sprite does; a new
 * region brings its own size.
 */
public class SpriteActor extends Actor {
    private TextureRegion region;

    public SpriteActor(TextureRegion region) {
        setTextureRegion(region);
    }

    public void setTextureRegion(TextureRegion region) {
        this.region = region;
        // Each new region resets the size and origin, so an earlier setSize does not survive.
        setSize(region.getRegionWidth(), region.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Drawing through the origin makes scale and rotation pivot about the centre set above.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
