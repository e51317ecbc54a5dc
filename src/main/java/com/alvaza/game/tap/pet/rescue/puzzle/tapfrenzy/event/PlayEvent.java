/*
 * Another CustomEvent subclass with no members, identified only by its runtime type.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

public class PlayEvent extends CustomEvent {

}
