/*
 * A yes/no prompt built on ExitDialog; its answer either schedules a lives-full reminder or simply
 * closes it.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.alvaza.game.tap.pet.rescue.puzzle.StrtActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;

/**
 * Asked once (BuyLifeDialog) whether the player wants a reminder when the lives are full again. Yes
 * sets the Android alarm for the moment the last missing life comes back; either answer hides it.
 */
public class NotificationEnsureDialog extends ExitDialog {

	public NotificationEnsureDialog() {
		super("Reminder", "Shall we tell you when your lives are full again?");
	}

	/**
	 * A life comes back every 30 minutes after MyGame.computeLife()'s time, so the lives are full
	 * when the last missing one has come back.
	 */
	@Override
	void answer(boolean yes) {
		long base = MyGame.computeLife();
		// The cap is 9 lives when prop 15 is unlocked (count not negative), otherwise 6. With 4 of
		// 6 lives, missing is 2, and the reminder is set 60 minutes after base.
		int missing = (GameGlobal.pref.getProp(15) >= 0 ? 9 : 6) - GameGlobal.pref.getLifes();
		// At full lives (or above) nothing is scheduled, even when the answer is yes.
		if (yes && missing > 0)
			StrtActivity.scheduleReminder(base + missing * 30 * 60 * 1000L, "Lives are full",
					"Your lives are full again. Come back and rescue more pets!");
		hide();
	}
}
