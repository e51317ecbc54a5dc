/*
 * Empty scene2d Event subclass; ButtonListener forwards only events of this type to its handler.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

import com.badlogic.gdx.scenes.scene2d.Event;

public class ButtonEvent extends Event {

}
