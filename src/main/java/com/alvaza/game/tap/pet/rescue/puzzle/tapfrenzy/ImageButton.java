/*
 * Gives a plain image the shared PetButton tap behaviour.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;

/**
 * An image that taps like PetButton: it shrinks while pressed, and a click plays the button sound
 * and fires a ButtonEvent targeted at itself.
 */
public class ImageButton extends Image {
	public ImageButton(TextureRegion region) {
		super(region);
		// The origin is set to the centre so the pressed shrink scales around the middle rather
		// than the bottom-left corner.
		setOrigin(getWidth() / 2, getHeight() / 2);
		addListener(new PetButton.Tap());
	}
}
