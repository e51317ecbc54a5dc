/*
 * Builds a popup that announces a newly unlocked prop. The constructor looks up the prop in
 * Var.props by index to fill in the icon, name and description. It then adds and places the actors
 * and registers a ButtonListener that treats any ButtonEvent reaching the dialog like the back
 * key. Before showing, the dialog is positioned against the stage, the mask is stretched over the
 * stage and setMusic is called with 11. Closing reports success to the callback and hides, and the
 * callback is cleared after hiding.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PropInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class UnlockPropDialog extends PopDialog {

    Image bg_desc;
    Image icon;
    Image bg_icon;
    Label desc;
    Label main = new Label("New Booster Unlocked!", GameGlobal.fghStyle);
    Label title;
    PetButton ok;

    ButtonListener btnListener;

    public UnlockPropDialog(int index) {

        main.setFontScaleX(64.0f / 60);
        main.setFontScaleY(66.0f / 60);
        main.setColor(1, 188f / 255f, 57f / 255f, 1);
        main.setBounds(79, 500, 379, 45);
        main.setAlignment(Align.center);

        bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
        bg_desc.setBounds(79, 210, 387, 159);

        // Placeholder text, overwritten with the prop's own description once the prop is looked
        // up.
        desc = new Label("Use a Block Buster to smash a regular or multiplier block!", GameGlobal.fghStyle);
        desc.setFontScaleX(66 / 60f);
        desc.setFontScaleY(70 / 60f);
        desc.setAlignment(Align.center);
        desc.setBounds(99, 230, 345, 114);
        desc.setWrap(true);

        //灯
        bg_icon = Resource.getInstance().getImage(1, "btn_light");
        // Centring the origin makes the rotation below spin the glow about its middle rather than
        // its lower-left corner.
        bg_icon.setOrigin(bg_icon.getWidth() / 2, bg_icon.getHeight() / 2);
        // A negative angle turns clockwise: one full turn every 2.5 seconds, repeated forever.
        bg_icon.addAction(Actions.forever(Actions.rotateBy(-360.0f, 2.5f)));

        ok = new PetButton(Resource.getInstance().getTextureRegion(2, "btn_pop_ok"));

        // index must lie within Var.props, or this lookup throws.
        PropInfo propInfo = Var.props[index];

        icon = Resource.getInstance().getImage(1, propInfo.resource);
        desc.setText(propInfo.desc);
        title = new Label(propInfo.name, GameGlobal.titleStyle);
        title.setAlignment(Align.center);
        title.setBounds(113, 678, 314, 80);

        // Children draw in the order they were added, so the glow sits under the icon and the
        // description panel sits under its text.
        addActors();
        placeActors();

        btnListener = new ButtonListener() {
            @Override
            public boolean handle(ButtonEvent event) {
                handleBackKey();
                return true;
            }
        };

        addListener(btnListener);
    }

    public void addActors() {
        addActor(title);
        addActor(main);
        addActor(bg_icon);
        addActor(icon);
        addActor(bg_desc);
        addActor(desc);
        addActor(ok);
    }

    @Override
    public void callbackAfterHide() {
        // Clearing the callback keeps one showing's callback from carrying into the next.
        callback = null;
        super.callbackAfterHide();
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        super.callbackBeforeShow(stage);
        // y centres the background vertically: a 1280-high stage and an 800-high background give y
        // = 240.
        setPosition(stage.getWidth()/2.0f -mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight())/2.0f);
        mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());

        SingleScreen.getInstance().setMusic(11, false);
    }

    @Override
    public void handleBackKey() {
        // The callback always receives true, since this dialog has no failure path.
        if (callback != null)
            callback.onComplete(true);
        hide();
    }

    public void placeActors() {
        bg_icon.setPosition(158, 329);
        icon.setPosition(209, 365);
        ok.setPosition(142, 81);
    }

    @Override
    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }
}
