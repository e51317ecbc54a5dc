/*
 * act always advances one clock. start resets it and switches drawing on, and stop switches
 * drawing off. draw wraps the clock by the animation length, so the meteor loops whatever the
 * animation's own mode is.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.doodleapp.animation.FAnimation;

/**
 * The meteor prop's falling meteor (animation 49, meteor.xfl) at the frame's own size; it loops
 * and shows between start() and stop().
 */
public class MeteorActor extends Actor {
    private final FAnimation animation = Resource.getInstance().getFAnimation(49);
    private float time;
    private boolean running;

    public MeteorActor() {
        // The size is taken from the first key frame's minimum size.
        setSize(animation.keyFrames[0].getMinWidth(), animation.keyFrames[0].getMinHeight());
    }

    public void start() {
        time = 0;
        running = true;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!running)
            return;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // Example: with a 0.8 s animation, time 1.9 shows the frame at 0.3 s.
        animation.getKeyFrame(time % animation.getAnimationDuration()).draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
