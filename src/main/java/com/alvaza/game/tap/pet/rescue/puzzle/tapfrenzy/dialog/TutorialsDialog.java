/*
 * Tutorial overlay that dims the screen and lets touches through only inside touchArea. It also
 * shows a panel with a character image, an OK button and a description label, plus a bobbing
 * arrow. On show, the level's TutorialsInfo is loaded and its items are stepped through with
 * nextTutorial. Each item attaches itself to this dialog and sets up the panel and highlight.
 * After the last item, the overlay removes itself and calls the callback. Inside touchArea, hit
 * records the actor beneath the point, and the click listener passes it to the current item's
 * touch.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TutorialsInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ADWallActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.AdvancedMask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.TutorialItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class TutorialsDialog extends Group {
    /**
     * Rectangle in this group's coordinates where touches reach the game; outside it, hit always
     * returns this dialog.
     */
    public Rectangle touchArea = new Rectangle();

    public PopCallback callback = null;

    /**
     * The actor under the last touch inside touchArea, as recorded by hit; hitX and hitY keep that
     * point.
     */
    Actor hitActor;
    public float hitX, hitY;

    Image tutor;
    public Dialog popOut;
    public Group group = new Group();
    public PetButton ok;
    public Label desc;
    public AdvancedMask mask;

    public Image arrow;

    TutorialsInfo info;
    /**
     * Index of the next item to show, since nextTutorial increments it after showing.
     */
    int current;
    TutorialItem item;

    private ADWallActor mBackground;

    /**
     * Set to true at show time on level 41 and exposed through listenOnTouch.
     */
    private boolean mIsListenOnTouch;

    public TutorialsDialog() {
        this.tutor = Resource.getInstance().getImage(2, "btn_renshe");
        tutor.setOrigin(tutor.getWidth() / 2, tutor.getHeight() / 2);

        mBackground = new ADWallActor(Resource.getInstance().getTextureRegion(2, "bg_tishi"), 720, 256, 0.5f);
        this.ok = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_help_ok"));
        this.desc = new Label("", GameGlobal.fgdStyle);
        desc.setFontScaleX(16.0f / 15.0f);
        desc.setFontScaleY(16.0f / 12.0f);
        desc.setAlignment(Align.top);
        desc.setColor(24f / 255f, 126f / 255f, 164f / 255f, 1);
        desc.setBounds(202, 32, 467, 205);
        desc.setWrap(true);

        mask = new AdvancedMask(0.85f);

        arrow = Resource.getInstance().getImage(2, "tutorial_arrow_pointer");
        // Bobs 30 units diagonally and back every 0.8 s, forever. It starts hidden, and each
        // showTutorial hides it again.
        arrow.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-30, 30, 0.4f), Actions.moveBy(30, -30, 0.4f))));
        arrow.setVisible(false);
        mIsListenOnTouch = false;
        addActors();
        placeActors();
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches outside touchArea target this dialog and are consumed here so they don't
                // reach the game.
                if (event.getTarget() == TutorialsDialog.this) {
                    return true;
                }
                // On level 41, touches are refused while current is 3, that is, while the third
                // item is showing.
                if (Var.levelId == 41 && current == 3) {
                    return false;
                }
                return item.touch(hitActor);
            }
        });
    }

    /**
     * Child order sets the drawing order: the mask at the bottom, then the panel, then the arrow
     * on top.
     */
    public void addActors() {
        addActor(mask);
        group.addActor(mBackground);
        group.addActor(tutor);
        group.addActor(ok);
        group.addActor(desc);
        addActor(group);
        addActor(arrow);
    }

    public void callbackBeforeShow(MyStage stage) {
        info = Var.tutorials.get(Var.levelId);
        if (Var.levelId == 41) {
            mIsListenOnTouch = true;
        }
        // Starting at 0 makes nextTutorial show the first item.
        current = 0;
        nextTutorial();
    }

    public void onTouchDown() {
    }

    public void onTouchUp(float worldX, float worldY) {
        if (Var.levelId == 41) {
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The touchable argument is ignored. Inside touchArea, the real child under the point is
        // saved but the mask is returned, so the listener above still receives the event.
        Actor hit = this;
        // inside the highlighted area the touch goes through to the actors below the mask
        if (x >= touchArea.x && x <= touchArea.x + touchArea.width && y >= touchArea.y && y <= touchArea.y + touchArea.height) {
            hitX = x;
            hitY = y;
            hitActor = super.hit(x, y, true);
            hit = mask;
        }

        return hit;
    }

    public boolean listenOnTouch() {
        return mIsListenOnTouch;
    }

    public void nextTutorial() {
        // Once all items have been shown, the overlay leaves its parent before notifying the
        // callback.
        if (current < info.item.length) {
            showTutorial(info.item[current]);
            current++;
        } else {
            remove();
            if (callback != null) {
                callback.onComplete(true);
            }
        }
    }

    public void placeActors() {
        // The character image is scaled around its centre and centred at (116, 179) in the panel;
        // the OK button is centred at (608, 68).
        float image_scale = 0.7209f;
        tutor.setScale(image_scale);
        tutor.setPosition(116 - tutor.getWidth() / 2, 179 - tutor.getHeight() / 2);
        ok.setPosition(608 - ok.getWidth() / 2, 68 - ok.getHeight() / 2);
    }

    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }

    public void showTutorial(TutorialItem item) {
        arrow.setVisible(false);
        this.item = item;
        // The item gets the dialog before setPanel and highlight, which run with it attached.
        item.setDialog(this);
        item.setPanel();
        item.highlight();
    }
}
