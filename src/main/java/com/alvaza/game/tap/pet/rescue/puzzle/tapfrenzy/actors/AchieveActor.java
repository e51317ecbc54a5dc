/*
 * Shows one achievement's card and lets the player claim its coin reward. The constructor finds
 * the achievement's index, builds the card and wires the claim button; setStatus then switches
 * between the locked, claimable and claimed looks. Claiming writes the new status and the coins to
 * the preferences and flushes them.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * One achievement of the list, laid out as the toast: picture and name. Status 0 (not reached)
 * greys the picture; status 1 (reached) shows an OK button that claims REWARD coins and stores
 * status 2 (claimed).
 */
public class AchieveActor extends Group {
    static final int REWARD = 20;
    private int id;
    private final Image icon = Resource.getInstance().getImage(1, "bg_Achievements_list2");
    private final PetButton claim = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_help_ok"));

    public AchieveActor(Var.AchieveInfo info) {
        // The index is found by comparing references, so info must be an element of Var.achieves.
        while (Var.achieves[id] != info)
            id++;
        Image bg = Resource.getInstance().getImage(1, "bg_Achievements_list");
        Label name = new Label(info.name, GameGlobal.fgdStyle);
        name.setAlignment(Align.center);
        name.setWrap(true);
        name.setBounds(1, 29, 174, 39);
        icon.setPosition(28, 72);
        setSize(bg.getWidth(), bg.getHeight());
        // Centres the claim button horizontally and lets it hang half below the card.
        claim.setPosition((getWidth() - claim.getWidth()) / 2, -claim.getHeight() / 2);
        addActor(bg);
        addActor(icon);
        addActor(name);
        addActor(claim);
        addListener(new ButtonListener() {
            @Override
            public boolean handle(ButtonEvent event) {
                // The listener sits on the whole card, so events from other children are passed
                // on.
                if (event.getTarget() != claim)
                    return false;
                Preference pref = GameGlobal.pref;
                pref.setAchieve(id, 2);
                pref.setCoins(pref.getCoins() + REWARD);
                // Flushing here saves both the claimed status and the added coins.
                pref.flush();
                Resource.getInstance().playSound(10);
                // Hiding the button keeps the reward from being claimed twice from this card.
                setStatus(2);
                return true;
            }
        });
    }

    public void setStatus(int status) {
        // Only status 0 greys the picture; the claimable and claimed states look the same apart
        // from the button.
        icon.setColor(status == 0 ? Color.DARK_GRAY : Color.WHITE);
        claim.setVisible(status == 1);
    }
}
