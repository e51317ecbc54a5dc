/*
 * Holds a status code that update derives from the prop's stored count in GameGlobal.pref.
 * setStatus turns the code into looks: a dimmed icon below 2 and a gold background at 3. The
 * lottery dialog reads and sets the status, and update keeps a chosen slot chosen only while its
 * count stays positive.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

/**
 * One booster of the lottery dialog: the prop's icon and count on a slot. Status 0 locked (count
 * below 0), 1 none owned, 2 owned, 3 chosen for the lottery slot (gold). A tap fires a
 * ButtonEvent from it (PetButton.Tap).
 */
public class LotteryActor extends Group {
    /**
     * The prop this slot shows; also the key into the stored counts and the prop drawables.
     */
    public final int propId;
    private final Image bg = Resource.getInstance().getImage(1, "bg_skill_background");
    private final Image icon;
    private final Label count = new Label("", GameGlobal.targetStyle);
    private int status;

    public LotteryActor(int propId) {
        this.propId = propId;
        icon = new Image(Resource.getInstance().getPropDrawable(propId));
        setSize(bg.getWidth(), bg.getHeight());
        icon.setPosition((getWidth() - icon.getWidth()) / 2, (getHeight() - icon.getHeight()) / 2);
        count.setAlignment(Align.right);
        count.setBounds(0, 4, getWidth() - 8, 30);
        addActor(bg);
        addActor(icon);
        addActor(count);
        setOrigin(getWidth() / 2, getHeight() / 2);
        addListener(new PetButton.Tap());
        // This runs while status is still 0, so a new slot is never chosen; a positive count gives
        // 2.
        update();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Locked and empty slots show the icon at 0.4 alpha.
        icon.getColor().a = status < 2 ? 0.4f : 1;
        bg.setColor(status == 3 ? Color.GOLD : Color.WHITE);
    }

    /** Re-reads the count; a chosen booster stays chosen while some are owned. */
    public void update() {
        int n = GameGlobal.pref.getProp(propId);
        // Example: a count of 3 shows "x3", and a count of 0 or below shows nothing.
        count.setText(n > 0 ? "x" + n : "");
        // A negative count gives 0 and zero gives 1. A positive count keeps 3 if the slot was
        // already chosen and gives 2 otherwise.
        setStatus(n < 0 ? 0 : n == 0 ? 1 : status == 3 ? 3 : 2);
    }
}
