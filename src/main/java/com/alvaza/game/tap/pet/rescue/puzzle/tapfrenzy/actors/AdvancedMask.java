/*
 * Dims the stage in the tutorial while leaving chosen rectangles undimmed. draw() splits the stage
 * into a grid along every rectangle edge and fills each grid cell whose centre lies in no window,
 * so the windows stay clear without any stencil. The rectangles are in stage coordinates, and the
 * parent's origin is subtracted before drawing.
 */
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
    /**
     * With no rectangles, the grid is a single cell and the whole stage is filled.
     */
    private Rectangle[] rects = {};
    /**
     * Reused on every frame, so drawing allocates nothing.
     */
    private final FloatArray xs = new FloatArray(), ys = new FloatArray();

    public AdvancedMask(float alpha) {
        setColor(0, 0, 0, alpha);
    }

    public void setVisibleRects(Rectangle... rects) {
        // The array is kept as passed, so changing its rectangles later changes the windows.
        this.rects = rects;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Vector2 o = parentOrigin();
        float ox = o.x, oy = o.y;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Cuts the stage into cells along every rectangle edge and fills the cells no window covers.
        float[] x = edges(xs, getStage().getWidth(), true), y = edges(ys, getStage().getHeight(), false);
        // The loop is bounded by size, not by the array length, because the backing array may be
        // longer. With one window from x 100 to 200 on a stage 480 wide, the columns are 0-100,
        // 100-200 and 200-480.
        for (int i = 0; i + 1 < xs.size; i++)
            for (int j = 0; j + 1 < ys.size; j++)
                if (!inWindow((x[i] + x[i + 1]) / 2, (y[j] + y[j + 1]) / 2))
                    batch.draw(white, x[i] - ox, y[j] - oy, x[i + 1] - x[i], y[j + 1] - y[j]);
    }

    /** Fills e with the sorted cell edges along one axis and gives its backing array. */
    private float[] edges(FloatArray e, float max, boolean horizontal) {
        e.clear();
        e.add(0);
        e.add(max);
        for (Rectangle r : rects) {
            float a = horizontal ? r.x : r.y;
            // Clamping keeps a rectangle that reaches off the stage from adding cells beyond it.
            e.add(MathUtils.clamp(a, 0, max));
            e.add(MathUtils.clamp(a + (horizontal ? r.width : r.height), 0, max));
        }
        // Duplicate edges stay in and make zero-width cells, which draw nothing.
        e.sort();
        // The backing array is valid only up to e.size.
        return e.items;
    }

    private boolean inWindow(float x, float y) {
        for (Rectangle r : rects)
            if (r.contains(x, y))
                return true;
        return false;
    }
}
