/*
 * End-to-end tests of play on the board: the goal banner and tutorials, tapping groups, special
 * tiles, boosters from the prop bar, the shuffle when no move is left, continuing after running
 * out, and success or failure. Most tests boot() to the menu and use Board.map() to replay a level
 * on a small test map, so boards, scores and counts are exact. Expected boards are Board.ids()
 * strings, top row first. The tests rely on these status values: 1 while the goal banner shows, 10
 * in a tutorial, 8 during the shuffle banner and 3 in play.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.menu;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.top;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.*;
import static org.junit.Assert.*;

import com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TargetAgent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ContinueGameDialog1;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.FailDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.GameFailDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SuccessDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TargetDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TutorialsDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.BlockTouchableItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.BrushItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.TutorialItem;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** One test per job of the board, each through the game as the player drives it. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

	@Test
	public void goalBannerThenTutorialThenStart() {
		MainMenuStage menu = menu();
		// Current level 3 makes level 3's node on the map playable; its play button loads the
		// level with its goal banner and tutorial.
		GameGlobal.pref.setCurrentLevel(3);
		GameDriver.tap(menu.play);
		LevelSelectStage map = (LevelSelectStage) GameDriver.stage();
		GameDriver.tap(map.levels[3]);
		tap(map.getTopDialog(), "play");
		assertTrue(GameDriver.until(() -> GameDriver.stage() instanceof GameStage && top() instanceof TargetDialog, 60000));
		assertEquals("Get 6200 Points", text(top(), "target1"));
		assertEquals("In 12 Moves", text(top(), "target2"));
		// Two frames let the label lay out before its glyph runs are counted.
		GameDriver.frames(2);
		assertEquals("the goal keeps to one line", 1, ReflectionHelpers.<Label>getField(top(), "target1").getGlyphLayout().runs.size);
		assertEquals(1, world().status);
		// After the banner the tutorial opens on the game stage with status 10. Its text is the
		// words of the level's first tutorial item, and a tap closes it and starts play.
		assertTrue(GameDriver.until(() -> tutorial() != null, 5000));
		TutorialsDialog tutorial = tutorial();
		assertEquals(10, world().status);
		assertSame(gs(), tutorial.getStage());
		assertEquals(ReflectionHelpers.getField(Var.tutorials.get(3).item[0], "words"), tutorial.desc.getText().toString());
		GameDriver.tap(240, 400);
		assertNull(tutorial());
		assertNull(tutorial.getStage());
		assertEquals(3, world().status);
	}

	@Test
	public void tapGroupClearsFallsShiftsAndUsesAMove() {
		boot();
		map(2, "fall");
		TargetAgent agent = gs().getAgent();
		// On the fall map the group at (0,0) clears, the cells above drop and columns shift. The
		// clear scores 40 and the moves chip reads 11, and after a second clear nStep is 10.
		tap(0, 0);
		GameDriver.frames(60);
		assertEquals(". . . ./. 1 . ./3 1 3 2", ids());
		assertEquals(40, agent.Score);
		assertEquals("Score 40", text(gs().mTargetGroup, "score"));
		assertEquals("11", text(gs().mTargetGroup, "chip"));
		tap(1, 1);
		GameDriver.frames(60);
		assertEquals(". . . ./. . . ./3 3 2 .", ids());
		assertEquals(10, agent.nStep);
		// Taps on lone or empty cells do nothing: the board and move count stay. Score 80 is the
		// two clears of 40, and wipeBlocks reads 4.
		tap(2, 0);
		tap(3, 0);
		tap(1, 2);
		GameDriver.frames(30);
		assertEquals(". . . ./. . . ./3 3 2 .", ids());
		assertEquals(10, agent.nStep);
		assertEquals(80, agent.Score);
		assertEquals(4, agent.wipeBlocks);
	}

	@Test
	public void specialTiles() {
		boot();
		map(5, "specials");
		int coins = GameGlobal.pref.getCoins();
		tap(0, 0);
		GameDriver.frames(60);
		assertEquals(". . 4 600 4 4/. . 38 7 3 64/2 . . 3 3 1", ids());
		// The first clear adds one coin to the stored total.
		assertEquals(coins + 1, GameGlobal.pref.getCoins());
		// The second tap, given 120 frames for its chain, empties most of the board, counts one in
		// nStardust and spends one move (12 to 11).
		tap(3, 1);
		GameDriver.frames(120);
		assertEquals(". . . . . 4/. . 38 . . 64/2 . . . . 1", ids());
		assertEquals(1, gs().getAgent().nStardust);
		assertEquals(11, gs().getAgent().nStep);
	}

	/** prop, bar slot, target cell, refused cell, the cells the prop sweeps. */
	static final Object[][] PROPS = { { 2, 0, 0, 0, 2, 3, "0,0" }, { 3, 1, 0, 0, 1, 2, "0,0 0,2 1,1 2,0 3,1 4,2" },
			{ 1, 2, 1, 0, 4, 0, "1,0 1,1 1,3" }, { 4, 3, 1, 1, 4, 0, "0,0 0,1 0,2 1,0 1,1 2,0 2,1 2,2" },
			{ 6, 3, 2, 3, 0, 0, "2,3 3,2" }, { 7, 3, 0, 1, 1, 2, "0,1 1,1 2,1 3,1 4,1" }, { 9, 3, 1, 2, 0, 0, "1,2" },
			{ 11, 3, 2, 1, 1, 2, "0,1 1,1 2,0 2,1 2,2 2,3 3,1 4,1" }, { 12, 3, 0, 0, 2, 3, "" }, { 13, 3, 0, 1, 4, 1, "" },
			{ 10, 3, 0, 0, 4, 1, "" } };

	@Test
	public void boardPropsClearTheirTargetsAndRefuseOthers() {
		boot();
		GameGlobal.pref.setSlot1(true);
		for (Object[] p : PROPS) {
			int prop = (Integer) p[0];
			// Each prop gets two uses and becomes Var.lottery before map() restarts level 3, so
			// every prop starts on a fresh board.
			GameGlobal.pref.setProp(prop, 2);
			Var.lottery = prop;
			map(3, "props");
			Actor slot = gs().mPropertyGroup.getProperty((Integer) p[1]);
			TargetAgent agent = gs().getAgent();
			// The refused cell comes first: the selection clears, sound 15 plays once, and no prop
			// or move is spent.
			int forbidden = plays(15);
			GameDriver.tap(slot);
			assertEquals(prop, Var.prop);
			tap((Integer) p[4], (Integer) p[5]);
			GameDriver.frames(2);
			assertEquals(prop + " refused", 0, Var.prop);
			assertEquals(forbidden + 1, plays(15));
			assertEquals(2, GameGlobal.pref.getProp(prop));
			assertEquals(12, agent.nStep);
			GameDriver.tap(slot);
			// Prop 10 is applied by a stroke over three cells, the others by one tap.
			if (prop == 10)
				stroke(0, 0, 1, 0, 1, 1);
			else
				tap((Integer) p[2], (Integer) p[3]);
			// The swept cells must match the table exactly. Props 12, 13 and 10 sweep none and
			// recolour cells instead, as checked below. Either way one use and one move are spent.
			assertEquals("prop " + prop, p[6], swept(3000));
			assertEquals(1, GameGlobal.pref.getProp(prop));
			assertEquals(11, agent.nStep);
			if (prop == 12)
				assertTrue(colour(0, 0) != 1 && colour(0, 0) == colour(1, 1) && colour(4, 1) == 1);
			if (prop == 13)
				assertEquals("3 3 3 3", colour(0, 0) + " " + colour(0, 2) + " " + colour(1, 1) + " " + colour(1, 0));
			if (prop == 10)
				assertEquals("1 1 1", colour(0, 0) + " " + colour(1, 0) + " " + colour(1, 1));
		}
		for (int prop = 5; prop <= 8; prop += 3) {
			GameGlobal.pref.setProp(prop, 1);
			Var.lottery = prop;
			// The sum of nStep and nTime grows by 5 for prop 5 and by 10 for prop 8 whichever
			// counter the level uses, and the chip shows that level's counter.
			map(prop == 5 ? 8 : 3, "props"); // each on a level of the other counter
			TargetAgent agent = gs().getAgent();
			int left = agent.nStep + agent.nTime;
			GameDriver.tap(gs().mPropertyGroup.getProperty(3));
			tap(top(), "use");
			assertEquals(left + (prop == 5 ? 5 : 10), agent.nStep + agent.nTime);
			assertEquals("" + (prop == 5 ? agent.nTime : agent.nStep), text(gs().mTargetGroup, "chip"));
			assertEquals(0, GameGlobal.pref.getProp(prop));
			assertEquals(3, world().status);
		}
	}

	@Test
	public void noMoveShowsTheShuffleBannerThenABoardWithAMove() {
		boot();
		map(3, "shuffle");
		// The shuffle map starts with no pair. Within three frames status is 8 with the banner on
		// stage, and after 2 s play resumes on a board with a pair, still with twelve 1 or 2
		// digits in ids().
		assertNull(pair());
		GameDriver.frames(3);
		assertEquals(8, world().status);
		assertSame(gs(), gs().shuffle.getStage());
		GameDriver.idle(2000);
		assertNull(gs().shuffle.getStage());
		assertEquals(3, world().status);
		assertNotNull(pair());
		assertEquals(12, ids().replaceAll("[^12]", "").length());
	}

	@Test
	public void outOfMovesOrTimeOffersToContinue() {
		boot();
		GameGlobal.pref.setCoins(1000);
		// Level 2 is cut to one step and level 8 to two seconds so both run out fast; the finally
		// block restores the static level data for later tests.
		int steps = Var.levels[2].Step, time = Var.levels[8].Time;
		Var.levels[2].Step = 1;
		Var.levels[8].Time = 2;
		try {
			start(2);
			TargetAgent agent = gs().getAgent();
			move();
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			// cont opens the buy step. Buying plays sound 27 once, adds 5 moves for
			// Var.props[5].price and resumes play.
			tap(top(), "cont");
			int sound = plays(27);
			tap(top(), "buy");
			GameDriver.frames(2);
			assertEquals(sound + 1, plays(27));
			assertEquals(5, agent.nStep);
			assertEquals("5", text(gs().mTargetGroup, "chip"));
			assertEquals(1000 - Var.props[5].price, GameGlobal.pref.getCoins());
			assertEquals(3, world().status);
			for (int i = 0; i < 5; i++)
				move();
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			// Back on the continue dialog declines it and leads to the fail dialog.
			GameDriver.back();
			assertTrue(GameDriver.until(() -> top() instanceof FailDialog, 3000));
			// Level 8 is timed: the continue buys 10 seconds, and 9 s of idle frames leave 1.
			replay(8);
			agent = gs().getAgent();
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			tap(top(), "cont");
			tap(top(), "buy");
			assertEquals(10, agent.nTime);
			assertEquals("10", text(gs().mTargetGroup, "chip"));
			GameDriver.idle(9000);
			assertEquals(1, agent.nTime);
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			tap(top(), "giveup");
			assertTrue(top() instanceof FailDialog);
		} finally {
			Var.levels[2].Step = steps;
			Var.levels[8].Time = time;
		}
	}

	@Test
	public void levelDecidedBySuccessWithBonusesOrByFailure() {
		boot();
		// One tap finishes the clear map with moves left, setting both bonus flags. The score is
		// 5040 when the success dialog shows and then climbs by 32 × 1000.
		map(50, "clear");
		tap(0, 0);
		assertTrue(GameDriver.until(() -> top() instanceof SuccessDialog, 4000));
		TargetAgent agent = gs().getAgent();
		assertTrue(agent.flagTotaclClear && agent.flagStepBonus);
		assertEquals(5040, agent.Score);
		assertTrue(GameDriver.until(() -> agent.Score == 5040 + 32 * 1000, 2000));
		int lives = GameGlobal.pref.getLifes();
		// Failing costs a life at once, and the fail dialog then gives way to GameFailDialog with
		// the score.
		map(4, "fail");
		tap(0, 0);
		assertTrue(GameDriver.until(() -> top() instanceof FailDialog, 3000));
		assertEquals(lives - 1, GameGlobal.pref.getLifes());
		assertTrue(GameDriver.until(() -> top() instanceof GameFailDialog, 3000));
		assertEquals("Score:\n40", text(top(), "score"));
	}

	@Test
	public void tutorialsShowTheirSteps() {
		boot();
		GameGlobal.pref.setSlot1(true);
		GameGlobal.pref.setSlot2(true);
		// Levels with tutorials run in ascending order. Level 1 is started and each later one
		// replayed, with the current level set to it so its tutorial shows.
		for (int level : new TreeSet<>(Var.tutorials.keySet())) {
			GameGlobal.pref.setCurrentLevel(level);
			if (level == 1)
				start(level);
			else
				replay(level);
			for (TutorialItem item : Var.tutorials.get(level).item) {
				TutorialsDialog dialog = tutorial();
				assertSame(level + " " + item, item, ReflectionHelpers.getField(dialog, "item"));
				// Each item gets the input it waits for: brush items a stroke along row 2 from
				// column 2 to 6, touch-block items taps over the 9×9 cells until the dialog moves
				// on, and others a tap at the middle of touchArea.
				if (item instanceof BrushItem)
					stroke(2, 2, 3, 2, 4, 2, 5, 2, 6, 2);
				for (int cell = 0; cell < 81 && item instanceof BlockTouchableItem && tutorial() == dialog
						&& ReflectionHelpers.getField(dialog, "item") == item; cell++)
					tap(cell % 9, cell / 9);
				if (!(item instanceof BrushItem || item instanceof BlockTouchableItem))
					tapAt(dialog.touchArea.x + dialog.touchArea.width / 2, dialog.touchArea.y + dialog.touchArea.height / 2);
				// Waits until the dialog closes or moves to its next item before checking the next
				// one.
				GameDriver.until(() -> tutorial() != dialog || ReflectionHelpers.getField(dialog, "item") != item, 10000);
			}
			// Once every item is answered the tutorial is gone and play runs.
			assertNull(tutorial());
			assertEquals(3, world().status);
		}
	}
}
