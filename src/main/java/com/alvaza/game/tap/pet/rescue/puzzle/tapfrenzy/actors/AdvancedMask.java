package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

/**
 * The tutorial's dim layer: black at the given alpha over the whole stage, except windows left
 * clear over the rectangles of setVisibleRects (stage coordinates). Having no size, it takes no
 * touches itself.
 */
public class AdvancedMask extends Mask {
    private Rectangle[] rects = {};

    public AdvancedMask(float alpha) {
        setColor(0, 0, 0, alpha);
    }

    public void setVisibleRects(Rectangle... rects) {
        this.rects = rects;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Vector2 o = parentOrigin();
        float ox = o.x, oy = o.y;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Cuts the stage into cells along every rectangle edge and fills the cells no window covers.
        float[] xs = edges(getStage().getWidth(), true), ys = edges(getStage().getHeight(), false);
        for (int i = 0; i + 1 < xs.length; i++)
            for (int j = 0; j + 1 < ys.length; j++)
                if (!inWindow((xs[i] + xs[i + 1]) / 2, (ys[j] + ys[j + 1]) / 2))
                    batch.draw(white, xs[i] - ox, ys[j] - oy, xs[i + 1] - xs[i], ys[j + 1] - ys[j]);
    }

    private float[] edges(float max, boolean horizontal) {
        FloatArray e = new FloatArray();
        e.add(0);
        e.add(max);
        for (Rectangle r : rects) {
            float a = horizontal ? r.x : r.y;
            e.add(MathUtils.clamp(a, 0, max));
            e.add(MathUtils.clamp(a + (horizontal ? r.width : r.height), 0, max));
        }
        e.sort();
        return e.toArray();
    }

    private boolean inWindow(float x, float y) {
        for (Rectangle r : rects)
            if (r.contains(x, y))
                return true;
        return false;
    }
}
