/*
 * Static holders shared across screens. Each field is null or zero until MyGame.create fills it,
 * except doodle, which MyGame's constructor sets.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Random;

/**
 * Shared state of the game, set up by MyGame.create.
 */
public class GameGlobal {
	public interface LevelFileChooser {
		/**
		 * Maps a level id to its map file. MyGame's version gives level/<id>.tmx, so level 12
		 * gives level/12.tmx.
		 */
		String choose(int levelId);
	}

	public static DoodleHelper doodle;
	public static Preference pref;
	public static Random rand;
	public static Label.LabelStyle titleStyle, fghStyle, fgdStyle, targetStyle;
	public static int kDaysAfterInstall;
	public static ShaderProgram lightEffectShader;
	public static LevelFileChooser levelFileChooser;

	// The low-memory device path (no Luminance atlas) is never taken here.
	public static boolean isGalaxY() {
		return false;
	}
}
