/*
 * A variant of the prop dialog that swaps the buy button for a plain OK button when the stored
 * count for the current prop is zero or more. The OK button is centred over buy's area and
 * enlarged. Tapping OK hides the dialog through hide() directly, so the inherited callback is not
 * notified. All other events fall through to the parent's purchase handling.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class BuyWitchPropDialog extends BuyPropDialog {
    PetButton ok;

    public BuyWitchPropDialog() {
        setDipatchedBy("Manual");
        ok = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_help_ok"));
        addActor(ok);
        // Centres ok on buy using both buttons' unscaled sizes; the 1.3 scale is applied
        // afterwards.
        ok.setPosition(buy.getX() + (buy.getWidth() - ok.getWidth()) / 2, buy.getY() + (buy.getHeight() - ok.getHeight()) / 2);
        ok.setScale(1.3f);
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        // This check runs before super.callbackBeforeShow, which then fills in the text and price
        // as usual.
        if (GameGlobal.pref.getProp(Var.prop) >= 0) {
            buy.setVisible(false);
            ok.setVisible(true);
        } else {
            buy.setVisible(true);
            ok.setVisible(false);
        }
        super.callbackBeforeShow(stage);
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ButtonEvent) {
            if (event.getTarget() == ok) {
                // Calling hide() rather than hide(boolean) skips the PopCallback entirely.
                hide();
                return true;
            }
        }
        return super.handle(event);
    }

}
