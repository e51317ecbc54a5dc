/*
 * A PetButton showing the btn_shop region, taken from Resource with index 1; all tap handling
 * comes from PetButton.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;

/**
 * The witch shop button of the fail panel and the level map: a tap fires a ButtonEvent from it.
 */
public class ShopButton extends PetButton {

	public ShopButton() {
		super(Resource.getInstance().getTextureRegion(1, "btn_shop"));
	}
}
