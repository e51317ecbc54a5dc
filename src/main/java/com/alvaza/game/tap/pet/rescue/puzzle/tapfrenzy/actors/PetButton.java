/*
 * A SpriteActor with the shared Tap listener. Tap is also attached to the group-based buttons, so
 * every button gives the same press feedback, sound and ButtonEvent. Dialogs listen for
 * ButtonEvent and compare event.getTarget() with their buttons.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;

/**
 * The game's picture button, at the region's size and scaling about its centre. A tap fires a
 * ButtonEvent from it (see Tap), which the stages and dialogs compare with their buttons.
 */
public class PetButton extends SpriteActor {

    public PetButton(TextureRegion region) {
        super(region);
        addListener(new Tap());
    }

    /**
     * The tap of every button: the pressed actor shrinks to 0.9 of its scale until released, and a
     * click plays the button sound and fires a pooled ButtonEvent from it (as PropActor does).
     */
    public static class Tap extends ClickListener {
        /**
         * The scale at press time, restored on release. Each button adds its own Tap instance, so
         * these values belong to that one actor.
         */
        private float scaleX, scaleY;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // When ClickListener refuses the press, for example a second pointer, the scale is
            // left untouched.
            if (!super.touchDown(event, x, y, pointer, button))
                return false;
            Actor actor = event.getListenerActor();
            scaleX = actor.getScaleX();
            scaleY = actor.getScaleY();
            actor.setScale(scaleX * 0.9f, scaleY * 0.9f);
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Only the pointer that pressed restores the scale, matching the press that shrank it.
            if (pointer == getPressedPointer())
                event.getListenerActor().setScale(scaleX, scaleY);
            // super.touchUp runs after the restore and calls clicked when the release lands over
            // the actor.
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Resource.getInstance().playSound(8);
            ButtonEvent be = Pools.obtain(ButtonEvent.class);
            // The event is fired from the listener actor, so it bubbles through its parents to a
            // dialog's ButtonListener. It goes back to the pool as soon as fire returns, so
            // handlers must not keep it.
            event.getListenerActor().fire(be);
            Pools.free(be);
        }
    }
}
