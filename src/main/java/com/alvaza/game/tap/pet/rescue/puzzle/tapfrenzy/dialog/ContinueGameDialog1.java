/*
 * Opens when a level runs out, showing a moves or seconds title and icon with continue and give-up
 * buttons. The dialog is its own EventListener. Give-up and close both go through handleBackKey,
 * which hides the dialog through the parent and reports onClose. Continue opens a
 * ContinueGameDialog with the same callback and variant, then hides this one. Nothing here touches
 * coins or props; the offer and the payment happen in the follow-up dialog.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;

public class ContinueGameDialog1 extends PopDialog implements EventListener{

    Label title;
    PetButton cont, giveup;
    Image bg_icon;
    Image icon;
    TextureRegionDrawable step, time;
    ContinueGameCallback callback;
    boolean isStep;

    public ContinueGameDialog1(ContinueGameCallback callback, boolean isStep){
        this.isStep = isStep;
        this.callback = callback;

        title = new Label("No more moves", GameGlobal.titleStyle);
        // Both titles are scaled to 0.778, and the seconds title is then narrowed further on x
        // only, to 200/300 ≈ 0.667, while its height stays at 0.778.
        title.setFontScale(0.7777778f);
        if (!isStep){
            title.setText("No more seconds");
            title.setFontScaleX(200f / 300f);
        }
        title.setAlignment(Align.center);
        title.setBounds(113, 674, 314, 80);
        this.addActor(title);

        step = Resource.getInstance().getPropDrawable(5); // 拿到道具 步数的图标
        time = Resource.getInstance().getPropDrawable(8); // 拿到 道具 时间图标

        bg_icon = Resource.getInstance().getImage(1, "btn_light");
        bg_icon.setOrigin(bg_icon.getWidth()/2,bg_icon.getHeight()/2);
        bg_icon.addAction(Actions.forever(Actions.rotateBy(-360, 2.5f)));

        if (isStep){
            icon = new Image(step);
        }else {
            icon = new Image(time);
        }

        cont = new PetButton(Resource.getInstance().getTextureRegion(2, "ptn_pop_continue"));
        giveup = new PetButton(Resource.getInstance().getTextureRegion(2, "ptn_pop_give up"));

        // Button taps on child actors bubble up to this group, so a single handle method receives
        // every button's events.
        this.addListener(this);
        placeActors();
        addActors();
    }

    private void addActors(){
        this.addActor(title);
        this.addActor(close);
        this.addActor(bg_icon);
        this.addActor(cont);
        this.addActor(giveup);
        this.addActor(bg_icon);
        this.addActor(icon);
    }

    private void placeActors(){
        title.setPosition(111, 670);
        close.setPosition(428, 586);
        giveup.setPosition(160, 100);
        // Continue is centred horizontally on give-up and sits 5 units above its top edge.
        cont.setPosition(giveup.getX() + (giveup.getWidth() - cont.getWidth()) / 2,
                giveup.getY() + giveup.getHeight() + 5);
        bg_icon.setPosition(155, 335);
        icon.setPosition(200, 370);
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        setPosition(stage.getWidth() / 2 - mBackground.getWidth(),
                (stage.getHeight() - mBackground.getHeight()) / 2);
        mask.setBounds(0, 0,
                stage.getWidth(), stage.getHeight());
    }

    @Override
    public boolean handle(Event event) {
        // Events other than ButtonEvent return false and are left for other listeners.
        if (event instanceof ButtonEvent){
            Actor t = event.getTarget();
            if (t == giveup || t == close){
                handleBackKey(); // 放弃或关闭按钮: 等同返回键
                return true;
            }else if (t == cont){
                if (null != callback){
                    // Continue does nothing without a callback, because the next dialog passes its
                    // results to that same callback. The new dialog is shown before this one is
                    // hidden.
                    ContinueGameDialog dialog = new ContinueGameDialog(callback, isStep);
                    stage.showDialog(dialog);
                    hide();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleBackKey() {
        super.handleBackKey();
        if (null != callback){
            callback.onClose();
        }
    }

    @Override
    public void hide() {
        super.hide(null);
    }
}
