/*
 * Draws a resizable panel from a single corner picture, mirrored to fill the four corners, with
 * its inner edge texels stretched to form the sides and the centre. The constructor cuts the three
 * one-texel regions and fixes the corner size once; draw() places the nine pieces and tints them
 * with the actor's colour and alpha.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A panel of the given size built from one corner piece: the region is the bottom-left corner,
 * drawn at the given scale and mirrored into the other corners; its inner edge texels stretch
 * between the corners and over the middle.
 */
public class ADWallActor extends Actor {
    private final TextureRegion corner, edgeX, edgeY, middle;
    private final float cw, ch;

    public ADWallActor(TextureRegion region, float width, float height, float scale) {
        int rw = region.getRegionWidth(), rh = region.getRegionHeight();
        corner = region;
        // The corner's rightmost texel column, stretched sideways along the top and bottom edges.
        edgeX = new TextureRegion(region, rw - 1, 0, 1, rh);
        // The corner's top texel row (the inner edge of a bottom-left corner), stretched upward
        // along the left and right edges.
        edgeY = new TextureRegion(region, 0, 0, rw, 1);
        // The corner's inner texel, stretched over the whole centre.
        middle = new TextureRegion(region, rw - 1, 0, 1, 1);
        // Each corner is capped at half the panel, so opposite corners never overlap. A 40-pixel
        // region at scale 2 on a panel 60 wide gives cw 30 and a middle width of 0.
        cw = Math.min(rw * scale, width / 2);
        ch = Math.min(rh * scale, height / 2);
        setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float x = getX(), y = getY(), w = getWidth(), h = getHeight(), mw = w - 2 * cw, mh = h - 2 * ch;
        // Negative sizes mirror.
        batch.draw(corner, x, y, cw, ch);
        batch.draw(corner, x + w, y, -cw, ch);
        batch.draw(corner, x, y + h, cw, -ch);
        batch.draw(corner, x + w, y + h, -cw, -ch);
        // The edge strips fill the space between the corners; the top strip uses a negative height
        // so that it mirrors like the corners.
        batch.draw(edgeX, x + cw, y, mw, ch);
        batch.draw(edgeX, x + cw, y + h, mw, -ch);
        batch.draw(edgeY, x, y + ch, cw, mh);
        batch.draw(edgeY, x + w, y + ch, -cw, mh);
        batch.draw(middle, x + cw, y + ch, mw, mh);
    }
}
