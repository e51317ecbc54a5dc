/*
 * Callback base for FAnimationActor. Its act() calls onKeyFrame for each frame index passed, in
 * order, then calls onAnimationEnd once when the clock reaches the animation's length.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Added to a FAnimationActor with addListener; the actor tells it of each key frame index its
 * animation reaches and, once, of the animation's end. It takes no scene2d events.
 */
public abstract class AnimationListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        // Returning false leaves every scene2d event unhandled, so this listener only reacts
        // through its two callbacks.
        return false;
    }

    public abstract void onAnimationEnd();

    public abstract void onKeyFrame(int frame);
}
