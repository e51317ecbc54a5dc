/*
 * Test-side control of the game: launch restarts it from the manifest's launcher and follows
 * started activities frame by frame, for up to 60 s of clock time, until an AndroidApplication
 * runs. Game time passes only through idle, so frames, until, tap and back all advance it in 16 ms
 * frames. stage and dialogs read private fields by reflection, so renaming those fields breaks
 * them.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in host (test support for every test and the start): launches the app as Android
 * would, drives the game with Robolectric's clock and sends touches and keys to the current stage
 * through Gdx.input's processor.
 */
public final class GameDriver {

	/** The game activity's controller (pause(), resume(), destroy() drive its lifecycle). */
	public static ActivityController<? extends Activity> controller;

	private GameDriver() {
	}

	/**
	 * Starts the manifest's launcher activity and follows the activities it starts to the game one.
	 * A game a test left open is closed first, so the game's statics start afresh.
	 */
	public static AndroidApplication launch() {
		close();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		for (int ms = 0; ms < 60000; ms += ShadowAndroidApplication.FRAME_MS) {
			if (intent != null && intent.getComponent() != null) {
				controller = build(intent);
				if (controller.get() instanceof AndroidApplication)
					return (AndroidApplication) controller.get();
			}
			idle(ShadowAndroidApplication.FRAME_MS);
			intent = shadowOf(controller.get()).getNextStartedActivity();
		}
		throw new AssertionError("the launcher started no game activity");
	}

	/** Finishes the game activity as the user would leave it: the game pauses and disposes. */
	public static void close() {
		if (controller != null) {
			controller.get().finish();
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	private static ActivityController<? extends Activity> build(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main Looper (and so the frames due) for ms of game time. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void frames(int n) {
		idle((long) n * ShadowAndroidApplication.FRAME_MS);
	}

	/** Runs frame by frame until done holds or maxMs of game time has passed; returns done's last answer. */
	public static boolean until(BooleanSupplier done, long maxMs) {
		for (long ms = 0; !done.getAsBoolean(); ms += ShadowAndroidApplication.FRAME_MS) {
			if (ms >= maxMs)
				return false;
			frames(1);
		}
		return true;
	}

	/** The stage SingleScreen shows now (null before it exists). */
	public static MyStage stage() {
		return SingleScreen.single == null ? null : ReflectionHelpers.getField(SingleScreen.single, "current");
	}

	/** The open dialogs of the current stage, the top one last. */
	public static List<Dialog> dialogs() {
		MyStage stage = stage();
		if (stage == null)
			return new ArrayList<>();
		Dialog[] stack = ReflectionHelpers.getField(stage, "dialogStack");
		int top = ReflectionHelpers.getField(stage, "top");
		return new ArrayList<>(Arrays.asList(stack).subList(0, top));
	}

	/** Taps the centre of the actor, then runs one frame. */
	public static void tap(Actor actor) {
		Vector2 p = actor.getStage().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap((int) p.x, (int) p.y);
	}

	/** Taps the screen point (x, y), y down from the top as on a touch screen, then runs one frame. */
	public static void tap(int x, int y) {
		Map<String, Object> input = ShadowAndroidApplication.stub(Gdx.input);
		InputProcessor p = Gdx.input.getInputProcessor();
		input.put("X", x);
		input.put("Y", y);
		// Touched is set before touchDown and cleared before touchUp, so game code that polls
		// Gdx.input.isTouched sees the same state as the event.
		input.put("Touched", true);
		p.touchDown(x, y, 0, 0);
		input.put("Touched", false);
		p.touchUp(x, y, 0, 0);
		frames(1);
	}

	/** Presses and releases the back key, then runs one frame. */
	public static void back() {
		InputProcessor p = Gdx.input.getInputProcessor();
		p.keyDown(Keys.BACK);
		p.keyUp(Keys.BACK);
		frames(1);
	}
}
