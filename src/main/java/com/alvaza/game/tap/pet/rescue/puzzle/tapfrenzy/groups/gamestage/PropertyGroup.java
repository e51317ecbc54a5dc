/*
 * Runs the in-game prop bar: three fixed slots mapped through PROPS to prop type ids, a fourth
 * slot whose type comes from Var.lottery, and a change button. The current choice lives in the
 * shared static fields Var.slot (slot index, or -1) and Var.prop (type id, or 0); onClick sets
 * them, unUseProp clears them, and useProp spends the chosen prop through propDec and refreshes
 * its slot. Counts come from GameGlobal.pref, where a negative count means locked and zero opens a
 * buy or lottery dialog whose callback refreshes the slot. setup resets all this and also runs
 * from the constructor.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.AchievementHelper;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.ImageButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.HalfImage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyPropDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class PropertyGroup extends Group {
    /**
     * Slot index to prop type: slot 0 uses type 2, slot 1 type 3, slot 2 type 1.
     */
    private static final int[]PROPS= {2, 3, 1};

    private Image lotteryBackground;
    public ImageButton btnChange;
    private final GameStage mStage;
    private final TextureRegionDrawable lock;
    /**
     * Indexes 0 to 2 are the fixed slots matching PROPS; index 3 is the lottery slot.
     */
    private final PropActor []prop= new PropActor[4];
    /**
     * Props spent since the last setup, passed to the check for achievement 23.
     */
    private int usedProps=0;

    public PropertyGroup(GameStage mStage) {
        this.mStage= mStage;
        lock= Resource.getInstance().getTextureRegionDrawable(1, "btn_pub_lock");
        prop[0]= new PropActor(Resource.getInstance().getTextureRegion(1, "btn_pub_chuizi"), true);
        prop[1]= new PropActor(Resource.getInstance().getTextureRegion(1, "btn_pub_candy"), true);
        prop[2]= new PropActor(Resource.getInstance().getTextureRegion(1, "btn_pub_star"), true);
        // The lottery slot starts with the lock image and the special background.
        prop[3]= new PropActor(Resource.getInstance().getTextureRegion(1, "btn_pub_lock"), false);
        HalfImage background= new HalfImage(Resource.getInstance().getTextureRegion(2, "bg_game_skillbar_background", -1));
        lotteryBackground= Resource.getInstance().getImage(2, "bg_game_skillbar_background", 2);
        btnChange= new ImageButton(Resource.getInstance().getTextureRegion(2, "bg_skill_background_gengxin"));

        addActor(background);
        addActor(lotteryBackground);
        addActor(btnChange);
        for(int i=0; i<prop.length; i++)
            addActor(prop[i]);

        positionActors();

        setup();
    }

    /**
     * Fixed slots sit 129 units apart; the lottery slot, its background and the change button sit
     * further right.
     */
    private void positionActors() {
        prop[0].setX(67);
        prop[1].setX(196);
        prop[2].setX(325);
        prop[3].setX(559);
        lotteryBackground.setX(531);
        btnChange.setPosition(682, 14);
    }

    /**
     * Dialog callback tied to one slot; on success it plays the buy effect and, for slots 0 to 2
     * only, a sound.
     */
    public class BuyPropCallback implements PopCallback {
        PropActor prop;

        public BuyPropCallback(PropActor _prop) {
            this.prop=_prop;
        }

        @Override
        public void onComplete(boolean success) {
            if(success) {
                prop.buy();
                for(int i=0; i<3; i++) {
                    if (prop==PropertyGroup.this.prop[i])
                        Resource.getInstance().playSound(32);
                }
            }
            // Runs even on failure, so the slot always shows the stored count afterwards.
            for(int i=0; i<4; i++) {
                if (prop==PropertyGroup.this.prop[i])
                    updateProp(i);
            }
            // Clears the type onClick put in Var.prop before opening the dialog.
            Var.prop= 0;
        }
    }

    /**
     * 使用道具，更新道具的数目
     * @param prop  道具
     */
    private void propDec(int prop) {
        // A count below 1 is saved as 0; otherwise it drops by one, so 2 becomes 1.
        int count= GameGlobal.pref.getProp(prop);
        if(count<1)
            count= 0;
        else
            count-= 1;
        GameGlobal.pref.setProp(prop, count);
        if (AchievementHelper.check(16, 0)) {
            SingleScreen.getInstance().getAchivePopDialog().setId(16);
            mStage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
        }

        // Achievement 16 is checked with 0 on every use; 23 gets the running total.
        usedProps++;
        if(AchievementHelper.check(23, usedProps)) {
            SingleScreen.getInstance().getAchivePopDialog().setId(23);
            mStage.showAchievement(SingleScreen.getInstance().getAchivePopDialog());
        }
    }

    public PropActor getProperty(int id) {
        return prop[id];
    }

    /**
     * Returns true only for a tap on a locked fixed slot (count below 0); every other path returns
     * false.
     */
    public boolean onClick(Actor actor) {
        for(int i=0; i<3; i++) {
            if (actor == prop[i]) {
                int count= GameGlobal.pref.getProp(PROPS[i]);
                if(count<0)
                    return true;

                if(count==0) {
                    // The selection is cleared before Var.prop is set for the buy dialog, and
                    // BuyPropCallback resets Var.prop afterwards.
                    unUseProp();
                    Var.prop=PROPS[i];

                    BuyPropDialog dialog= SingleScreen.getInstance().getBuyPropDialog();
                    dialog.setDipatchedBy("In Game");
                    dialog.setCallback(new BuyPropCallback(this.prop[i]));
                    mStage.showDialog(dialog);
                }
                else {
                    // Read before unUseProp sets Var.slot to -1: with slot 1 chosen, tapping slot
                    // 1 gives before=1 and leaves nothing chosen, while tapping slot 0 moves the
                    // choice there.
                    int before= Var.slot;
                    unUseProp();

                    if(before!=i) {
                        Var.slot = i;
                        Var.prop = PROPS[i];
                        prop[i].choose();
                    }
                }
            }
        }

        // The lottery slot reacts only while the slot1 flag is set.
        if(actor==prop[3] && GameGlobal.pref.getSlot1()) {
            int count= GameGlobal.pref.getProp(Var.lottery);
            // With no lottery type or none left, Var.slot becomes 3 and Var.lottery -1 before the
            // lottery dialog opens; on success the slot refreshes and the choice clears.
            if(Var.lottery<=0 || count<=0) {
                Var.slot=3;
                Var.lottery= -1;
                LotteryDialog dialog= SingleScreen.getInstance().getLotteryDialog();
                dialog.setDipatchedBy("In Game");
                dialog.setCallback(new PopCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        if(success) {
                            updateSlotProp();
                            Var.slot=-1;
                        }
                    }
                });
                mStage.showDialog(dialog);
            }
            else if(Var.lottery==8 || Var.lottery==5) {
                mStage.showUsePropertyDialog();
            }
            else {
                // Same toggle as the fixed slots, using Var.lottery as the type.
                int before= Var.slot;
                unUseProp();

                if(before!=3) {
                    Var.prop = Var.lottery;
                    Var.slot = 3;
                    prop[3].choose();
                }
            }
        }

        // Drops any choice and opens the lottery dialog with another source tag; success refreshes
        // only slot 3.
        if(actor==btnChange) {
            unUseProp();

            LotteryDialog dialog= SingleScreen.getInstance().getLotteryDialog();
            dialog.setDipatchedBy("Buy_Property");
            dialog.setCallback(new PopCallback() {
                @Override
                public void onComplete(boolean success) {
                    if(success)
                        updateSlotProp();
                }
            });
            mStage.showDialog(dialog);
        }

        return false;
    }

    public void setup() {
        usedProps=0;
        Var.slot=-1;
        Var.prop=0;
        for(int i=0; i<prop.length; i++) {
            prop[i].unChoose();
            updateProp(i);
        }

        // Either flag shows slot 3, its background and the change button and moves the bar to x
        // 10; otherwise the bar sits at x 147 without them.
        if(GameGlobal.pref.getSlot1() || GameGlobal.pref.getSlot2()) {
            lotteryBackground.setVisible(true);
            prop[3].setVisible(true);
            btnChange.setVisible(true);
            setX(10);
        }
        else {
            setX(147);
            lotteryBackground.setVisible(false);
            prop[3].setVisible(false);
            btnChange.setVisible(false);
        }
    }

    public void unUseProp() {
        // The range check skips the -1 sentinel; Var.prop is cleared even when no slot is chosen.
        if(Var.slot>=0 && Var.slot<4) {
            prop[Var.slot].unChoose();
            Var.slot=-1;
        }
        Var.prop=0;
    }

    public void updateProp(int i) {
        switch (i) {
            case 0: case 1: case 2:
                // A negative count first hides the badge through setNum, then shows the lock icon;
                // an index outside 0 to 3 does nothing.
                int count= GameGlobal.pref.getProp(PROPS[i]);
                prop[i].setNum(count);
                if(count<0)
                     prop[i].lock();
                else
                    prop[i].setIcon(Resource.getInstance().getPropDrawable(PROPS[i]));
                break;
            case 3:
                updateSlotProp();
                break;
        }
    }

    public void updateSlotProp() {
        // Without the slot1 flag, only the icon changes to the lock; the badge is left as it was.
        if(GameGlobal.pref.getSlot1()) {
            int count, type;
            type = Var.lottery;
            count = GameGlobal.pref.getProp(type);

            // An empty lottery slot hides its icon and shows the zero badge with its add mark.
            if (count <= 0 || type <= 0) {
                prop[3].setIcon(null);
                prop[3].setNum(0);
            } else {
                prop[3].setIcon(Resource.getInstance().getPropDrawable(type));
                prop[3].setNum(count);
            }
            // Every refresh makes slot 3 look unselected but leaves Var.slot unchanged.
            prop[3].unChoose();
        }
        else {
            prop[3].setIcon(lock);
        }
    }

    /**
     * 道具消失已被使用
     */
    public void useProp() {
        // Spends one of the type held in Var.prop, then refreshes the chosen slot; the choice
        // itself stays in place.
        if(Var.slot>=0 && Var.slot<4) {
            propDec(Var.prop);
            updateProp(Var.slot);
        }
    }
}
