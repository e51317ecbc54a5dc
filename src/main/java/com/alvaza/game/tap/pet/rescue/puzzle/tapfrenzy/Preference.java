/*
 * A typed wrapper around one SharedPreferences file. Each value has a fixed key and a default that
 * is returned until the value is first written. Indexed values build their key by appending the
 * id, so prop 3 is "prop3" and day 5's status is "daily5". The constructor records the install
 * time once; MyGame turns that into days since install, and computeLife uses the stored life time.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved state in Android's SharedPreferences. Each setter saves at once; flush()
 * writes synchronously. Props: below 0 locked, 0 unlocked but empty, above 0 owned. Achievements:
 * 0 not reached, 1 reached. Daily status: 0 not reached, 1 to claim, 2 claimed.
 */
public class Preference {
	private final SharedPreferences sp;

	public Preference(Context context) {
		sp = context.getSharedPreferences("tapfrenzy", Context.MODE_PRIVATE);
		// Only the first run writes the install time. Later runs keep that first value.
		if (!sp.contains("install"))
			put("install", System.currentTimeMillis());
	}

	private int get(String key, int def) {
		return sp.getInt(key, def);
	}

	private long get(String key, long def) {
		return sp.getLong(key, def);
	}

	private boolean get(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	private void put(String key, int v) {
		// apply updates the in-memory value at once, so a read right after sees it; the disk write
		// happens in the background.
		sp.edit().putInt(key, v).apply();
	}

	private void put(String key, long v) {
		sp.edit().putLong(key, v).apply();
	}

	private void put(String key, boolean v) {
		sp.edit().putBoolean(key, v).apply();
	}

	public void flush() {
		sp.edit().commit();
	}

	public long getInstallTime() {
		return get("install", 0L);
	}

	public int getCoins() {
		return get("coins", 0);
	}

	public void setCoins(int coins) {
		put("coins", coins);
	}

	public int getLifes() {
		// A new player starts with 6 lives, the lower cap in MyGame.computeLife.
		return get("lifes", 6);
	}

	public void setLifes(int lifes) {
		put("lifes", lifes);
	}

	public long getLastLife() {
		return get("lastLife", 0L);
	}

	public void setLastLife(long time) {
		put("lastLife", time);
	}

	public boolean isFirstWithoutLife() {
		// True until checkFirstWithoutLife runs, which sets it to false for good.
		return get("firstWithoutLife", true);
	}

	public void checkFirstWithoutLife() {
		put("firstWithoutLife", false);
	}

	public int getProp(int id) {
		// The default of -1 keeps every prop locked until setProp stores 0 or more.
		return get("prop" + id, -1);
	}

	public void setProp(int id, int count) {
		put("prop" + id, count);
	}

	public int getAchieve(int id) {
		return get("achieve" + id, 0);
	}

	public void setAchieve(int id, int value) {
		put("achieve" + id, value);
	}

	public int getBuyProp() {
		return get("buyProp", 0);
	}

	public void setBuyProp(int count) {
		put("buyProp", count);
	}

	public int getBlocks() {
		return get("blocks", 0);
	}

	public void setBlocks(int blocks) {
		put("blocks", blocks);
	}

	public int getStardusts() {
		return get("stardusts", 0);
	}

	public void setStardusts(int stardusts) {
		put("stardusts", stardusts);
	}

	public long getTotalPlayTime() {
		return get("playTime", 0L);
	}

	public void setTotalPlayTime(long t) {
		put("playTime", t);
	}

	public int getLoseLife() {
		return get("loseLife", 0);
	}

	public void setLoseLife(int v) {
		put("loseLife", v);
	}

	public int getCurrentLevel() {
		// Level 1 is open from the start.
		return get("currentLevel", 1);
	}

	public void setCurrentLevel(int level) {
		put("currentLevel", level);
	}

	public int getScore(int level) {
		return get("score" + level, 0);
	}

	public void setScore(int level, int score) {
		put("score" + level, score);
	}

	public boolean getSlot1() {
		return get("slot1", false);
	}

	public void setSlot1(boolean v) {
		put("slot1", v);
	}

	public boolean getSlot2() {
		return get("slot2", false);
	}

	public void setSlot2(boolean v) {
		put("slot2", v);
	}

	public int getSpinCount() {
		return get("spinCount", 0);
	}

	public void setSpinCount(int v) {
		put("spinCount", v);
	}

	public long getLastFreeSpin() {
		return get("lastFreeSpin", 0L);
	}

	public void setLastFreeSpin(long time) {
		put("lastFreeSpin", time);
	}

	public int getSpecialOffer() {
		return get("specialOffer", 0);
	}

	public void setSpecialOffer(int v) {
		put("specialOffer", v);
	}

	// -1: the game was never opened.
	public long getLastTimeOpenGame() {
		return get("lastOpen", -1L);
	}

	public void setLastTimeOpenGame(long time) {
		put("lastOpen", time);
	}

	/**
	 * Starts the streak again from today: day 0, no day reached, and today as the last open.
	 */
	public void resetContinousDayCount() {
		setDailyBonus(0);
		// Clears days 1 to 7, the same range that unclaimedDailyBonus counts.
		for (int day = 1; day <= 7; day++)
			setDailyStatus(day, 0);
		setLastTimeOpenGame(System.currentTimeMillis());
	}

	public int getDailyBonus() {
		return get("dailyBonus", 0);
	}

	public void setDailyBonus(int days) {
		put("dailyBonus", days);
	}

	public int getDailyStatus(int day) {
		return get("daily" + day, 0);
	}

	public void setDailyStatus(int day, int status) {
		put("daily" + day, status);
	}

	public int unclaimedDailyBonus() {
		// Counts the days whose status is 1 (ready to claim). Example: days 2 and 5 at 1 and day 3
		// at 2 give 2.
		int n = 0;
		for (int day = 1; day <= 7; day++)
			if (getDailyStatus(day) == 1)
				n++;
		return n;
	}

	public void setDailyCheck(boolean check) {
		put("dailyCheck", check);
	}

	public long getNtpTimeForDailyBonus() {
		return get("ntpDaily", 0L);
	}

	// 3: a new player who has not made a move yet.
	public int getFirstGame() {
		return get("firstGame", 3);
	}

	public void setFirstGame(int v) {
		put("firstGame", v);
	}

	public void setLastLogout(long time) {
		put("lastLogout", time);
	}

	public boolean isRated() {
		return get("rated", false);
	}

	public void setRated(boolean rated) {
		put("rated", rated);
	}

	public boolean isMusicEnabled() {
		// Music and sound effects both default to on for a new player.
		return get("music", true);
	}

	public void setMusicEnabled(boolean on) {
		put("music", on);
	}

	public boolean isSoundEffectsEnabled() {
		return get("sound", true);
	}

	public void setSoundEffectsEnabled(boolean on) {
		put("sound", on);
	}
}
