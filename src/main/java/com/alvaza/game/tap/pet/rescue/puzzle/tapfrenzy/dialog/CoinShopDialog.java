/*
 * A coin store of six packs, where each tap hands the pack index to GameGlobal.doodle.purchase.
 * The purchase callback logs the sale to Flurry when a dispatcher is set, then floats a "+coins"
 * label above the pack and plays a sound. The coin, price and coins arrays are parallel and
 * indexed 0–5 by pack. Opening the shop slides it in from the top and logs a "CoinShop_Open" event
 * carrying the dispatcher, or "Auto", and the current level id.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Flurry;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.CoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.CoinAnimation;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class CoinShopDialog extends AdsDialog implements EventListener {
    Image bottomFrame = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
    Image bigFrame = Resource.getInstance().getImage(1, "bg_dachuangkou2");
    Image titleBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
    PetButton close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
    Label titlee = new Label("Star Coins", GameGlobal.titleStyle);
    /**
     * Pack actors, at the same indices as price and coins; each CoinActor is built with its own
     * index.
     */
    CoinActor[] coin;

    public CoinShopDialog() {
        super(BG_BIG_BOTTLE);
        titlee.setFontScale(1.1111112f);
        titlee.setAlignment(Align.center);
        titlee.setWidth(322);
        titlee.setHeight(62);

        coin = new CoinActor[6];
        coin[0] = new CoinActor(0, Resource.getInstance().getImage(1, "$1.99"));
        coin[1] = new CoinActor(1, Resource.getInstance().getImage(1, "$4.99"));
        coin[2] = new CoinActor(2, Resource.getInstance().getImage(1, "$9.99"));
        coin[3] = new CoinActor(3, Resource.getInstance().getImage(1, "$19.99"));
        coin[4] = new CoinActor(4, Resource.getInstance().getImage(1, "$49.99"));
        coin[5] = new CoinActor(5, Resource.getInstance().getImage(1, "$99.99"));

        // showCoin is inherited; disabling touch lets taps on it pass through to the actors
        // beneath.
        showCoin.setTouchable(Touchable.disabled);

        addActors();
        placeActors();
        coin[0].noAdFree();
        addListener(this);
    }
    /**
     * Price strings by pack index, sent to Flurry with each purchase.
     */
    private static String[] price = {"1.99","4.99","9.99","19.99","49.99","99.99"};//美刀
    /**
     * Coins per pack by index; pack 2, for example, floats "+600".
     */
    public static int[] coins = {100, 250, 600, 1250, 3250, 7000};

    /**
     * The floating label starts at the pack's position, rises 100 px over 0.6 s, then removes
     * itself from the group. Sound 10 plays even when no pack actor exists at that index.
     */
    private void updateUi(int buy, final Event event) {
        if (coin[buy] != null) {
            final CoinAnimation animation = new CoinAnimation("+" + coins[buy]);
            animation.setPosition(coin[buy].getX(), coin[buy].getY());
            animation.addAction(Actions.sequence(Actions.moveBy(0, 100, 0.6f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    animation.remove();
                }
            })));
            addActor(animation);
        }
        Resource.getInstance().playSound(10);

    }

    public void addActors() {
        addActor(titleBg);
        addActor(close);
        addActor(bottomFrame);
        addActor(bigFrame);
        addActor(titlee);
        for (int i = 0; i < coin.length; i++)
            addActor(coin[i]);
    }


    @Override
    public void callbackBeforeShow(MyStage stage) {
        // x and y are computed once so the start point and the target share the same x.
        float x = stage.getWidth() / 2 - background.getWidth();
        float y = (stage.getHeight() - background.getHeight()) / 2;
        this.setPosition(x, stage.getHeight());
        addAction(Actions.moveTo(x, y, 0.5f, Interpolation.swingOut));
        super.callbackBeforeShow(stage);
        String[] keys = {"Type","Level"};
        // Falls back to "Auto" when nobody set a dispatcher before opening.
        String[] vals = {mDispatcher!=null?mDispatcher:"Auto",String.valueOf(Var.levelId)};
        GameGlobal.doodle.logEvent("CoinShop_Open",keys,vals);
    }

    @Override
    public boolean handle(final Event event) {
        if (event instanceof ButtonEvent) {
            Actor a = event.getTarget();
            if (a == close) {
                hide();
                return true;
            }
            for (int i = 0; i < coin.length; i++) {
                if (a == coin[i]) {
                    // The loop variable i is copied into a final local so the anonymous callback
                    // can capture it.
                    final int index = i;
                    GameGlobal.doodle.purchase(i, new PopCallback() {

                        @Override
                        public void onComplete(boolean success) {
                            if (mDispatcher != null)
                                Flurry.logCoinPurchase(mDispatcher, price[index]);
                            updateUi(index, event);
                        }
                    });
                    return true;
                }
            }
        }

        // Events that are not button taps, or taps on other actors, are left unhandled.
        return false;
    }

    @Override
    public void hide() {
        // Mirrors the opening slide: it moves back above the stage over 0.5 s.
        addAction(Actions.moveTo(getX(), stage.getHeight(), 0.5f,
                Interpolation.swingIn));
        super.hide(null);
    }

    /**
     * The first three packs form a row at y = 360; the last three sit in a lower row near y =
     * 62–64.
     */
    public void placeActors() {
        bottomFrame.setPosition(473, 652);
        bigFrame.setPosition(242, 663);
        titleBg.setPosition(187, 742);
        close.setPosition(545, 651);
        titlee.setPosition(226, 789);
        coin[0].setPosition(103, 360);
        coin[1].setPosition(293, 360);
        coin[2].setPosition(483, 360);
        coin[3].setPosition(84, 62);
        coin[4].setPosition(297, 64);
        coin[5].setPosition(502, 64);
    }

}
