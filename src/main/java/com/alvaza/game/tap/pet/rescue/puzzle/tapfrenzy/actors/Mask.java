/*
 * draw and hit both subtract the parent's stage position from the mask's own bounds. Bounds given
 * in stage coordinates therefore land in the same place whatever the parent's offset. The dialogs
 * set these bounds to the whole stage before showing.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

/**
 * A dim layer behind a dialog. Its bounds are stage coordinates, so it stays put while the dialog
 * moves; it fills them with its colour (black, 0.6 alpha unless set) and takes the touches there.
 */
public class Mask extends Actor {
    /**
     * One vector is shared by all masks, and each parentOrigin call overwrites it, so a result
     * holds only until the next call.
     */
    private static final Vector2 origin = new Vector2();
    final TextureRegion white = Resource.getInstance().getTextureRegion(1, "bg_white");

    public Mask() {
        setColor(0, 0, 0, 0.6f);
    }

    /** Where the parent's (0, 0) lies on the stage. */
    Vector2 parentOrigin() {
        return getParent().localToStageCoordinates(origin.set(0, 0));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Vector2 o = parentOrigin();
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Example: with the parent at stage (100, 50) and bounds starting at (0, 0), drawing
        // starts at local (-100, -50), which is the stage corner.
        batch.draw(white, getX() - o.x, getY() - o.y, getWidth(), getHeight());
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Vector2 o = parentOrigin();
        // Hit points arrive in parent coordinates; adding the parent's stage origin turns them
        // into the stage coordinates the bounds use.
        return super.hit(x + o.x, y + o.y, touchable);
    }
}
