/*
 * Draws two animations in turn from one clock. act adds the frame delta; draw shows the first
 * animation until its duration has passed, then the second with the time shifted back by that
 * duration.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.doodleapp.animation.FAnimation;

/**
 * The colour bomb of one block colour (1..6) over its bounds: animation 49+colour
 * (color_bomb_<colour>.xfl), then 55+colour (color_bomb_<colour>2.xfl).
 */
public class ColorBombActor extends Actor {
    private final FAnimation bomb, spread;
    private float time;

    public ColorBombActor(int color) {
        // Colours 1..6 map to animations 50..55 for the bomb and 56..61 for the spread.
        bomb = Resource.getInstance().getFAnimation(49 + color);
        spread = Resource.getInstance().getFAnimation(55 + color);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Example: if the first animation lasts 0.5 s, at time 0.7 the second one is drawn at its
        // 0.2 s frame.
        float first = bomb.getAnimationDuration();
        (time < first ? bomb.getKeyFrame(time) : spread.getKeyFrame(time - first))
                .draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
