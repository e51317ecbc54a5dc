/*
 * Drives whole screens of the game: the static helpers launch the menu, open the level map, start
 * a level from its prepare dialog, and win or leave it. Each test then checks which stage and
 * dialog are on top, along with the progress saved in pref. The helpers must run in order (map
 * before play, and play or start before win or leave), because each one taps what the one before
 * left on screen. Every wait goes through until, which fails the test after 30000 instead of
 * hanging.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.stage;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal.pref;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlarmManager;
import android.content.Context;

import com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ShowCoinActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.*;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The level map and the flow around a level, driven by taps, the back key and the
 * activity's lifecycle. A win is made by one real move after the clear counter is set past the
 * goal (levels 2, 6, 10 and 50 are "clear 80%" levels).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {
	/**
	 * One minute in milliseconds, used for the life, spin and alarm times that the tests write
	 * into pref.
	 */
	static final long MIN = 60 * 1000L;

	static GameStage game() {
		return (GameStage) stage();
	}

	/**
	 * Tests compare this with 3, which start waits for, and with 8, which is read while a dialog
	 * is over the running board.
	 */
	static int status() {
		return game().world.status;
	}

	static void until(BooleanSupplier done) {
		assertTrue(GameDriver.until(done, 30000));
	}

	/** Launches the app with the given current level and opens the map with the menu's play. */
	static LevelSelectStage map(int current) {
		menu();
		// The current level is set between launch and the tap on play, so the map that opens is
		// the one whose locks the tests check.
		pref.setCurrentLevel(current);
		tapField(stage(), "play");
		return (LevelSelectStage) stage();
	}

	/** Taps the level on the map, then Play on its prepare dialog. */
	static void play(int level) {
		GameDriver.tap(((LevelSelectStage) stage()).levels[level]);
		start();
	}

	/** Taps Play on the prepare dialog on top and waits until the level runs. */
	static void start() {
		tapField(top(), "play");
		// A chapter's first level opens on a CutSceneStage before the board, so either stage
		// counts as started.
		until(() -> stage() instanceof CutSceneStage || stage() instanceof GameStage && status() == 3);
	}

	/** Wins with one move: the cleared blocks are set past the level's "clear 80%" goal. */
	static void win() {
		game().getAgent().wipeBlocks = 100000;
		Board.move();
		// The wait ends once the game stage is gone or a dialog other than SuccessDialog is on
		// top, which is what the tests tap next.
		until(() -> !(stage() instanceof GameStage) || top() != null && !(top() instanceof SuccessDialog));
	}

	static void leave() {
		GameDriver.back();
		// Back opens the ExitLevelDialog over a running level, and yes confirms it.
		tapField(top(), "yes");
	}

	@Test
	public void mapOpensLevelsUpToTheCurrentOneAndStartsThem() {
		LevelSelectStage map = map(3);
		GameDriver.back();
		assertTrue(stage() instanceof MainMenuStage);
		pref.setCoins(123);
		tapField(stage(), "play");
		// Going back to the menu and pressing play again gives the same map object, with 6 lives
		// shown.
		assertSame(map, stage());
		assertFalse(map.locks[3].isVisible());
		assertTrue(map.locks[4].isVisible());
		assertEquals("6", map.lifeNum.getText().toString());
		Actor coins = null;
		for (Actor a : map.getActors())
			if (a instanceof ShowCoinActor)
				coins = a;
		assertEquals("123", text(coins, "label"));
		GameDriver.tap(map.levels[4]);
		// A locked level opens no dialog.
		assertNull(top());
		GameDriver.tap(map.levels[2]);
		StringBuilder goals = new StringBuilder();
		for (Actor a : ((Table) getField(top(), "table")).getChildren())
			if (a instanceof Label)
				goals.append(((Label) a).getText()).append(';');
		assertEquals("Clear 80% of the Blocks;In 12 Moves;", goals.toString());
		tapField(top(), "play");
		until(() -> stage() instanceof GameStage);
		assertEquals(2, Var.levelId);
	}

	@Test
	public void noLivesOpenTheBuyLivesDialogUntilOneComesBackWithTime() {
		LevelSelectStage map = map(3);
		pref.setLifes(0);
		// A life comes back between 29 and 31 minutes after the last one. At 29 minutes play still
		// opens BuyLifeDialog and the map stays; at 31 minutes the level starts with one life.
		pref.setLastLife(System.currentTimeMillis() - 29 * MIN);
		pref.checkFirstWithoutLife();
		GameDriver.tap(map.levels[2]);
		tapField(top(), "play");
		assertTrue(top() instanceof BuyLifeDialog);
		GameDriver.frames(60);
		assertSame(map, stage());
		GameDriver.back();
		pref.setLastLife(System.currentTimeMillis() - 31 * MIN);
		start();
		assertEquals(1, pref.getLifes());
	}

	@Test
	public void winKeepsTheBestScoreAndUnlocksTheNextLevelAndPropOnTheMap() {
		map(2);
		play(2);
		win();
		tapField(top(), "ok");
		Dialog won = top();
		assertTrue(won instanceof GameSuccessDialog);
		int score = game().getAgent().getScore();
		// The won score is stored as the best for level 2, and the dialog shows it both as score
		// and as best.
		assertEquals(score, pref.getScore(2));
		assertEquals("Score: " + score, text(won, "score"));
		assertEquals("Best: " + score, text(won, "best"));
		tapField(won, "close");
		until(() -> stage() instanceof LevelSelectStage);
		LevelSelectStage map = (LevelSelectStage) stage();
		assertFalse(map.locks[3].isVisible());
		assertTrue(map.locks[4].isVisible());
		assertEquals("x3", map.boosterNum[0].getText().toString());
	}

	@Test
	public void rateDialogComesOverLevelSixWinsUntilRated() {
		map(7);
		play(6);
		win();
		assertTrue(top() instanceof RateDialog);
		tapField(top(), "rate");
		assertTrue(pref.isRated());
		GameDriver.back();
		// Once rated, a second win of level 6 goes straight to the GameSuccessDialog.
		tapField(top(), "replay");
		start();
		win();
		assertTrue(top() instanceof GameSuccessDialog);
	}

	@Test
	public void firstWinOfAChapterRaisesItAndAChaptersFirstLevelOpensWithItsCutScene() {
		map(50);
		play(50);
		win();
		until(() -> stage() instanceof GameLevelUpStage);
		assertEquals("Chapter 5 complete!", text(stage(), "title"));
		GameDriver.frames(100);
		GameDriver.tap(400, 600);
		until(() -> stage() instanceof LevelSelectStage);
		// The first win of level 50 raises the current level to 51, and a later play of level 41
		// still opens its cut scene first.
		assertEquals(51, pref.getCurrentLevel());
		play(41);
		assertTrue(stage() instanceof CutSceneStage);
		GameDriver.frames(130);
		GameDriver.tap(400, 600);
		assertTrue(stage() instanceof GameStage);
		assertEquals(41, Var.levelId);
	}

	@Test
	public void replayOfTheLastLevelKeepsTheMapWholeAndTheHigherBest() {
		LevelSelectStage map = map(51);
		assertFalse(map.locks[50].isVisible());
		// A stored best of 999999 is kept over this win's score, and the current level stays 51
		// with the next-level button hidden.
		pref.setScore(50, 999999);
		play(50);
		win();
		Dialog won = top();
		assertTrue(won instanceof GameSuccessDialog);
		assertFalse(((Actor) getField(won, "play")).isVisible());
		assertEquals("Best: 999999", text(won, "best"));
		assertEquals(51, pref.getCurrentLevel());
		tapField(won, "close");
		until(() -> stage() instanceof LevelSelectStage);
	}

	@Test
	public void leavingBeforeAMoveGoesBackToTheMapAndNoResumes() {
		map(3);
		play(2);
		GameDriver.back();
		assertTrue(top() instanceof ExitLevelDialog);
		// The exit dialog holds the board at 8; no closes it and the board runs again at 3.
		assertEquals(8, status());
		tapField(top(), "no");
		assertNull(top());
		assertEquals(3, status());
		leave();
		until(() -> stage() instanceof LevelSelectStage);
		// No move was made, so leaving costs no life and the count stays 6.
		assertEquals(6, pref.getLifes());
	}

	@Test
	public void pauseHoldsTheBoardUntilItCloses() {
		map(9);
		play(8);
		tapField(game().mTargetGroup, "pause");
		assertTrue(top() instanceof PauseDialog);
		int time = game().getAgent().nTime;
		GameDriver.idle(3000);
		// While paused, 3000 of idle time leaves status at 8 and the level's timer unchanged;
		// after resume the timer falls again.
		assertEquals(8, status());
		assertEquals(time, game().getAgent().nTime);
		tapField(top(), "resume");
		GameDriver.idle(2000);
		assertTrue(game().getAgent().nTime < time);
		tapField(game().mTargetGroup, "pause");
		tapField(top(), "exit");
		assertTrue(top() instanceof ExitLevelDialog);
	}

	@Test
	public void backgroundPausesOnlyARunningLevelWithNoDialogOpen() {
		map(3);
		GameDriver.controller.pause();
		GameDriver.controller.resume();
		GameDriver.frames(2);
		assertNull(top());
		play(2);
		GameDriver.back();
		GameDriver.controller.pause();
		GameDriver.controller.resume();
		GameDriver.frames(2);
		// With the ExitLevelDialog already open, pausing the app adds no second dialog; on the map
		// it adds none at all.
		assertEquals(1, GameDriver.dialogs().size());
	}

	@Test
	public void lotterySpinWinsABoosterIntoTheSlot() {
		map(21);
		pref.setSlot1(true);
		pref.setSlot2(true);
		pref.setSpinCount(1);
		pref.setLastFreeSpin(System.currentTimeMillis());
		pref.setProp(4, 0);
		play(20);
		GameDriver.tap(game().mPropertyGroup.getProperty(3));
		LotteryDialog lottery = (LotteryDialog) top();
		GameDriver.tap(lottery.button);
		GameDriver.idle(3000);
		// The spin uses up the one spin and wins the kind 4, whose count goes from 0 to 1 and
		// shows as 1 on slot 3 after close.
		assertEquals(4, Var.lottery);
		assertEquals(1, pref.getProp(4));
		assertEquals(0, pref.getSpinCount());
		tapField(lottery, "close");
		assertNull(top());
		assertEquals("1", text(game().mPropertyGroup.getProperty(3), "num"));
	}

	@Test
	public void freeSpinComesBackAfterTwelveHoursAndAnOwnedBoosterNeedsNoSpin() {
		map(21);
		pref.setSlot1(true);
		pref.setSlot2(true);
		pref.setLastFreeSpin(System.currentTimeMillis() - 11 * 60 * MIN);
		pref.setProp(6, 2);
		pref.setProp(7, 0);
		play(20);
		GameDriver.tap(game().mPropertyGroup.btnChange);
		LotteryDialog lottery = (LotteryDialog) top();
		GameDriver.tap(lottery.button);
		GameDriver.idle(3000);
		assertEquals(0, pref.getSpinCount());
		assertEquals("2 0", pref.getProp(6) + " " + pref.getProp(7));
		// Eleven hours after the last free spin, the label shows 0:59 and some seconds: the hour
		// left of twelve, less the time the test took. At twelve hours, one frame brings the spin
		// count to 1.
		assertTrue(text(lottery, "spins").startsWith("Free spin in 0:59:"));
		pref.setLastFreeSpin(System.currentTimeMillis() - 12 * 60 * MIN);
		GameDriver.frames(1);
		assertEquals(1, pref.getSpinCount());
		GameDriver.tap(lottery.booster[3]);
		assertSame(lottery, top());
		GameDriver.tap(lottery.booster[2]);
		// booster[3] leaves the dialog open, while booster[2] closes it and sets Var.lottery to 6,
		// the kind given two owned at the start.
		assertNull(top());
		assertEquals(6, Var.lottery);
	}

	@Test
	public void failPanelOffersShopLivesRetryAndMap() {
		map(3);
		pref.setCoins(150);
		pref.checkFirstWithoutLife();
		play(2);
		Board.move();
		leave();
		until(() -> top() instanceof GameFailDialog);
		// Leaving after a move costs one of the six lives.
		assertEquals(5, pref.getLifes());
		tapField(top(), "shop");
		assertTrue(top() instanceof WitchShopDialog);
		GameDriver.back();
		GameDriver.frames(30);
		pref.setLifes(0);
		pref.setLastLife(System.currentTimeMillis());
		// With no lives and the last life just lost, replay opens BuyLifeDialog; after buy, replay
		// reaches the prepare dialog.
		tapField(top(), "replay");
		assertTrue(top() instanceof BuyLifeDialog);
		tapField(top(), "buy");
		tapField(top(), "replay");
		assertTrue(top() instanceof GamePrepareDialog);
		start();
		// A restarted level begins with operatored false, before any move.
		assertFalse(game().operatored);
		Board.move();
		leave();
		until(() -> top() instanceof GameFailDialog);
		tapField(top(), "close");
		until(() -> stage() instanceof LevelSelectStage);
	}

	@Test
	public void notificationPromptAsksOnceAndSetsTheFullLivesReminder() {
		LevelSelectStage map = map(3);
		long last = System.currentTimeMillis() - 10 * MIN;
		pref.setLifes(3);
		pref.setLastLife(last);
		tapField(map, "heart");
		tapField(top(), "close");
		assertTrue(top() instanceof NotificationEnsureDialog);
		tapField(top(), "yes");
		assertNull(top());
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// With 3 lives, three short of the six shown on the map, and the last life 10 minutes ago,
		// the reminder is set for 90 minutes after that last life.
		assertEquals(last + 90 * MIN, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
		tapField(map, "heart");
		tapField(top(), "close");
		// The prompt is asked only once; the second close opens nothing.
		assertNull(top());
	}

	@Test
	public void helpOpensFromThePausePanel() {
		map(3);
		play(2);
		tapField(game().mTargetGroup, "pause");
		tapField(top(), "help");
		assertTrue(top() instanceof Help1Dialog);
		tapField(top(), "close");
		assertTrue(top() instanceof PauseDialog);
		GameDriver.back();
		assertNull(top());
		// Closing help returns to the pause panel, and back then resumes the board at 3.
		assertEquals(3, status());
	}
}
