/*
 * Empty scene2d Event subclass that is the base for the CloseEvent, ExitEvent and PlayEvent types.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

import com.badlogic.gdx.scenes.scene2d.Event;

public class CustomEvent extends Event {

}
