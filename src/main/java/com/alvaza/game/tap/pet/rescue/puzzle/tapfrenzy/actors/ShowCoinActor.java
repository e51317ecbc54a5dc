/*
 * Polls the coin count on every act instead of being told of changes, and rewrites the label only
 * when the number differs from the last one shown. A tap asks the stage, cast to MyStage, to show
 * the coin shop dialog that SingleScreen holds.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

/**
 * The player's coins: a coin and GameGlobal.pref.getCoins(), followed as they change. A tap opens
 * the coin shop.
 */
public class ShowCoinActor extends Group {
    private final Label label = new Label("", GameGlobal.targetStyle);
    /**
     * MIN_VALUE makes the first act always see a change and fill the label.
     */
    private int coins = Integer.MIN_VALUE;

    public ShowCoinActor() {
        Image coin = Resource.getInstance().getImage(1, "icon_coin");
        // The label starts 8 px right of the coin and is 160 wide, and that sets the group's
        // width.
        label.setBounds(coin.getWidth() + 8, 0, 160, coin.getHeight());
        addActor(coin);
        addActor(label);
        setSize(label.getRight(), coin.getHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((MyStage) getStage()).showDialog(SingleScreen.getInstance().getCoinShopDialog());
            }
        });
    }

    @Override
    public void act(float delta) {
        // Read every frame; setText runs only on a change, so the label is not re-laid out each
        // frame.
        int c = GameGlobal.pref.getCoins();
        if (c != coins) {
            coins = c;
            label.setText(String.valueOf(c));
        }
        super.act(delta);
    }
}
