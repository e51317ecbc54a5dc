/*
 * Lays out a coin-shop card in fractions of the background's height, stacking the coin, the
 * amount, the No Ads note and the caller's price picture from top to bottom. noAdFree only hides
 * the note and leaves every other part in place.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CoinShopDialog;

/**
 * One coin pack of the coin shop: a card with a coin, the coins it gives (CoinShopDialog.coins),
 * a "No Ads" note that noAdFree() hides, and the price picture. A tap fires a ButtonEvent from it
 * (PetButton.Tap).
 */
public class CoinActor extends Group {
    private final Label adFree = new Label("+ No Ads", GameGlobal.fgdStyle);

    /**
     * index picks the pack in CoinShopDialog.coins; price is a picture the caller supplies, which
     * this group adds as a child.
     */
    public CoinActor(int index, Image price) {
        Image bg = Resource.getInstance().getImage(1, "bg_shop_item");
        Image coin = Resource.getInstance().getImage(1, "icon_coin");
        Label amount = new Label("+" + CoinShopDialog.coins[index], GameGlobal.targetStyle);
        float w = bg.getWidth(), h = bg.getHeight();
        setSize(w, h);
        // Vertical places are fractions of the card height: the coin at 0.62, the amount at 0.45,
        // the note at 0.32, and the price 12 px from the bottom. On a 300-high card the coin
        // starts at 186.
        coin.setPosition((w - coin.getWidth()) / 2, h * 0.62f);
        amount.setAlignment(Align.center);
        amount.setBounds(0, h * 0.45f, w, 40);
        adFree.setAlignment(Align.center);
        adFree.setBounds(0, h * 0.32f, w, 30);
        price.setPosition((w - price.getWidth()) / 2, 12);
        addActor(bg);
        addActor(coin);
        addActor(amount);
        addActor(adFree);
        addActor(price);
        // The centre origin makes the tap shrink happen about the card's middle.
        setOrigin(w / 2, h / 2);
        addListener(new PetButton.Tap());
    }

    public void noAdFree() {
        adFree.setVisible(false);
    }
}
