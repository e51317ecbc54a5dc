/*
 * Turns running counts into one-time achievement unlocks, stored in Preference.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * Achievements reached by a running count against Var.achieves[id].goal: 11 blocks wiped in all,
 * 12 pets rescued in all, 16 a booster used, 23 boosters used in one level.
 */
public class AchievementHelper {
	/**
	 * Marks the achievement reached once value passes its goal. True only on the call that marks
	 * it, so the caller shows the toast once.
	 */
	public static boolean check(int id, int value) {
		// Example with goal 50: value 49 returns false; 50 stores 1 and returns true; a later 51
		// returns false because the stored value is no longer 0.
		if (value < Var.achieves[id].goal || GameGlobal.pref.getAchieve(id) != 0)
			return false;
		GameGlobal.pref.setAchieve(id, 1);
		return true;
	}
}
