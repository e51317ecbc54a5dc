/*
 * Starts the game on the render thread. The constructor stores the Android helper; create fills
 * GameGlobal with preferences, fonts, a flash shader and a level-path chooser, then makes
 * SingleScreen current and runs InitLoader on it. computeLife regenerates lives: it reads the life
 * count and the last-life time from Preference and writes both back together.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.InitLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

import java.util.Random;

/**
 * The libGDX application: sets up GameGlobal, shows SingleScreen and loads the shared assets,
 * which then open the main menu.
 */
public class MyGame extends Game {
	// one life comes back every 30 minutes
	static final long LIFE_TIME = 30 * 60 * 1000L;

	/**
	 * A pass-through vertex shader. It uses the attribute and uniform names that SpriteBatch
	 * supplies, so it can be set on the shared batch.
	 */
	private static final String VERTEX = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n"
			+ "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = a_color;\n"
			+ "  v_texCoords = a_texCoord0;\n"
			+ "  gl_Position = u_projTrans * a_position;\n"
			+ "}\n";
	// Brightens the texture for a short flash while time passes 0 to 1.
	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform float time;\n"
			+ "void main() {\n"
			+ "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "  float light = clamp(1.0 - abs(time - 0.5) * 2.0, 0.0, 1.0) * 0.6;\n"
			+ "  gl_FragColor = vec4(c.rgb + light * c.a, c.a);\n"
			+ "}\n";

	public MyGame(DoodleHelper doodle) {
		GameGlobal.doodle = doodle;
	}

	@Override
	public void create() {
		// Gdx.app is the AndroidApplication, which is itself an Android Context, so this cast
		// gives Preference its storage.
		GameGlobal.pref = new Preference((Context) Gdx.app);
		GameGlobal.rand = new Random();
		// One default font is shared by all four label styles; only the colours differ.
		BitmapFont font = new BitmapFont();
		GameGlobal.titleStyle = new Label.LabelStyle(font, Color.WHITE);
		GameGlobal.targetStyle = new Label.LabelStyle(font, Color.WHITE);
		GameGlobal.fghStyle = new Label.LabelStyle(font, Color.WHITE);
		GameGlobal.fgdStyle = new Label.LabelStyle(font, new Color(0.35f, 0.2f, 0.1f, 1f));
		// The flash peaks at time 0.5, adding 0.6 times alpha to each colour channel. It is 0.3 at
		// time 0.25 and 0.75, and 0 at 0 and 1. Callers set the time uniform.
		GameGlobal.lightEffectShader = new ShaderProgram(VERTEX, FRAGMENT);
		// Whole days since the first run, rounded down: 36 hours after install gives 1.
		GameGlobal.kDaysAfterInstall = (int) ((System.currentTimeMillis() - GameGlobal.pref.getInstallTime()) / (24 * 3600 * 1000L));
		GameGlobal.levelFileChooser = new GameGlobal.LevelFileChooser() {
			@Override
			public String choose(int levelId) {
				return "level/" + levelId + ".tmx";
			}
		};
		// Catching the back key stops Android from closing the activity; the stage receives it as
		// a key event instead.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		setScreen(SingleScreen.getInstance());
		SingleScreen.getInstance().loading(new InitLoader());
	}

	@Override
	public void dispose() {
		super.dispose();
		// libGDX's Game.dispose only hides the current screen, so the screen is disposed here.
		screen.dispose();
	}

	/**
	 * Gives back the lives earned since the last life time, up to the cap (6, or 9 once prop 15 is
	 * owned), and moves the last life time on by the lives given. Returns the last life time: the
	 * next life comes LIFE_TIME after it.
	 */
	public static long computeLife() {
		Preference pref = GameGlobal.pref;
		long last = pref.getLastLife();
		int lifes = pref.getLifes();
		// The cap is 9 when prop 15 reads 0 or more, and 6 while it is at its default of -1.
		int maxLifes = pref.getProp(15) >= 0 ? 9 : 6;
		// Only whole periods count: 75 minutes since last gives 2, and the remaining 15 minutes
		// keep counting toward the next life.
		long earned = (System.currentTimeMillis() - last) / LIFE_TIME;
		// At or above the cap, nothing is written and last is not moved.
		if (lifes < maxLifes && earned > 0) {
			int n = (int) Math.min(earned, maxLifes - lifes);
			// Example: with 4 lives, a cap of 6 and 3 periods earned, n is 2. Lives become 6, and
			// last moves 60 minutes forward rather than to the current time.
			last += n * LIFE_TIME;
			pref.setLifes(lifes + n);
			pref.setLastLife(last);
		}
		return last;
	}
}
