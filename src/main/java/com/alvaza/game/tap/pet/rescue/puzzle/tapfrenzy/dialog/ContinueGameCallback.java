/*
 * Abstract listener whose subclasses must handle all three choices: use, buy and close.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

public abstract class ContinueGameCallback {
    public abstract void onUse();

    public abstract void onBuy();

    public abstract void onClose();
}
