package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

/**
 * Achievements reached by a running count: 11 blocks wiped in all, 12 pets rescued in all, 16 a
 * booster used, 23 boosters used in one level.
 */
public class AchievementHelper {
	private static final int[] GOALS = new int[25];
	static {
		GOALS[11] = 5000;
		GOALS[12] = 50;
		GOALS[16] = 0;
		GOALS[23] = 5;
	}

	/**
	 * Marks the achievement reached once value passes its goal. True only on the call that marks
	 * it, so the caller shows the toast once.
	 */
	public static boolean check(int id, int value) {
		if (value < GOALS[id] || GameGlobal.pref.getAchieve(id) != 0)
			return false;
		GameGlobal.pref.setAchieve(id, 1);
		return true;
	}
}
