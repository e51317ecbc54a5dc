/*
 * Static helpers that drive a level the way a player would, shared by the stage tests. boot()
 * opens every level and start() loads one through the level select loader. replay() and map()
 * restart it through a PlayEvent, map() on a test map read from the classpath. The tap, stroke and
 * swept helpers act on board cells and watch the result. Cells are 84 stage units square, and
 * screen() maps (col, row) to screen pixels through the game stage. World status 3 means play and
 * 10 a tutorial, as the tests assert.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import static org.junit.Assert.assertTrue;

import com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver;
import com.alvaza.game.tap.pet.rescue.puzzle.host.ShadowAndroidApplication;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.LevelSelect2GameLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TutorialsDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.PlayEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.ColorReader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Tile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test support: starts levels the way the level map does, replays a level on a test map
 * (src/test/resources/testlevel) the way the prepare dialog does, and taps board cells.
 */
public final class Board {
	private Board() {
	}

	static GameStage gs() {
		return SingleScreen.getInstance().getGameStage();
	}

	static World world() {
		return gs().world;
	}

	/** Launches the game to the main menu with every level open (so no tutorial shows). */
	public static void boot() {
		// Var.lottery is static, so clearing it keeps a value left by an earlier test out of this
		// one.
		Var.lottery = 0;
		MenuTest.menu();
		GameGlobal.pref.setCurrentLevel(51);
	}

	/** Starts a level as LevelSelectStage does (not a chapter's first level) and waits for play. */
	public static void start(int level) {
		// The level is passed through Var.levelId, set before the loader runs.
		Var.levelId = level;
		SingleScreen.getInstance().loading(new LevelSelect2GameLoader());
		assertTrue(GameDriver.until(() -> GameDriver.stage() instanceof GameStage, 60000));
		begun();
	}

	/** Waits until the goal banner has gone and the board plays (or shows its tutorial). */
	static void begun() {
		// Two frames let the new world start before its status is polled. The wait's result is not
		// checked, so a level that reaches neither play (3) nor a tutorial (10) just waits out 10
		// s.
		GameDriver.frames(2);
		GameDriver.until(() -> world().status == 3 || world().status == 10, 10000);
	}

	/** Plays level again (or another) through a PlayEvent as the prepare dialog sends it. */
	static void replay(int level) {
		Var.levelId = level;
		gs().getRoot().fire(new PlayEvent());
		// If a cut scene shows within 200 ms, 2.1 s lets it play and a tap at (240, 400) leaves
		// it.
		if (GameDriver.until(() -> GameDriver.stage() instanceof CutSceneStage, 200)) {
			GameDriver.idle(2100);
			GameDriver.tap(240, 400);
		}
		begun();
	}

	/** Starts level on the test map name (src/test/resources/testlevel), replayed as above. */
	static void map(int level, String name) {
		if (!(GameDriver.stage() instanceof GameStage))
			start(level);
		GameGlobal.LevelFileChooser levels = GameGlobal.levelFileChooser;
		// The file chooser is swapped only for this replay and put back after it. The loader reads
		// TMX files from the classpath, where the test resources are.
		GameGlobal.levelFileChooser = id -> "testlevel/" + name + ".tmx";
		gs().loader = new TmxMapLoader(Gdx.files::classpath);
		replay(level);
		GameGlobal.levelFileChooser = levels;
	}

	/** The first visible cell (col, absolute row) with a same-coloured neighbour, or null. */
	static int[] pair() {
		World w = world();
		// Scans column by column through the nine rows from horizon up, trying each direction in
		// World.dir. colour() gives 0 off screen and for colourless tiles, so empty cells and
		// out-of-range neighbours never match.
		for (int c = 0; c < w.Width; c++)
			for (int r = w.horizon; r < Math.min(w.Height, w.horizon + 9); r++)
				for (int[] d : World.dir)
					if (colour(c, r) != 0 && colour(c, r) == colour(c + d[0], r + d[1]))
						return new int[] { c, r };
		return null;
	}

