/*
 * Builds a shop card from the prop table Var.props: the name at the top, the icon in the middle,
 * and the price row at the bottom. setStatus switches the bottom row between the price group and
 * the Owned label. This card adds no tap listener. The icon is public and has a centre origin, so
 * the shop can scale it in place.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PropInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * One witch prop of the shop: a card with its name, its icon (scaling about its centre) and its
 * price in coins, or "Owned" once setStatus(true). The shop listens for taps itself.
 */
public class WitchActor extends Group {
    /**
     * The index into Var.props and into the prop drawables.
     */
    public int propId;
    public Actor icon;
    private final Group price = new Group();
    private final Label owned = new Label("Owned", GameGlobal.targetStyle);

    public WitchActor(int propId) {
        this.propId = propId;
        PropInfo info = Var.props[propId];
        Image bg = Resource.getInstance().getImage(1, "bg_shop_item");
        float w = bg.getWidth(), h = bg.getHeight();
        setSize(w, h);
        Label name = new Label(info.name, GameGlobal.fgdStyle);
        name.setAlignment(Align.center);
        name.setWrap(true);
        // The name wraps inside a 50-high box that starts 10 px below the top, with 8 px side
        // margins.
        name.setBounds(8, h - 60, w - 16, 50);
        icon = new Image(Resource.getInstance().getPropDrawable(propId));
        icon.setPosition((w - icon.getWidth()) / 2, h * 0.3f);
        icon.setOrigin(icon.getWidth() / 2, icon.getHeight() / 2);
        Image coin = Resource.getInstance().getImage(1, "icon_coin");
        Label cost = new Label(String.valueOf(info.price), GameGlobal.targetStyle);
        // The cost sits 6 px right of the coin and is centred on the coin's height.
        cost.setPosition(coin.getWidth() + 6, (coin.getHeight() - cost.getHeight()) / 2);
        price.addActor(coin);
        price.addActor(cost);
        // The price group has no size of its own, so cost.getRight() stands in for its width when
        // centring. A 300-wide card with a 90-wide coin and cost starts the group at 105.
        price.setPosition((w - cost.getRight()) / 2, 14);
        owned.setAlignment(Align.center);
        // Owned takes the price's row: 14 px up, as high as the coin, and the full card width.
        owned.setBounds(0, 14, w, coin.getHeight());
        addActor(bg);
        addActor(name);
        addActor(icon);
        addActor(price);
        addActor(owned);
    }

    /**
     * true shows Owned and hides the price; false does the reverse.
     */
    public void setStatus(boolean unlocked) {
        price.setVisible(!unlocked);
        owned.setVisible(unlocked);
    }
}
