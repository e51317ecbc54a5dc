/*
 * The activity that libGDX runs in. The static game field lets code that is not an activity, such
 * as AtEveryFiveActivity, RateMyApp and killAll, reach it for UI-thread work. onCreate sets game
 * before starting the game, so those callers find it set.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The game activity: runs MyGame, shows the banner at start and offers the ad-free purchase in its options
 * menu (the menu key).
 */
public class TapFrenzy extends DoodleGame {

	static TapFrenzy game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = this;
		initialize(new MyGame(this), new AndroidApplicationConfiguration());
		banner = new MyBanner(this);
		banner.showBanner();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu has a single item, so any selection in onOptionsItemSelected means the ad-free
		// purchase.
		menu.add("Remove ads");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new InAppBilling().onAdsFreeRequested();
		return true;
	}

	/** Ends the app: the player's state is written, both activities finish, then the process ends. */
	public static void killAll() {
		game.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The player's state is written before the process is killed, because killProcess
				// ends it without running any further callbacks.
				GameGlobal.pref.flush();
				game.finish();
				StrtActivity.context.finish();
				// Ending the process means none of the static state (game, context, sp) survives
				// into the next launch.
				Process.killProcess(Process.myPid());
			}
		});
	}
}
