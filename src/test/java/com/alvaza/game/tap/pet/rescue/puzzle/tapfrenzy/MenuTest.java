package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.net.Uri;
import android.os.Process;

import com.alvaza.game.tap.pet.rescue.puzzle.StrtActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.host.ShadowAndroidApplication;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ExitDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.OptionDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SpecialOfferDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.WitchShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LevelSelectStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Main menu jobs: its buttons, the special-offer chance of Play, the daily streak, settings and exit. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final long DAY = 24 * 3600 * 1000L;
	static int roll;

	static MainMenuStage menu() {
		launch();
		assertTrue(until(() -> stage() instanceof MainMenuStage, 120000));
		return (MainMenuStage) stage();
	}

	static Dialog top() {
		List<Dialog> d = dialogs();
		return d.isEmpty() ? null : d.get(d.size() - 1);
	}

	static Uri started() {
		idle(100);
		Activity game = controller.get();
		return shadowOf(game).getNextStartedActivity().getData();
	}

	@Test
	public void mainMenuButtons() {
		MainMenuStage m = menu();
		tap((Actor) getField(m, "rate"));
		assertEquals("market://details?id=" + controller.get().getPackageName(), started().toString());
		tap((Actor) getField(m, "more"));
		assertEquals("search", started().getHost());
		tap((Actor) getField(m, "shop"));
		assertTrue(top() instanceof WitchShopDialog);
		back();
		assertNull(top());
		tap((Actor) getField(m, "play"));
		assertTrue(stage() instanceof LevelSelectStage);
		assertNull("no offer while the hammer is locked", top());
		back();
		assertSame(m, stage());
	}

	@Test
	public void playSpecialOfferChance() {
		MainMenuStage m = menu();
		GameGlobal.rand = new Random() {
			@Override
			public int nextInt(int bound) {
				return Math.min(roll, bound - 1);
			}
		};
		Preference p = GameGlobal.pref;
		p.setProp(2, 0);
		int[] rolls = { 0, 1, 20, 19 };
		int[] offers = { 0, 1, 1, 2 };
		for (int i = 0; i < rolls.length; i++) {
			roll = rolls[i];
			tap((Actor) getField(m, "play"));
			assertEquals("roll " + roll, offers[i], p.getSpecialOffer());
			assertEquals("roll " + roll, i == 1 || i == 3, top() instanceof SpecialOfferDialog);
			if (top() != null)
				back();
			back();
		}
	}

	void show(MainMenuStage m, long lastOpen) {
		GameGlobal.pref.setLastTimeOpenGame(lastOpen);
		SingleScreen.getInstance().setStage(m);
	}

	@Test
	public void dailyStreak() {
		MainMenuStage m = menu();
		Preference p = GameGlobal.pref;
		long now = System.currentTimeMillis();
		assertTrue("the first show stamps the open time", p.getLastTimeOpenGame() >= now - 60000);
		p.setDailyBonus(6);
		p.setSpecialOffer(3);
		show(m, now - DAY);
		assertEquals(7, p.getDailyBonus());
		assertEquals(1, p.getDailyStatus(7));
		assertEquals(1, p.getAchieve(3));
		assertEquals(0, p.getSpecialOffer());
		assertSame(m, SingleScreen.getInstance().getAchivePopDialog().getStage());
		long stamped = p.getLastTimeOpenGame();
		assertTrue(stamped >= now);
		SingleScreen.getInstance().setStage(m);
		assertEquals("same day: nothing changes", stamped, p.getLastTimeOpenGame());
		show(m, now - DAY);
		assertEquals("past day 7 with a bonus unclaimed the streak stays", 7, p.getDailyBonus());
		for (int d = 1; d <= 7; d++)
			p.setDailyStatus(d, 2);
		show(m, now - DAY);
		assertEquals("past day 7 all claimed: a new streak", 0, p.getDailyBonus());
		p.setDailyBonus(4);
		show(m, now - 3 * DAY);
		assertEquals("a gap breaks the streak", 0, p.getDailyBonus());
		assertTrue(p.getLastTimeOpenGame() >= now);
		p.setDailyBonus(4);
		show(m, now + DAY);
		assertEquals("clock moved back", 0, p.getDailyBonus());
		assertTrue(p.getLastTimeOpenGame() <= System.currentTimeMillis());
	}

	@Test
	public void settingsMusicAndSound() {
		MainMenuStage m = menu();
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
		Object clicks = click.get("Plays");
		tap((Actor) getField(o, "music"));
		assertEquals(true, music.get("Playing"));
		assertEquals("no sound while sound is off", clicks, click.get("Plays"));
		tap((Actor) getField(o, "music"));
		tap(5, 795);
		assertNull("a tap outside closes it", top());
		menu();
		music = ShadowAndroidApplication.stub(getField(SingleScreen.getInstance(), "music"));
		assertNotEquals(true, music.get("Playing"));
		assertFalse(GameGlobal.pref.isSoundEffectsEnabled());
	}

	@Test
	public void exitAsksFirst() {
		menu();
		back();
		tap((Actor) getField(top(), "no"));
		assertNull(top());
		back();
		tap((Actor) getField(top(), "yes"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tapfrenzy", 0).getLong("lastLogout", 0) > 0);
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
