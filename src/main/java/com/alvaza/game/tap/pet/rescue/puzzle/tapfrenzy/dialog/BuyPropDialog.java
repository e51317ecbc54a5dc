/*
 * Shows one purchasable prop, chosen by the shared index Var.prop into Var.props, and sells it for
 * coins stored in GameGlobal.pref. The constructor builds and positions the actors once.
 * callbackBeforeShow refills the icon, name, description and price for the current prop and slides
 * the dialog in from the top. handle sends close to the back-key path. If coins run short, buy
 * opens the coin shop; otherwise it deducts the price, adds the prop, may grant achievements and
 * hides, reporting true. The callback is cleared after every hide.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PropInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.BuyButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class BuyPropDialog extends AdsDialog implements EventListener, BackKeyProcessor {
    Label title = new Label("Options", GameGlobal.titleStyle);
    Image titleBg;
    Image bottomFrame;
    Image bigFrame;
    PetButton close;
    Image bg_desc;
    Label desc;
    Image bg_icon;
    protected BuyButton buy;
    Image icon;
    Label count;
    PopCallback callback;

    public BuyPropDialog() {
        super(BG_SMALL_BOTTLE);

        title.setAlignment(Align.center);
        // The top edge sits at 758; the bottom edge is 80 below it, at 678.
        title.setBounds(113, 758 - 80, 314, 80);

        titleBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
        bottomFrame = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
        bigFrame = Resource.getInstance().getImage(1, "bg_dachuangkou2");
        close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
        bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
        bg_desc.setBounds(74, 239, 392, 159);
        desc = new Label("Use a Block Buster to smash a regular or multiplier block!", GameGlobal.fghStyle);
        desc.setFontScaleX(1.1f);
        desc.setFontScaleY(1.1666666f);
        desc.setAlignment(Align.center);
        desc.setWidth(345);
        desc.setHeight(114);
        desc.setWrap(true);
        bg_icon = Resource.getInstance().getImage(1, "btn_light");
        // Setting the origin to the centre makes the endless -360° turn every 2.5 s spin the light
        // in place rather than swing it around a corner.
        bg_icon.setOrigin(bg_icon.getWidth() / 2, bg_icon.getHeight() / 2);
        bg_icon.addAction(Actions.forever(Actions.rotateBy(-360, 2.5f)));
        buy = new BuyButton();
        icon = Resource.getInstance().getImage(1, "btn_pub_chuizi");
        count = new Label("x3", GameGlobal.targetStyle);
        // Scales the count label by 45/32 = 1.40625.
        count.setFontScale((float) 45 / 32);

        addActors();
        placeActors();
        addListener(this);
    }

    /**
     * Reports the outcome to the registered callback, if any, before starting the hide animation,
     * so a null callback just closes.
     */
    private void hide(boolean buy) {
        if (callback != null)
            callback.onComplete(buy);
        hide();
    }

    /**
     * Children draw in the order they are added, so the frames cover titleBg, the title draws over
     * the frames, and buy is drawn last, on top of everything.
     */
    public void addActors() {
        addActor(titleBg);
        addActor(bg_icon);
        addActor(icon);
        addActor(count);
        addActor(close);
        addActor(bottomFrame);
        addActor(bigFrame);
        addActor(title);
        addActor(bg_desc);
        addActor(desc);
        addActor(buy);
    }

    @Override
    public void callbackAfterHide() {
        // Dropping the callback means a later show without a new setCallback cannot notify the
        // listener from an earlier show.
        callback = null;
        super.callbackAfterHide();
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {

        // The dialog starts just above the stage, at y = stage height, and moves in 0.5 s with an
        // overshooting swing to the vertically centred y.
        this.setPosition(stage.getWidth() / 2 - background.getWidth(), stage.getHeight());
        addAction(Actions.moveTo(stage.getWidth() / 2 - background.getWidth(), (stage.getHeight() - background.getHeight()) / 2, 0.5f, Interpolation.swingOut));
        PropInfo p = Var.props[Var.prop];
        // Witch-type props show no quantity label; every other type shows it.
        if (p.type == PropInfo.WITCH) {
            count.setVisible(false);
        } else
            count.setVisible(true);
        icon.setDrawable(Resource.getInstance().getPropDrawable(Var.prop));
        desc.setText(p.desc);
        title.setText(p.name);
        // shrink long names so they fit the title bar
        if (p.name.length() > 11) {
            // For example, a 14-character name gets 1 - 3/15 = 0.8; names of 11 characters or
            // fewer keep scale 1.
            title.setFontScale(1 - ((float) p.name.length() - 11) / 15);
        } else {
            title.setFontScale(1);
        }
        buy.setPrice(p.price);
        super.callbackBeforeShow(stage);
    }

    @Override
    public boolean handle(Event event) {
        // Every ButtonEvent is consumed by returning true, even one whose target is neither close
        // nor buy; other events return false.
        if (event instanceof ButtonEvent) {
            {
                Actor a = event.getTarget();
                Preference p = GameGlobal.pref;
                if (a == close) {
                    handleBackKey();
                } else if (a == buy) {

                    // With no valid prop selected, the tap is swallowed and nothing is charged.
                    if (Var.prop == -1 || Var.props[Var.prop] == null)
                        return true;
                    int c = p.getCoins();
                    // When short of coins, the coin shop opens on top, tagged with the prop name
                    // or "Buy_Property", and this dialog stays open.
                    if (c < Var.props[Var.prop].price) {
                        CoinShopDialog ui = SingleScreen.getInstance().getCoinShopDialog();
                        ui.setDipatchedBy(Var.props[Var.prop].name == null ? "Buy_Property" : Var.props[Var.prop].name);
                        ((MyStage) getStage()).showDialog(ui);
                    } else {
                        // Achievement 17 is granted on the first successful purchase only, because
                        // the flag is set to 1 right away.
                        if (GameGlobal.pref.getAchieve(17) == 0) {
                            GameGlobal.pref.setAchieve(17, 1);
                            SingleScreen.getInstance().getAchivePopDialog().setId(17);
                            stage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
                        }
                        // The running purchase count; from 10 on, achievement 21 is granted once.
                        int total = GameGlobal.pref.getBuyProp()+1;
                        GameGlobal.pref.setBuyProp(total);
                        if(total>=10 && GameGlobal.pref.getAchieve(21)==0){
                            GameGlobal.pref.setAchieve(21, 1);
                            SingleScreen.getInstance().getAchivePopDialog().setId(21);
                            stage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
                        }
                        PropInfo info = Var.props[Var.prop];
                        // The coin balance c was read before any achievement work; for example,
                        // 500 coins with a price of 120 leaves 380.
                        p.setCoins(c - info.price);
                        int pc = p.getProp(Var.prop);
                        // Adds the prop's bundle size, info.count, to the current stock, not just
                        // one.
                        pc += info.count;
                        p.setProp(Var.prop, pc);
                        // Preferences are flushed before hide(true), so the callback sees the
                        // saved coins and stock.
                        p.flush();
                        hide(true);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void handleBackKey() {
        hide(false);
    }

    @Override
    public void hide() {
        // Slides back up off the top over 0.5 s, keeping the current x.
        addAction(Actions.moveTo(getX(), stage.getHeight(), 0.5f,
                Interpolation.swingIn));
        super.hide(null);
    }

    public void placeActors() {
        titleBg.setPosition(67, 635);
        bottomFrame.setPosition(356, 588);
        bigFrame.setPosition(125, 599);
        close.setPosition(428, 586);

        desc.setPosition(99, 262);
        bg_icon.setPosition(160, 360);
        buy.setPosition(142, 101);
        icon.setPosition(209, 415);
        // Places the count to the right of the icon and centres it vertically: y = 415 + (icon
        // height − label height) / 2.
        count.setBounds(209 + icon.getWidth(), 415 + (icon.getHeight() - count.getPrefHeight()) / 2, count.getPrefWidth(), count.getPrefHeight());
    }

    /**
     * Must be called before each show that needs the result, since callbackAfterHide clears it.
     */
    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }

}
