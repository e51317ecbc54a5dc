/*
 * Builds the button once, with the price label filling the space to the right of the coin.
 * setPrice only rewrites that label's text, so the layout set here never changes.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

/**
 * The buy button of the shops: a coin and the price in coins on a button. A tap fires a
 * ButtonEvent from it (PetButton.Tap).
 */
public class BuyButton extends Group {
    private final Label price = new Label("0", GameGlobal.targetStyle);

    public BuyButton() {
        Image bg = Resource.getInstance().getImage(1, "btn_buy");
        Image coin = Resource.getInstance().getImage(1, "icon_coin");
        setSize(bg.getWidth(), bg.getHeight());
        // The coin sits 24 px in from the left and is centred vertically.
        coin.setPosition(24, (getHeight() - coin.getHeight()) / 2);
        price.setFontScale(1.25f);
        price.setAlignment(Align.center);
        // The label runs from the coin's right edge to 16 px short of the button's right edge, at
        // full height, so centred text stays in that gap. For example, a 200-wide button with the
        // coin ending at 70 gives a 114-wide label.
        price.setBounds(coin.getRight(), 0, getWidth() - coin.getRight() - 16, getHeight());
        addActor(bg);
        addActor(coin);
        addActor(price);
        // The centre origin makes PetButton.Tap's 0.9 press shrink happen about the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        addListener(new PetButton.Tap());
    }

    public void setPrice(int price) {
        this.price.setText(String.valueOf(price));
    }
}
