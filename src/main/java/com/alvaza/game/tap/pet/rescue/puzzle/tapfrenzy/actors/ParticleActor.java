/*
 * Copies the given effect so many actors can play one loaded template at once. act steps the copy,
 * moves it to the actor's position each frame, and removes the actor when the copy reports it is
 * complete.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays its own copy of a particle effect at its position and removes itself once the effect is
 * complete.
 */
public class ParticleActor extends Actor {
    private final ParticleEffect effect;

    public ParticleActor(ParticleEffect effect) {
        // The template passed in is not stepped; start begins emission on the copy right away.
        this.effect = new ParticleEffect(effect);
        this.effect.start();
    }

    /** Gives every emitter of the effect the tint gradient colors (r, g, b per point) over timeline. */
    public static void setColor(ParticleEffect effect, float[] colors, float[] timeline) {
        // This changes the template passed in, so every ParticleActor copied from it afterwards
        // carries these tints.
        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.getTint().setColors(colors);
            emitter.getTint().setTimeline(timeline);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The position is set before update, so new particles spawn where the actor is now.
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (effect.isComplete())
            remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
