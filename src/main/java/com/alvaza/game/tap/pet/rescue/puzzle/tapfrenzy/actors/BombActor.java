package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.doodleapp.animation.FAnimation;

/**
 * The bomb prop's blast on one tile: the bomb animation (24, bomb.xfl, as the bomb tile uses)
 * played once over 84x84.
 */
public class BombActor extends Actor {
    private final FAnimation animation = Resource.getInstance().getFAnimation(24);
    private float time;

    public BombActor() {
        setSize(84, 84);
    }

    public float getDuration() {
        return animation.frameDuration * animation.keyFrames.length;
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
        animation.getKeyFrame(time).draw(batch, getX(), getY(), getWidth(), getHeight());
    }
}
