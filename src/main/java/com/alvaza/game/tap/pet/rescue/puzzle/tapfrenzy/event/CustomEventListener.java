/*
 * Declares one handler that takes a CustomEvent and returns a boolean.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

public interface CustomEventListener {

	public boolean handle(CustomEvent event);

}
