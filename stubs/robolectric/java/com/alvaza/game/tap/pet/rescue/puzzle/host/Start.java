/*
 * Launches the game and gives it 120 s of Robolectric time to reach MainMenuStage. It prints the
 * stage, the dialogs and the saved progress, and fails if no menu showed.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.host;

import static org.junit.Assert.assertTrue;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Part of the stand-in host, the start (run with mvn -q test -Dtest=Start): launches the app under
 * Robolectric, runs it until the main menu shows and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		GameDriver.launch();
		boolean menu = GameDriver.until(() -> GameDriver.stage() instanceof MainMenuStage, 120000);
		StringBuilder dialogs = new StringBuilder();
		for (Dialog d : GameDriver.dialogs())
			dialogs.append(' ').append(d.getClass().getSimpleName());
		System.out.println("stage:   " + (GameDriver.stage() == null ? null : GameDriver.stage().getClass().getSimpleName())
				+ "\ndialogs:" + (dialogs.length() == 0 ? " none" : dialogs)
				+ "\nlevel:   " + GameGlobal.pref.getCurrentLevel()
				+ "\ncoins:   " + GameGlobal.pref.getCoins()
				+ "\nlives:   " + GameGlobal.pref.getLifes());
		assertTrue("the main menu did not show", menu);
	}
}
