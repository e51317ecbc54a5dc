/*
 * Builds every game table once, when the class initialises. The field initialisers build levels
 * and props through L, prop and witch. The static block then fills achieves and tutorials, which
 * only works because achieves and tutorials are declared above the block. levels has 51 entries,
 * with index 0 null, for levels 1 to 50. props also leaves index 0 null, so an id can be used
 * directly as an index. The remaining statics are mutable game state.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars;

import java.util.HashMap;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PropInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TutorialsInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.BlockMaskItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.BlockTouchableItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.BrushItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.ChangeMaskItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.ChangePopOutItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.LastStepItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.LotteryCloseItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.LotteryMaskItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.LotteryPopOutItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.LotterySelectItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.MutateMaskItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.TutorialItem;

/**
 * The game's shared state and tables: the level being played, the booster chosen (prop, its bar
 * slot, the lottery slot's booster), the levels (index = level id; maps in level/<id>.tmx), the
 * boosters, the tutorials by level, the achievements by id and the background of each chapter of
 * ten levels.
 */
public class Var {
	/**
	 * levelId starts at 1 because levels[0] is null. slot starts at -1, which is outside every
	 * array index.
	 */
	public static int levelId = 1, prop, slot = -1, lottery;

	/**
	 * Sixteen entries: 1 to 12, then 1 to 4 again.
	 */
	public static int[] kBuildingLevelSequnce = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 2, 3, 4 };

	// L(major, its goal, minor, its limit, then for Major 4 pairs of colour and count)
	public static LevelInfo[] levels = { null,
			L(1, 3500, 0, 0), L(2, 80, 2, 12), L(1, 6200, 2, 12), L(1, 7300, 0, 0), L(3, 2, 2, 13),
			L(2, 85, 2, 18), L(4, 0, 2, 13, 1, 20, 2, 10), L(1, 6000, 1, 50), L(3, 2, 2, 16), L(2, 80, 0, 0),
			L(1, 6000, 2, 13), L(3, 3, 2, 28), L(2, 80, 2, 16), L(4, 0, 2, 15, 1, 10, 3, 10), L(1, 3200, 1, 65),
			L(3, 3, 2, 24), L(2, 80, 0, 0), L(1, 5700, 2, 10), L(3, 3, 3, 4400), L(2, 80, 2, 18),
			L(1, 4500, 2, 10), L(3, 3, 2, 27), L(2, 80, 2, 24), L(4, 0, 1, 70, 2, 15, 4, 10), L(1, 4600, 2, 13),
			L(3, 3, 2, 22), L(2, 80, 0, 0), L(1, 3300, 1, 60), L(3, 5, 2, 28), L(2, 80, 2, 24),
			L(3, 1, 2, 19), L(1, 4300, 2, 10), L(2, 80, 2, 22), L(4, 0, 2, 25, 1, 5, 5, 5), L(3, 2, 2, 27),
			L(1, 5000, 1, 45), L(2, 75, 0, 0), L(3, 2, 3, 2700), L(1, 3400, 2, 13), L(2, 80, 2, 24),
			L(1, 2700, 2, 18), L(3, 4, 2, 36), L(2, 80, 2, 27), L(4, 0, 1, 60, 3, 5, 4, 10), L(1, 4300, 2, 18),
			L(3, 1, 2, 34), L(2, 80, 0, 0), L(1, 1800, 1, 70), L(3, 5, 3, 4200), L(2, 80, 2, 33),
	};

	/**
	 * Booster ids are the array indices: Meteor is 1, Bomb 4, Clamp 6, Light Wave 7, Magic Key 9,
	 * Brush 10, Cross Star 11, Colour Bomb 13, and the witch items 14 to 19.
	 */
	public static PropInfo[] props = { null,
			prop("Meteor", "A meteor falls on a column and clears it.", "btn_pub_star", 40),
			prop("Hammer", "Smashes the block you tap.", "btn_pub_chuizi", 30),
			prop("Nebula", "Clears every block of the colour you tap.", "btn_pub_candy", 50),
			prop("Bomb", "Blasts the blocks around the one you tap.", "btn_pub_bomb", 40),
			prop("+5 Moves", "5 more moves to finish the level.", "btn_pub_moves", 60),
			prop("Clamp", "Breaks every lightning block in sight.", "btn_pub_clamp", 40),
			prop("Light Wave", "Clears the row you tap.", "btn_pub_lightwave", 50),
			prop("+10 Seconds", "10 more seconds to finish the level.", "btn_pub_time", 60),
			prop("Magic Key", "Unlocks every locked aerolite in sight.", "btn_pub_key", 50),
			prop("Brush", "Slide over up to 5 blocks to paint them in the first one's colour.", "btn_pub_brush", 50),
			prop("Cross Star", "Clears the row and the column you tap.", "btn_pub_cross", 60),
			prop("Colour Flip", "Turns the blocks of the colour you tap into another colour.", "btn_pub_flip", 40),
			prop("Colour Bomb", "Dyes the blocks beside the one you tap in its colour.", "btn_pub_dye", 40),
			witch("Coin Charm", "A lucky charm from the witch.", "btn_witch_coin", 300),
			witch("Heart Charm", "3 lives at once, and up to 9 lives.", "btn_witch_heart", 300),
			witch("Score Charm", "A lucky charm from the witch.", "btn_witch_score", 300),
			witch("Lucky Wheel", "More free spins of the lottery wheel.", "btn_witch_wheel", 200),
			witch("Hourglass", "A lucky charm from the witch.", "btn_witch_clock", 250),
			witch("Lucky Boots", "A lucky charm from the witch.", "btn_witch_boots", 250) };

	/**
	 * Keyed by level id. A level with no entry has no tutorial, and HashMap.get returns null for
	 * it.
	 */
	public static HashMap<Integer, TutorialsInfo> tutorials = new HashMap<Integer, TutorialsInfo>();

	/**
	 * Twenty-five slots indexed by achievement id. Ids never passed to achieve, such as 0, 2, 5 to
	 * 9, 13 to 15, 18, 22 and 24, stay null, so readers must allow for null.
	 */
	public static AchieveInfo[] achieves = new AchieveInfo[25];

	/**
	 * An achievement: its name and the count (goal) that reaches it.
	 */
	public static class AchieveInfo {
		public String name;
		public int goal;

		AchieveInfo(String name, int goal) {
			this.name = name;
			this.goal = goal;
		}
	}

	static {
		achieve(1, "Play for 5 minutes", 300);
		achieve(3, "Play 7 days in a row", 7);
		achieve(4, "Come back after a week", 7);
		achieve(10, "Lose 100 times", 100);
		achieve(11, "Clear 5000 blocks", 5000);
		achieve(12, "Rescue 50 pets", 50);
		achieve(16, "Use a booster", 0);
		achieve(17, "Buy a booster", 1);
		achieve(19, "Buy more moves or time", 1);
		achieve(20, "Take a special offer", 1);
		achieve(21, "Buy 10 boosters", 10);
		achieve(23, "Use 5 boosters in one level", 5);

		// the words panel sits over the goal panel; blocks are (col, row, width, height) in the
		// visible window
		float x = 40, y = 944;
		// For example, {0, 0, 3, 1} covers three cells wide and one high, starting at column 0,
		// row 0.
		tutorial(1, new BlockMaskItem(x, y, "Tap two or more blocks of the same colour side by side to clear them!", new int[] { 0, 0, 3, 1 }),
				new LastStepItem(x, y, "Great! Reach the goal at the top to win the level."));
		tutorial(3, new LastStepItem(x, y, "You got the Hammer! Tap it below, then tap a block to smash it."));
		tutorial(5, new MutateMaskItem(x, y, "This is a pet. Clear the blocks under it to bring it down to the bottom!", new int[] { 4, 7, 1, 1 }));
		tutorial(6, new MutateMaskItem(x, y, "Tap a bomb to blast the blocks around it!", new int[] { 4, 4, 1, 1 }));
		tutorial(8, new LastStepItem(x, y, "You got the Nebula! Tap it below, then a block to clear every block of that colour."));
		tutorial(12, new LastStepItem(x, y, "You got the Meteor! Tap it below, then a column to clear it."));
		tutorial(13, new LotteryPopOutItem(x, y, "Spin the wheel to win a booster!"),
				new LotterySelectItem(x, y, "Pick the booster you won."),
				new LotteryCloseItem(x, y, "Close the wheel. Your booster waits in the last slot."));
		// The int after the words is a props index, and 4 is the Bomb, matching the text. The 6,
		// 7, 9, 10 and 11 below likewise match the Clamp, Light Wave, Magic Key, Brush and Cross
		// Star.
		tutorial(16, new LotteryMaskItem(x, y, "The Bomb is ready. Tap it!", 4),
				new BlockTouchableItem(x, y, "Now tap a block to blast the blocks around it."),
				new LastStepItem(x, y, "Boom! Well done."));
		tutorial(19, new ChangeMaskItem(x, y, "Tap here to change the booster in the last slot."),
				new ChangePopOutItem(x, y, "Pick another booster here, then close the wheel."));
		tutorial(23, new LotteryMaskItem(x, y, "The Clamp breaks lightning blocks. Tap it!", 6),
				new BlockTouchableItem(x, y, "Now tap a lightning block."),
				new LastStepItem(x, y, "Every lightning block in sight is broken!"));
		tutorial(28, new LotteryMaskItem(x, y, "The Light Wave clears a row. Tap it!", 7),
				new BlockTouchableItem(x, y, "Now tap a block to clear its row."),
				new LastStepItem(x, y, "Well done!"));
		tutorial(31, new LotteryMaskItem(x, y, "The Magic Key unlocks aerolites. Tap it!", 9),
				new BlockTouchableItem(x, y, "Now tap a locked aerolite."),
				new LastStepItem(x, y, "The aerolites are gone and the blocks above can fall!"));
		tutorial(41, new LotteryMaskItem(x, y, "The Brush paints blocks. Tap it!", 10),
				new BlockMaskItem(x, y, "Tap this block to dip the brush in its colour.", new int[] { 2, 2, 1, 1 }),
				new BrushItem(x, y, "Now slide to the right to paint the row.", new int[] { 2, 2, 5, 1 }),
				new LastStepItem(x, y, "The row is one colour now. Tap to go on, then tap the row to clear it!"));
		tutorial(48, new LotteryMaskItem(x, y, "The Cross Star clears a row and a column. Tap it!", 11),
				new BlockTouchableItem(x, y, "Now tap a block."),
				new LastStepItem(x, y, "Well done!"));
	}

	/**
	 * Unpacks one table row. major chooses which goal field receives goal: 1 Score, 2 Clear, 3
	 * Stardust. Any other major, such as 4, ignores goal and relies on the block pairs. For
	 * example, L(3, 3, 3, 4400) sets Stardust 3 and Score 4400.
	 */
	static LevelInfo L(int major, int goal, int minor, int limit, int... blocks) {
		LevelInfo info = new LevelInfo();
		info.Major = major;
		info.Minor = minor;
		if (major == 1)
			info.Score = goal;
		else if (major == 2)
			info.Clear = goal;
		else if (major == 3)
			info.Stardust = goal;
		// minor chooses which limit field receives limit: 1 Time, 2 Step, 3 Score, and 0 sets
		// nothing. Minor 3 writes Score, so with major 1 it would overwrite the goal; no row in
		// the table pairs them.
		if (minor == 1)
			info.Time = limit;
		else if (minor == 2)
			info.Step = limit;
		else if (minor == 3)
			info.Score = limit;
		// blocks are (colour, count) pairs. An odd-length list throws at blocks[i + 1]. L(4, 0, 2,
		// 13, 1, 20, 2, 10) sets Blocks[1] to 20 and Blocks[2] to 10.
		for (int i = 0; i < blocks.length; i += 2)
			info.Blocks[blocks[i]] = blocks[i + 1];
		return info;
	}

	static PropInfo prop(String name, String desc, String resource, int price) {
		// Regular boosters pass 3 and 0, then 2 when the price is at most 40 and 1 otherwise. For
		// example, the Hammer at 30 gets 2 and the Nebula at 50 gets 1.
		return new PropInfo(name, desc, resource, price, 3, 0, price <= 40 ? 2 : 1);
	}

	static PropInfo witch(String name, String desc, String resource, int price) {
		// Witch items pass 1, PropInfo.WITCH and 0 in those same places.
		return new PropInfo(name, desc, resource, price, 1, PropInfo.WITCH, 0);
	}

	static void achieve(int id, String name, int goal) {
		// id must be below 25 or the store throws ArrayIndexOutOfBoundsException. A repeated id
		// replaces the earlier entry.
		achieves[id] = new AchieveInfo(name, goal);
	}

	static void tutorial(int level, TutorialItem... item) {
		// The steps are passed in the order written. A second call for the same level replaces its
		// steps, as HashMap.put does.
		tutorials.put(level, new TutorialsInfo(item));
	}
}
