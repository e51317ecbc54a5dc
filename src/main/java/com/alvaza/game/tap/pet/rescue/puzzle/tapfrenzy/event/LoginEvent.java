/*
 * Plain scene2d Event subclass that declares no fields or methods of its own.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event;

import com.badlogic.gdx.scenes.scene2d.Event;

public class LoginEvent extends Event {

}
