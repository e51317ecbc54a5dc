/*
 * Puts a coin and a gold label to its right in one group, sized to cover both, so callers can
 * place and animate the popup as a single unit.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

/**
 * A coins popup: a coin and the text (e.g. "+100") in gold; the caller moves and removes it.
 */
public class CoinAnimation extends Group {

    public CoinAnimation(String text) {
        Image coin = Resource.getInstance().getImage(1, "icon_coin");
        Label label = new Label(text, GameGlobal.targetStyle);
        label.setColor(1, 0.84f, 0, 1);
        // The label sits 4 px right of the coin and is centred on the coin's height.
        label.setPosition(coin.getWidth() + 4, (coin.getHeight() - label.getHeight()) / 2);
        addActor(coin);
        addActor(label);
        // The width ends at the label's right edge and the height is the coin's, so centring the
        // popup uses its whole extent.
        setSize(label.getRight(), coin.getHeight());
    }
}