	/** Taps a visible pair and lets the board settle. */
	public static void move() {
		int[] p = pair();
		// pair() gives absolute rows and tap() takes visible ones, hence the horizon is
		// subtracted. Callers need a pair on the board, since a null from pair() fails here. 40
		// frames let the clear and fall finish.
		tap(p[0], p[1] - world().horizon);
		GameDriver.frames(40);
	}

	static int colour(int c, int r) {
		// inScreen guards the array index, so cells off the board read as 0.
		Tile t = world().inScreen(c, r) ? world().tiles[c][r] : null;
		return t instanceof ColorReader ? ((ColorReader) t).getcolor() : 0;
	}

	/** Touches down on the first cell, drags over the others and lifts (visible rows). */
	static void stroke(int... cells) {
		InputProcessor in = Gdx.input.getInputProcessor();
		// Cells come as col,row pairs: the first touches down, later ones drag, and the last also
		// lifts, so a single pair is a tap in place.
		for (int i = 0; i < cells.length; i += 2) {
			Vector2 p = screen(cells[i], cells[i + 1]);
			if (i == 0)
				in.touchDown((int) p.x, (int) p.y, 0, 0);
			else
				in.touchDragged((int) p.x, (int) p.y, 0);
			if (i == cells.length - 2)
				in.touchUp((int) p.x, (int) p.y, 0, 0);
		}
		GameDriver.frames(1);
	}

	/** Runs frames until some tile sweeps and lists the sweeping cells ("col,row ..."), or "" after maxMs. */
	static String swept(long maxMs) {
		StringBuilder b = new StringBuilder();
		// Each pass appends only the cells found sweeping, and a pass that finds none leaves the
		// builder empty and returns false. The result lists columns ascending and rows ascending
		// within each column.
		GameDriver.until(() -> {
			World w = world();
			for (int c = 0; c < w.Width; c++)
				for (int r = 0; r < w.Height; r++)
					if (w.tiles[c][r] != null && w.tiles[c][r].isSweeping())
						b.append(b.length() == 0 ? "" : " ").append(c).append(',').append(r);
			return b.length() > 0;
		}, maxMs);
		return b.toString();
	}

	/** How often sound id has played. */
	static int plays(int id) {
		Object n = ShadowAndroidApplication.stub(Resource.getInstance().getSound(id)).get("Plays");
		// A missing "Plays" entry counts as zero plays.
		return n == null ? 0 : (Integer) n;
	}

	static Vector2 screen(int col, int row) {
		// A cell's centre is the world origin plus 84 per cell plus 42, in stage coordinates. For
		// example, col 2, row 1 is world x + 210, world y + 126, then mapped to the screen.
		return gs().stageToScreenCoordinates(new Vector2(world().getX() + col * 84 + 42, world().getY() + row * 84 + 42));
	}

	/** Taps the cell (col, visible row) of the board. */
	static void tap(int col, int row) {
		Vector2 p = screen(col, row);
		GameDriver.tap((int) p.x, (int) p.y);
	}

	/** Taps the game stage's point (x, y). */
	static void tapAt(float x, float y) {
		Vector2 p = gs().stageToScreenCoordinates(new Vector2(x, y));
		GameDriver.tap((int) p.x, (int) p.y);
	}

	static void tap(Actor owner, String button) {
		GameDriver.tap(ReflectionHelpers.<Actor>getField(owner, button));
	}

	static TutorialsDialog tutorial() {
		return ReflectionHelpers.getField(gs(), "tutorialDialog");
	}

	public static String text(Object owner, String label) {
		return ReflectionHelpers.<Label>getField(owner, label).getText().toString();
	}

	/** The board's ids, top row first, "." for empty. */
	static String ids() {
		// Rows run from top to bottom joined by "/", with cells separated by spaces and "." for
		// null. A 4×3 board gives strings like ". . . ./. 1 . ./3 1 3 2".
		World w = world();
		StringBuilder b = new StringBuilder();
		for (int r = w.Height - 1; r >= 0; r--) {
			for (int c = 0; c < w.Width; c++)
				b.append(c == 0 ? "" : " ").append(w.tiles[c][r] == null ? "." : String.valueOf(w.tiles[c][r].id));
			b.append(r == 0 ? "" : "/");
		}
		return b.toString();
	}
}
