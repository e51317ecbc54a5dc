/*
 * Drives the app under Robolectric to check achievements from end to end. Reaching one shows the
 * notifier toast on the current stage, and the level map's badge and list let it be claimed for
 * coins. Running counts such as nStardust add up over replays. Each test starts through
 * MenuTest.menu() or Board.boot() and taps fields found by reflection, so names like "achieveNum"
 * or "claim" must match the stage and dialog classes. The toast is one instance held by
 * SingleScreen, so its getStage() tells whether it is showing.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.boot;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.start;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.text;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementNotifier;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CreditDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Achievements: the toast when one is reached, the list on the level map, claiming, and the running counts; the credits. */
@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

	@Test
	public void toastListAndClaim() {
		MainMenuStage m = menu();
		Preference p = GameGlobal.pref;
		p.setFirstGame(1);
		tapField(m, "play");
		// Eight days back puts the last open more than a week ago, so going back to the menu
		// reaches achievement 4, whose toast is checked next.
		p.setLastTimeOpenGame(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
		back();
		AchievementNotifier toast = SingleScreen.getInstance().getAchivePopDialog();
		assertSame("back after a week", m, toast.getStage());
		assertEquals(Var.achieves[4].name, text(toast, "title"));
		// 3.5 s of idle frames outlasts the toast, which then has left the stage.
		idle(3500);
		assertNull(toast.getStage());
		tapField(m, "play");
		// The badge actor is kept so its visibility can be checked after the list closes; its
		// label counts one claimable achievement.
		Actor badge = getField(stage(), "achieveNum");
		assertEquals("1", text(stage(), "achieveNum"));
		tapField(stage(), "achieve");
		AchievementDialog list = (AchievementDialog) top();
		// Entry 4 of the list's ach array is the achievement reached above; its claim button moves
		// the state from 1 to 2 and pays coins.
		Actor claim = getField(((Actor[]) getField(list, "ach"))[4], "claim");
		tap(claim);
		assertEquals(2, p.getAchieve(4));
		assertTrue(p.getCoins() > 0);
		assertFalse(claim.isVisible());
		tapField(list, "close");
		assertNull(top());
		assertFalse(badge.isVisible());
	}

	@Test
	public void checkReachesOnce() {
		Preference p = GameGlobal.pref = new Preference(RuntimeEnvironment.getApplication());
		// check returns true only on the call that reaches the goal: one short stays false, the
		// goal itself sets state 1, and a later count above the goal returns false again.
		assertFalse(AchievementHelper.check(11, Var.achieves[11].goal - 1));
		assertTrue(AchievementHelper.check(11, Var.achieves[11].goal));
		assertFalse(AchievementHelper.check(11, Var.achieves[11].goal + 1));
		assertEquals(1, p.getAchieve(11));
		// State 2 is the claimed state; a check with any count leaves it at 2.
		p.setAchieve(23, 2);
		assertFalse("claimed stays claimed", AchievementHelper.check(23, 9));
		assertEquals(2, p.getAchieve(23));
	}

	@Test
	public void petsRescuedAddUpOverReplays() {
		boot();
		start(5);
		GameStage game = (GameStage) stage();
		int goal = Var.achieves[12].goal;
		// Runs of 2 and goal − 2 sum to exactly the goal, so only the second play crosses it, as
		// the stored total after the loop confirms.
		for (int pets : new int[] { 2, goal - 2 }) {
			game.getAgent().nStardust = pets;
			Dialog prepare = SingleScreen.getInstance().getGamePrepareDialog();
			game.showDialog(prepare);
			// 600 ms lets the prepare dialog slide in before its play button is tapped.
			idle(600);
			tapField(prepare, "play");
		}
		assertEquals(goal, GameGlobal.pref.getStardusts());
		assertEquals(1, GameGlobal.pref.getAchieve(12));
		assertSame(game, SingleScreen.getInstance().getAchivePopDialog().getStage());
	}

	@Test
	public void creditsFromSettings() {
		MainMenuStage m = menu();
		tap((Actor) getField(m, "setting"));
		// Credits open from the options dialog and leave only the credits dialog on the stack.
		tap((Actor) getField(top(), "credits"));
		assertTrue(top() instanceof CreditDialog);
		assertEquals(1, dialogs().size());
		tapField(top(), "close");
		assertNull(top());
	}
}
