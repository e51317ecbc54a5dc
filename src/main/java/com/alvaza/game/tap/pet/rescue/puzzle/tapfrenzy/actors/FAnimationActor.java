/*
 * Drives an FAnimation from the scene2d act/draw cycle. act advances one clock and turns it into a
 * key frame index, capped at the last frame. It tells every AnimationListener among the actor's
 * listeners of each index passed since the previous call, then raises the end once. draw picks its
 * frame from the same clock, so drawing and callbacks stay in step.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.doodleapp.animation.FAnimation;

/**
 * Plays an FAnimation over its bounds (a 0 x 0 box gives the frames' own size centred on (x, y),
 * as KFrame draws). Its AnimationListeners hear each key frame index once as it is reached and
 * the end once; after the end it shows what the animation's mode gives (a loop goes on).
 */
public class FAnimationActor extends Actor {
    public FAnimation animation;
    private float time;
    /**
     * The last index reported; it starts at -1 so frame 0 is reported on the first act.
     */
    private int frame = -1;
    private boolean ended;

    public FAnimationActor(FAnimation animation, float x, float y, float width, float height) {
        this.animation = animation;
        setBounds(x, y, width, height);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        // The clock keeps running after the end, so a looping mode goes on drawing, but no
        // callback fires again.
        if (ended)
            return;
        int frames = animation.keyFrames.length;
        // The index comes from elapsed time and is capped at the last frame. With 0.1 s frames and
        // 8 frames, time 0.35 gives 3 and time 2.0 gives 7.
        int index = Math.min((int) (time / animation.frameDuration), frames - 1);
        Array<EventListener> listeners = getListeners();
        // Every skipped index is reported, so a long delta that jumps from frame 1 to frame 4
        // still reports 2, 3 and 4 in order.
        while (frame < index) {
            frame++;
            for (int i = 0; i < listeners.size; i++)
                if (listeners.get(i) instanceof AnimationListener)
                    ((AnimationListener) listeners.get(i)).onKeyFrame(frame);
        }
        // The end fires after the last key frame callbacks of the same step.
        if (time >= animation.getAnimationDuration()) {
            ended = true;
            for (int i = 0; i < listeners.size; i++)
                if (listeners.get(i) instanceof AnimationListener)
                    ((AnimationListener) listeners.get(i)).onAnimationEnd();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        animation.getKeyFrame(time).draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
