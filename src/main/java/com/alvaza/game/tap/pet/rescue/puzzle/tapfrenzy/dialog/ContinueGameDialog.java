/*
 * Offers a player who has run out a paid continuation: five extra moves when isStep is true, ten
 * extra seconds otherwise, with prop 5 or prop 8 standing for each case throughout. The
 * constructor builds the labels, images and buttons, adds and places them, then registers one
 * ButtonListener that routes close, buy and use taps to the ContinueGameCallback. Before each
 * show, callbackBeforeShow reads the stored count of that prop from GameGlobal.pref and shows
 * either the use button with an "xN" count or the buy button. Coins and prop counts both live in
 * GameGlobal.pref, so buy and use write their change there before hiding and calling back.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.BuyButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ShowCoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class ContinueGameDialog extends PopDialog{
    private ContinueGameCallback mCallBack;
    Label title, desc;
    public PetButton close, use;
    public BuyButton buy;
    Image icon, bg_icon, bg_desc;
    public Label count;
    ShowCoinActor showCoin;
    /**
     * Copy of the constructor's isStep; callbackBeforeShow and the use branch read this field to
     * choose between prop 5 and prop 8.
     */
    boolean step;
    public ContinueGameDialog(ContinueGameCallback callback,boolean isStep) {
        step = isStep;
        mCallBack = callback;
        if (isStep){
            title = new Label("+5 Moves",GameGlobal.titleStyle);
        }else {
            title = new Label("+10 Seconds",GameGlobal.titleStyle);
        }
        if (isStep){
            title.setFontScale(1.2222222f);
        }
        title.setAlignment(Align.center);
        title.setWidth(314);
        title.setHeight(80);
        close = new PetButton(Resource.getInstance().getTextureRegion(1,"bg_quite"));


        bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
        bg_desc.setBounds(76, 239, 387, 159);

        count = new Label("x3", GameGlobal.targetStyle);
        count.setFontScale(1.40625f);
        if (isStep){
            desc = new Label("+5 more moves to finish this level.", GameGlobal.fghStyle);
        }else {
            desc = new Label("+10 more seconds to finish this level.", GameGlobal.fghStyle);
        }


        desc.setAlignment(Align.center);
        desc.setWidth(345);
        desc.setHeight(114);
        desc.setWrap(true);
        bg_icon = Resource.getInstance().getImage(1, "btn_light");
        bg_icon.setOrigin(bg_icon.getWidth()/2,bg_icon.getHeight()/2);
        // Origin is set to the centre first so the light spins in place, one counter-clockwise
        // turn every 2.5 seconds, without end.
        bg_icon.addAction(Actions.forever(Actions.rotateBy(-360, 2.5f)));

        showCoin = new ShowCoinActor();

        buy = new BuyButton();
        use = new PetButton(Resource.getInstance().getTextureRegion(2, "btn_pop_use"));

        // Icon and price use the same prop index that callbackBeforeShow and the listener later
        // read from GameGlobal.pref.
        if (isStep){
            icon = new Image(Resource.getInstance().getPropDrawable(5));
            buy.setPrice(Var.props[5].price);
        }else {
            icon = new Image(Resource.getInstance().getPropDrawable(8));
            buy.setPrice(Var.props[8].price);
        }


        addActors();

        placeActors();
        btnListener = new ButtonListener() {
            @Override
            public boolean handle(ButtonEvent e) {
                Actor t = e.getTarget();
                if (t == close){
                    hide();
                    callback.onClose();
                }
                else if (t == buy){
                    int coins = GameGlobal.pref.getCoins();
                    int price  = 0;
                    if (isStep){
                        price = Var.props[5].price;
                    }else {
                        price = Var.props[8].price;
                    }
                    // Short of coins, the coin shop opens on top, tagged "Buy_Move" or "Buy_Time",
                    // and this dialog stays open. For example, with 90 coins and a price of 100
                    // nothing is spent, while with 150 coins 50 are stored and onBuy follows the
                    // hide.
                    if (coins < price){
                        Dialog cd = SingleScreen.getInstance().getCoinShopDialog();
                        cd.setDipatchedBy(isStep ? "Buy_Move":"Buy_Time");
                        stage.showDialog(cd);
                    }else {
                        GameGlobal.pref.setCoins(coins - price);
                        hide();
                        callback.onBuy();
                    }
                }
                else if (t == use){
                    // The stored count is lowered only when it is above zero; hide and onUse run
                    // in both cases.
                    if (step){
                        int counts = GameGlobal.pref.getProp(5);
                        if (counts <= 0){
                            System.out.println("ContinueGameDialog: should not run here!");
                        }else {
                            GameGlobal.pref.setProp(5, counts - 1);
                        }
                    }else {
                        int counts = GameGlobal.pref.getProp(8);
                        if (counts <= 0){
                            System.out.println("ContinueGameDialog: should not run here second!");
                        }else {
                            GameGlobal.pref.setProp(8, counts - 1);
                        }
                    }
                    hide();
                    callback.onUse();
                }
                return false;
            }
        };
        addListener(btnListener);
    }

    /**
     * Group children draw in the order they are added, so the icon and count drawn last sit above
     * the spinning light, and buy and use sit above the text panel.
     */
    public void addActors(){
        addActor(title);
        addActor(close);
        addActor(bg_desc);
        addActor(desc);
        addActor(bg_icon);
        addActor(showCoin);

        addActor(buy);
        addActor(use);

        addActor(icon);
        addActor(count);
    }

    ButtonListener btnListener;
    @Override
    public void callbackBeforeShow(MyStage stage) {
        // The mask spans the whole stage, so it stays behind the dialog wherever the dialog ends
        // up.
        setPosition(stage.getWidth() / 2 - mBackground.getWidth(),
                (stage.getHeight() - mBackground.getHeight()) / 2);
        mask.setBounds(0, 0,
                stage.getWidth(), stage.getHeight());

        // Subtracting the dialog's own position turns this into stage coordinates at the top-left
        // corner. For example, with the dialog at (100, 200), stage height 1280 and showCoin
        // height 80, the local point (-100, 1000) lands at stage (0, 1200).
        showCoin.setPosition(-getX(), -getY() + stage.getHeight() - showCoin.getHeight());

        if (true){
            int count = 0;
            if (step){
                count = GameGlobal.pref.getProp(5);
            }else {
                count = GameGlobal.pref .getProp(8);
            }
            // With stock on hand, use replaces buy and the label shows the count, e.g. 3 stored
            // props give "x3"; the early return skips the buy layout below.
            if (count > 0){
                buy.setVisible(false);
                use.setVisible(true);
                this.count.setVisible(true);
                this.count.setText("x"+count);
                return;
            }
        }
        buy.setVisible(true);
        use.setVisible(false);
        count.setVisible(false);
    }

    @Override
    public void handleBackKey() {
        super.handleBackKey();
        if (null != mCallBack){
            mCallBack.onClose();
        }
    }

    public void placeActors(){
        title.setPosition(111, 670);
        close.setPosition(428, 586);
        desc.setPosition(99,262);
        bg_icon.setPosition(158, 379);

        buy.setPosition(142, 91);
        // Centres use over buy. For example, buy 200 wide and use 160 wide give x =
        // 142 + 20 = 162.
        use.setPosition(buy.getX() + (buy.getWidth() - use.getWidth()) / 2,
                buy.getY() + (buy.getHeight() - use.getHeight()) / 2);

        icon.setPosition(209, 415);
        // The count sits just right of the icon and is centred on it vertically. For example, an
        // icon 100 high and a label 40 high give y = 415 + 30 = 445.
        count.setBounds(209 + icon.getWidth(), 415 + (icon.getHeight() - count.getPrefHeight()) / 2,
                count.getPrefWidth(), count.getPrefHeight());
    }

}
