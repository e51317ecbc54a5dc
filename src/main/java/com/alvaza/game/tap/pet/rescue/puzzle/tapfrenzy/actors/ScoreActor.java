/*
 * Wraps one label in a group sized to it, so scale and colour actions on the popup apply to the
 * text.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;

/**
 * A score popup: the text in the target style; style 1 (big scores and bonuses) is larger and
 * gold. Being a group, it honours the scale the caller sets.
 */
public class ScoreActor extends Group {

    public ScoreActor(String text, int style) {
        Label label = new Label(text, GameGlobal.targetStyle);
        if (style == 1) {
            label.setFontScale(1.5f);
            label.setColor(1, 0.84f, 0, 1);
        }
        // The label takes its preferred size after the font scale is set, so the 1.5 scale counts
        // in the group's size.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
    }
}
