/*
 * Narrows scene2d events to ButtonEvents: other events return false, and each ButtonEvent goes to
 * an overridable handler that returns true by default.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public class ButtonListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof ButtonEvent)) {
            return false;
        }
        return handle((ButtonEvent) event);
    }

    public boolean handle(ButtonEvent event) {
        return true;
    }

}
