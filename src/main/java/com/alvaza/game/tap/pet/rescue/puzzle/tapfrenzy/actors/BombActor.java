/*
 * Wraps FAnimationActor with a fixed animation and a fixed size, so a caller can place one blast
 * on a tile and time its removal from getDuration().
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

/**
 * The bomb prop's blast on one tile: the bomb animation (24, bomb.xfl, as the bomb tile uses)
 * played once over 84x84.
 */
public class BombActor extends FAnimationActor {

    public BombActor() {
        super(Resource.getInstance().getFAnimation(24), 0, 0, 84, 84);
    }

    public float getDuration() {
        return animation.getAnimationDuration();
    }
}
