/*
 * Tests the main menu and holds static helpers the other test classes reuse. menu() launches and
 * waits for the main menu stage, top() reads the current stage's top dialog, and tapField()/open()
 * tap a button and wait 600 ms for any dialog it opens to slide in. Tests share the app's static
 * state (GameGlobal.pref, GameGlobal.rand, SingleScreen's instance), so each sets the values it
 * relies on after menu(). The static roll feeds a replacement Random, so special offer chances are
 * fixed by the test.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.net.Uri;
import android.os.Process;

import com.alvaza.game.tap.pet.rescue.puzzle.StrtActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.host.ShadowAndroidApplication;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.OptionDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SpecialOfferDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * Main menu jobs: its buttons, the special offer Play may bring and its purchase, the daily streak, settings and
 * exit. Its menu(), top() and tapField() serve the other test classes too.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The value the replacement GameGlobal.rand returns from nextInt, capped at bound − 1 so it
	 * stays a legal result.
	 */
	static int roll;

	/** Launches the app to the main menu (shared by the tests of every class). */
	public static MainMenuStage menu() {
		launch();
		// Two minutes allows for a slow load; the assertion fails if the menu never shows.
		assertTrue(until(() -> stage() instanceof MainMenuStage, 120000));
		return (MainMenuStage) stage();
	}

	/** The current stage's top dialog, or null. */
	public static Dialog top() {
		return stage().getTopDialog();
	}

	/** Taps the owner's button field, then lets a dialog it opens slide in. */
	public static void tapField(Object owner, String button) {
		open(getField(owner, button));
	}

	public static void open(Actor button) {
		tap(button);
		// 600 ms covers a dialog's slide-in, so callers can read top() right after.
		idle(600);
	}

	static Uri started() {
		// Reads the intent the tapped button started, as Robolectric's activity shadow recorded
		// it; each call consumes one recorded intent.
		return shadowOf(controller.get()).getNextStartedActivity().getData();
	}

	@Test
	public void mainMenuButtons() {
		MainMenuStage m = menu();
		tapField(m, "rate");
		// Rate opens the store page for this package, and More opens a search.
		assertEquals("market://details?id=" + controller.get().getPackageName(), started().toString());
		tapField(m, "more");
		assertEquals("search", started().getHost());
	}

	@Test
	public void playSpecialOfferChanceAndBuy() {
		MainMenuStage m = menu();
		// With rand replaced, every nextInt returns roll (capped at bound − 1), so the test
		// decides whether Play brings an offer.
		GameGlobal.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(roll, bound - 1);
			}
		};
		// Until prop 2 is set, Play brings no offer whatever the roll.
		roll = 1;
		tapField(m, "play");
		assertNull("no offer while the hammer is locked", top());
		back();
		Preference p = GameGlobal.pref;
		p.setProp(2, 0);
		p.setCoins(100);
		// These are paired tables of the roll for each Play and the offer count after it. Roll 0
		// leaves the count at 0 with no dialog, 1 raises it to 1 with the offer dialog, 20 keeps
		// it at 1 with no dialog, and 19 raises it to 2 with the dialog again.
		int[] rolls = { 0, 1, 20, 19 };
		int[] offers = { 0, 1, 1, 2 };
		for (int i = 0; i < rolls.length; i++) {
			roll = rolls[i];
			tapField(m, "play");
			assertEquals("roll " + roll, offers[i], p.getSpecialOffer());
			assertEquals("roll " + roll, i == 1 || i == 3, top() instanceof SpecialOfferDialog);
			// When the offer is open, one back() closes it and a second leaves the map; the last
			// round keeps the offer open for the purchase.
			if (i == 1)
				back();
			if (i < 3)
				back();
		}
		// Buying at price_special from 100 coins sets prop 2 from 0 to 9, reaches achievement 20
		// with its toast on the current stage, and closes the dialog.
		tapField(top(), "buy");
		assertEquals(100 - Var.props[2].price_special, p.getCoins());
		assertEquals(9, p.getProp(2));
		assertEquals(1, p.getAchieve(20));
		assertSame(stage(), SingleScreen.getInstance().getAchivePopDialog().getStage());
		assertNull(top());
	}

	/** Shows the menu again with the last open time the given number of calendar days from now. */
	void show(MainMenuStage m, int days) {
		// Calendar.DATE moves by calendar days, so −1 is yesterday at the same clock time; setting
		// the stage again shows the menu against that stamp.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		GameGlobal.pref.setLastTimeOpenGame(c.getTimeInMillis());
		SingleScreen.getInstance().setStage(m);
	}

	@Test
	public void dailyStreak() {
		MainMenuStage m = menu();
		Preference p = GameGlobal.pref;
		long now = System.currentTimeMillis();
		assertTrue("the first show stamps the open time", p.getLastTimeOpenGame() >= now - 60000);
		// Day 6 was opened yesterday. Showing today moves the streak to 7, marks day 7's bonus
		// available (status 1), reaches achievement 3 and resets the special offer count.
		p.setDailyBonus(6);
		p.setSpecialOffer(3);
		show(m, -1);
		assertEquals(7, p.getDailyBonus());
		assertEquals(1, p.getDailyStatus(7));
		assertEquals(1, p.getAchieve(3));
		assertEquals(0, p.getSpecialOffer());
		long stamped = p.getLastTimeOpenGame();
		assertTrue(stamped >= now);
		SingleScreen.getInstance().setStage(m);
		assertEquals("same day: nothing changes", stamped, p.getLastTimeOpenGame());
		show(m, -1);
		assertEquals("past day 7 with a bonus unclaimed the streak stays", 7, p.getDailyBonus());
		// Status 2 on all seven days means every bonus is claimed, the one case where passing day
		// 7 starts a new streak at 0.
		for (int d = 1; d <= 7; d++)
			p.setDailyStatus(d, 2);
		show(m, -1);
		assertEquals("past day 7 all claimed: a new streak", 0, p.getDailyBonus());
		p.setDailyBonus(4);
		// Three days back skips a day, so the streak resets and the open time is stamped with now.
		show(m, -3);
		assertEquals("a gap breaks the streak", 0, p.getDailyBonus());
		assertTrue(p.getLastTimeOpenGame() >= now);
		p.setDailyBonus(4);
		show(m, 1);
		assertEquals("clock moved back", 0, p.getDailyBonus());
		assertTrue(p.getLastTimeOpenGame() <= System.currentTimeMillis());
	}

	@Test
	public void settingsMusicAndSound() {
		MainMenuStage m = menu();
		// ShadowAndroidApplication.stub exposes a stubbed audio object's recorded state as a map
		// with keys such as "Playing", "Looping" and "Plays"; sound index 8 is the one watched as
		// the click.
		Map<String, Object> music = ShadowAndroidApplication.stub(getField(SingleScreen.getInstance(), "music"));
		Map<String, Object> click = ShadowAndroidApplication.stub(((Sound[]) getField(Resource.getInstance(), "sound"))[8]);
		assertEquals(true, music.get("Playing"));
		tap((Actor) getField(m, "setting"));
		OptionDialog o = (OptionDialog) top();
		tap((Actor) getField(o, "music"));
		assertFalse(GameGlobal.pref.isMusicEnabled());
		assertEquals(false, music.get("Playing"));
		tap((Actor) getField(o, "sound"));
		assertFalse(GameGlobal.pref.isSoundEffectsEnabled());
		// Plays is sampled once sound is off, so the next tap can be shown to add none.
		Object clicks = click.get("Plays");
		tap((Actor) getField(o, "music"));
		assertEquals(true, music.get("Playing"));
		assertEquals("no sound while sound is off", clicks, click.get("Plays"));
		// Music goes off again before the outside tap, so the relaunch starts with music disabled.
		tap((Actor) getField(o, "music"));
		tap(5, 795);
		assertNull("a tap outside closes it", top());
		// The relaunch reads the saved preferences: music stays silent and sound stays off.
		m = menu();
		music = ShadowAndroidApplication.stub(getField(SingleScreen.getInstance(), "music"));
		assertNotEquals(true, music.get("Playing"));
		assertFalse(GameGlobal.pref.isSoundEffectsEnabled());
		tap((Actor) getField(m, "setting"));
		tap((Actor) getField(top(), "music"));
		assertEquals("the track set while music was off loops", true, music.get("Looping"));
	}

	@Test
	public void exitAsksFirst() {
		menu();
		back();
		tap((Actor) getField(top(), "no"));
		assertNull(top());
		back();
		tap((Actor) getField(top(), "yes"));
		// Exiting writes lastLogout into the "tapfrenzy" shared preferences, finishes both
		// activities and kills the process.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tapfrenzy", Context.MODE_PRIVATE).getLong("lastLogout", 0) > 0);
		assertTrue(controller.get().isFinishing());
		assertTrue(StrtActivity.context.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void dialogStackTakesOutAnyDialog() {
		MainMenuStage m = menu();
		Dialog a = new Dialog(), b = new Dialog(), c = new Dialog();
		m.showDialog(a);
		m.showDialog(b);
		m.showDialog(c);
		// b is hidden from the middle of the stack while an action moves it. It leaves the stack
		// at once and focus goes to c on top, but b stays on the stage until the 0.5 s slide ends,
		// and a second hide changes nothing.
		b.addAction(Actions.moveBy(0, 100, 0.5f));
		b.hide();
		assertEquals(Arrays.asList(a, c), dialogs());
		assertSame(c, m.getKeyboardFocus());
		assertSame("stays on stage while it slides out", m, b.getStage());
		idle(600);
		assertNull(b.getStage());
		b.hide();
		assertEquals(Arrays.asList(a, c), dialogs());
		c.hide();
		a.hide();
		assertFalse(m.hasDialog());
		assertNull(m.getTopDialog());
	}
}
