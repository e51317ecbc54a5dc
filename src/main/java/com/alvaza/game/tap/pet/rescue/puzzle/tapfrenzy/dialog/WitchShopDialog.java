/*
 * Shows a shop popup with six WitchActor slots, each bound to a prop id. Clicking a slot stores
 * its id in Var.prop and shows a single shared BuyWitchPropDialog with a fresh callback. On
 * success that callback marks the slot, applies extra effects for ids 17 and 15 and plays a sound,
 * and either way it clears Var.prop. The dialog listens to itself so that its close button's
 * ButtonEvent hides it. It slides in from above on show and back up on hide, and after hiding it
 * refreshes lives on a LevelSelectStage if lives were bought during that showing.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.WitchActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LevelSelectStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class WitchShopDialog extends AdsDialog implements EventListener {

    private final Image[] hotsale = new Image[2];
    /**
     * Array order is layout order, not id order.
     */
    private final WitchActor[] prop = new WitchActor[6];
    /**
     * One purchase dialog is reused for every slot, and each click replaces its callback.
     */
    BuyWitchPropDialog buyPropDialog = new BuyWitchPropDialog();
    Image bgDown2 = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
    Image bgBig2 = Resource.getInstance().getImage(1, "bg_dachuangkou2");
    Image titleDownBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
    PetButton close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
    Label titlee = new Label("Shop", GameGlobal.titleStyle);
    /**
     * Set when a purchase adds lives; reset at each show and read after hide.
     */
    boolean buyLife;

    public WitchShopDialog() {
        super(BG_BIG_BOTTLE);

        titlee.setFontScale(70 / 45f);
        titlee.setAlignment(Align.center);
        titlee.setWidth(322);
        titlee.setHeight(62);

        prop[0] = new WitchActor(17);
        prop[1] = new WitchActor(15);
        prop[2] = new WitchActor(19);
        prop[3] = new WitchActor(18);
        prop[4] = new WitchActor(14);
        prop[5] = new WitchActor(16);
        hotsale[0] = Resource.getInstance().getImage(1, "shop_btn_hot");
        hotsale[1] = Resource.getInstance().getImage(1, "shop_btn_hot");


        addActors();
        placeActors();

        for (int i = 0; i < prop.length; ++i) {
            final int propId = prop[i].propId;
            // A stored count below zero sets the slot's status false; zero or more sets it true.
            if (GameGlobal.pref.getProp(propId) < 0) {
                prop[i].setStatus(false);
            } else {
                prop[i].setStatus(true);
            }


            // Final copy of the loop index, so the anonymous listener refers to this slot.
            final int idx = i;
            prop[i].addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Grows the icon by 0.2 over 0.1 s only on the first press; touchUp shrinks it
                    // back by the same amount.
                    if (!isPressed()) {
                        prop[idx].icon.addAction(Actions.scaleBy(0.2f, 0.2f, 0.1f));
                    }
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    prop[idx].icon.addAction(Actions.scaleBy(-0.2f, -0.2f, 0.1f));
                    super.touchUp(event, x, y, pointer, button);
                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Resource.getInstance().playSound(8);
                    buyPropDialog.setCallback(new PopCallback() {
                        @Override
                        public void onComplete(boolean success) {
                            if (success) {
                                prop[idx].setStatus(true);
                                if (propId == 17) {
                                    // Spin count becomes 4 if it was zero or below and 5
                                    // otherwise, so 0 gives 4 and 2 gives 5.
                                    if (GameGlobal.pref.getSpinCount() <= 0) {
                                        GameGlobal.pref.setSpinCount(4);
                                    } else {
                                        GameGlobal.pref.setSpinCount(5);
                                    }
                                }
                                if (propId == 15) {
                                    // Adds three lives, so 2 becomes 5, and flags the life refresh
                                    // that runs after hiding.
                                    int life = GameGlobal.pref.getLifes() + 3;
                                    GameGlobal.pref.setLifes(life);
                                    buyLife = true;
                                }
                                Resource.getInstance().playSound(41);
                            }
                            // Cleared whether or not the purchase succeeded.
                            Var.prop = 0;
                        }
                    });

                    // Var.prop holds the chosen id while the purchase dialog is open.
                    Var.prop = propId;
                    stage.showDialog(buyPropDialog);
                }
            });
        }


        // Registers the dialog as its own listener so that handle sees the close button's events.
        addListener(this);
    }

    public void addActors() {

        addActor(titleDownBg);
        addActor(close);
        addActor(bgDown2);
        addActor(bgBig2);
        addActor(titlee);
        for (WitchActor actor : prop) {
            addActor(actor);
        }

        for (Image image : hotsale) {
            addActor(image);
        }
    }

    @Override
    public void callbackAfterHide() {
        super.callbackAfterHide();

        // Only the level select stage shows lives, so only it is refreshed after a life purchase.
        if (buyLife && this.stage instanceof LevelSelectStage) {
            LevelSelectStage stage = (LevelSelectStage) this.stage;
            stage.recoverLife();
        }
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        super.callbackBeforeShow(stage);
        // Reset on each showing so that an earlier purchase does not trigger a life refresh on the
        // next hide.
        buyLife = false;
        float x = stage.getWidth() / 2.0f - background.getWidth();
        float y = (stage.getHeight() - background.getHeight()) / 2.0f;

        // Starts at the stage's top edge, fully off screen, and swings down to y with a slight
        // overshoot over 0.5 s.
        setPosition(x, stage.getHeight());
        addAction(Actions.moveTo(x, y, 0.5f, Interpolation.swingOut));
        GameGlobal.doodle.logEvent("Shop_Open");
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ButtonEvent && event.getTarget() == close) {
            hide();
            return true;
        }
        // Other events, including ButtonEvents from other actors, are left unhandled.
        return false;
    }

    @Override
    public void hide() {
        // Mirrors the entrance by sliding back up to the top edge over 0.5 s, then calls the
        // parent's hide with a null argument.
        addAction(Actions.moveTo(getX(), stage.getHeight(), 0.5f, Interpolation.swingIn));
        super.hide(null);
    }

    public void placeActors() {
        bgDown2.setPosition(473, 652);
        bgBig2.setPosition(242, 663);
        titleDownBg.setPosition(187, 742);
        close.setPosition(545, 651);
        titlee.setPosition(226, 793);

        // The top row at y 364 holds slots 1, 2 and 3; the bottom row at y 79 holds slots 4, 5 and
        // 0, left to right.
        prop[0].setPosition(486, 79);
        prop[1].setPosition(99, 364);
        prop[2].setPosition(294, 364);
        prop[3].setPosition(486, 364);
        prop[4].setPosition(99, 79);
        prop[5].setPosition(294, 79);
        hotsale[0].setPosition(59, 555);
        hotsale[1].setPosition(446, 270);
    }
}
