/*
 * Wraps a background image in a group with a centre origin, so scale actions grow it about its
 * middle. choose replaces any running action with an endless pulse, and unChoose clears it and
 * resets the scale. buy adds a one-off pop.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The background of a prop slot: it pulses while its prop is chosen and pops once when one is
 * bought.
 */
public class PropBgActor extends Group {

    public PropBgActor(Image background) {
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void buy() {
        // Grows to 1.2 and back to 1 over 0.3 s in all.
        addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
    }

    public void choose() {
        clearActions();
        // Each beat goes to 1.1 and back over 0.8 s and repeats until unChoose or another choose
        // clears it.
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.4f), Actions.scaleTo(1, 1, 0.4f))));
    }

    public void unChoose() {
        clearActions();
        setScale(1);
    }
}
