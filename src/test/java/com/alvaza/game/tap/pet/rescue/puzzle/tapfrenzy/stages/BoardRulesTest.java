/*
 * Checks the board's rules through the shared Board helpers. Each test boots the game, loads a
 * named test map for a level, and drives it with taps, strokes and frame steps. It then asserts on
 * the swept cells, the tile ids, the window's horizon and the counters of the level's TargetAgent.
 * Tests that change goals in the static Var.levels table put them back in a finally block, so the
 * changed goals do not reach later tests.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.top;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.*;
import static org.junit.Assert.*;

import com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TargetAgent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ContinueGameDialog1;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.FailDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SuccessDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules the board's jobs rest on, each test walking the branches of one rule on a test map. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

	@Test
	public void groupsJoinSameColouredSideNeighboursOnly() {
		boot();
		map(3, "group");
		TargetAgent agent = gs().getAgent();
		int coins = GameGlobal.pref.getCoins();
		tap(0, 2);
		tap(1, 2);
		tap(5, 2);
		assertEquals("", swept(100));
		assertEquals(12, agent.nStep);
		tap(0, 0);
		// One tap sweeps ten cells, so the expected score is 10 * 10 * 10 + 50 * 10 = 1500, and
		// wipeBlocks counts the same ten.
		assertEquals("0,0 0,1 1,0 1,1 2,0 2,1 3,0 3,1 4,0 4,1", swept(100));
		assertEquals(10 * 10 * 10 + 50 * 10, agent.Score);
		assertEquals(10, agent.wipeBlocks);
	}

	@Test
	public void tilesRestOnFixedTilesAndColumnsCloseUpToThem() {
		boot();
		map(3, "shift");
		tap(1, 0);
		GameDriver.frames(60);
		assertEquals("3 . 4 2 1/2 . 2048 2 1/2 . . 2 3", ids());
		tap(3, 0);
		GameDriver.frames(60);
		// The tap at 3,0 clears the 2 in the fourth place of every row group. What followed it
		// moves up one place and leaves an empty slot at the end, while each 2048 and the empty
		// slots beside it stay where they were.
		assertEquals("3 . 4 1 ./2 . 2048 1 ./2 . . 3 .", ids());
	}

	@Test
	public void theWindowFollowsTheTopOfThePile() {
		boot();
		map(3, "tall");
		// The horizon starts at 2 on the tall map and drops to 1 once the top pair is swept and 60
		// frames have passed. It reaches 0 after two more taps, and by then tile [1][0] must sit
		// exactly at y 0.
		assertEquals(2, world().horizon);
		tap(0, 0);
		assertEquals("0,2 1,2", swept(100));
		GameDriver.frames(60);
		assertEquals(1, world().horizon);
		tap(0, 8);
		tap(1, 8);
		GameDriver.frames(90);
		assertEquals(0, world().horizon);
		assertEquals(". ./. ./. ./3 4/4 3/3 4/4 3/3 4/4 3/5 3/4 4", ids());
		assertEquals(0, world().tiles[1][0].y, 0);
	}

	@Test
	public void tileIdsDecideWhatBoostersClearAndWhatABoxLeaves() {
		boot();
		map(3, "ids");
		Var.prop = 1;
		tap(1, 2);
		Var.prop = 2;
		tap(0, 2);
		// Var.prop is set right before each tap, and it reads 0 after the second tap although
		// neither tap sweeps a cell.
		assertEquals(0, Var.prop);
		assertEquals("", swept(100));
		Var.prop = 4;
		tap(1, 1);
		assertEquals("0,0 1,0 1,1 2,1 2,2", swept(2000));
		GameDriver.frames(30);
		assertEquals("9 2112 . ./2048 . 600 3/. . 38 3", ids());
		Var.prop = 2;
		tap(2, 1);
		assertEquals("2,1", swept(2000));
		GameDriver.frames(30);
		// The 600 left at x 2, y 1 by the booster turns into a 9 when it is swept, not into an
		// empty slot, and no stardust is counted.
		assertEquals("9 2112 . ./2048 . 9 3/. . 38 3", ids());
		assertEquals(0, gs().getAgent().nStardust);
	}

	/**
	 * Loads the map, makes one tap, and waits up to 3000 for a success or fail dialog. It returns
	 * null on a win, or else the region behind the fail dialog's mWord. Callers compare that
	 * region by identity with word(reason), so both must be the same region object handed out by
	 * Resource.
	 */
	static TextureRegion decide(int level, String name) {
		map(level, name);
		tap(0, 0);
		assertTrue(GameDriver.until(() -> top() instanceof SuccessDialog || top() instanceof FailDialog, 3000));
		return top() instanceof SuccessDialog ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(top(), "mWord"), "region");
	}

	static TextureRegion word(int reason) {
		return Resource.getInstance().getTextureRegion(5, "bg_target_faild_word", reason);
	}

	@Test
	public void goalsPerMajorAndMinorDecideTheLevel() {
		boot();
		// Levels 7, 19 and 8 come from the static table. Their goals are saved in this order and
		// written back in the finally block below.
		LevelInfo colours = Var.levels[7], pets = Var.levels[19], timed = Var.levels[8];
		int[] saved = { colours.Blocks[1], colours.Blocks[2], pets.Stardust, pets.Score, timed.Score };
		try {
			colours.Blocks[1] = 2;
			colours.Blocks[2] = 0;
			assertNull(decide(7, "fail"));
			colours.Blocks[2] = 1;
			// Asking two of Blocks[1] and none of Blocks[2] lets the fail map win, while asking
			// one of Blocks[2] turns it into a fail with word 6.
			assertSame(word(6), decide(7, "fail"));
			Label[] left = ReflectionHelpers.getField(gs().mTargetGroup, "blocksLeft");
			assertEquals("0 1 null", left[1].getText() + " " + left[2].getText() + " " + left[3]);
			pets.Stardust = 1;
			pets.Score = 1000;
			assertSame(word(3), decide(19, "pet"));
			pets.Stardust = 2;
			assertSame(Resource.getInstance().getAtlas("world/wood.atlas").findRegion("Lost-too-many-stardusts"), decide(19, "pet"));
			// Worked example of the time bonus: with 5 seconds left at the win, the score ends at
			// 40 + 1000 * 5 = 5040.
			timed.Score = 40;
			assertNull(decide(8, "fail"));
			TargetAgent agent = gs().getAgent();
			assertTrue(GameDriver.until(() -> agent.Score > 40, 2000));
			assertEquals(40 + 1000 * agent.nTime, agent.Score);
		} finally {
			colours.Blocks[1] = saved[0];
			colours.Blocks[2] = saved[1];
			pets.Stardust = saved[2];
			pets.Score = saved[3];
			timed.Score = saved[4];
		}
	}

	@Test
	public void movesAndSecondsRunOut() {
		boot();
		LevelInfo moves = Var.levels[2], score = Var.levels[3], timed = Var.levels[8];
		int[] saved = { moves.Step, score.Step, score.Score, timed.Time };
		try {
			moves.Step = score.Step = 1;
			map(2, "fall");
			tap(0, 0);
			tap(1, 0);
			assertEquals("0,0 0,1", swept(100));
			// Only 0,0 0,1 is swept across both taps, and the single move then leads to the
			// continue dialog.
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			score.Score = 40;
			assertNull(decide(3, "fail"));
			timed.Time = 2;
			// One item of prop 8 is given for the continue dialog to use. After cont and use, the
			// timer reads 10, the item count is back to 0 and status returns to 3.
			GameGlobal.pref.setProp(8, 1);
			map(8, "fall");
			TargetAgent agent = gs().getAgent();
			assertTrue(GameDriver.until(() -> top() instanceof ContinueGameDialog1, 3000));
			tap(top(), "cont");
			tap(top(), "use");
			assertEquals(10, agent.nTime);
			assertEquals(0, GameGlobal.pref.getProp(8));
			assertEquals(3, world().status);
		} finally {
			moves.Step = saved[0];
			score.Step = saved[1];
			score.Score = saved[2];
			timed.Time = saved[3];
		}
	}

	@Test
	public void shuffleLeavesAMoveOrTheLevelEnds() {
		boot();
		map(3, "distinct");
		GameDriver.idle(2000);
		// The distinct map is still running after 2000 of idle time and has a pair() to tap. The
		// nomatch map ends in a fail dialog within three frames, with the shuffle actor already
		// off the stage.
		assertEquals(3, world().status);
		assertNotNull(pair());
		map(3, "nomatch");
		GameDriver.frames(3);
		assertNull(gs().shuffle.getStage());
		assertTrue(top() instanceof FailDialog);
	}

	@Test
	public void brushPaintsAStrokeOfUpToFiveSideNeighbours() {
		boot();
		map(3, "brush");
		TargetAgent agent = gs().getAgent();
		Var.prop = 10;
		tap(0, 0);
		// A plain tap with Var.prop at 10 does not use the item; only a stroke does. Each stroke
		// costs one move, so the counter goes 11, then 10.
		assertEquals(10, Var.prop);
		stroke(0, 1, 1, 1, 2, 1, 3, 1);
		assertEquals(0, Var.prop);
		assertEquals(11, agent.nStep);
		Var.prop = 10;
		stroke(0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0);
		assertEquals("1 1 34 2 3 2 3/1 1 1 1 1 2 3", ids());
		assertEquals(10, agent.nStep);
	}
}
