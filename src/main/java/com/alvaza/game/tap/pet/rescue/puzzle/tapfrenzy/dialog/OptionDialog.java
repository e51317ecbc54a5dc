/*
 * A drop-down settings menu. Every child sits at negative y, stacked downward under the dialog's
 * origin, and behind them an invisible actor covering the stage catches taps outside. The music
 * and sound toggles write the preference at once and redraw both icons from the stored values.
 * Credits hides the menu and opens a new CreditDialog.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

/**
 * Settings panel that drops down under the settings button: music and sound on/off, and the
 * credits. The dialog is placed at the button's bottom-left corner, so the panel hangs below its
 * origin. A tap outside the panel closes it.
 */
public class OptionDialog extends Dialog {
	/**
	 * Added first, so it lies under the panel and buttons. Taps on those reach them, and a tap
	 * anywhere else hits this actor.
	 */
	Actor outside = new Actor();
	Image panel;
	Image music, sound, credits;
	Drawable musicOn, musicOff, soundOn, soundOff;

	public OptionDialog() {
		Resource res = Resource.getInstance();
		panel = res.getImage(1, "bg_option_panel");
		musicOn = res.getTextureRegionDrawable(1, "btn_music_on");
		musicOff = res.getTextureRegionDrawable(1, "btn_music_off");
		soundOn = res.getTextureRegionDrawable(1, "btn_sound_on");
		soundOff = res.getTextureRegionDrawable(1, "btn_sound_off");
		music = new Image(musicOn);
		sound = new Image(soundOn);
		credits = res.getImage(1, "btn_credits");

		panel.setPosition(0, -panel.getHeight());
		// The buttons are centred on the panel and stacked from the top: music sits 10 px below
		// the origin, and sound and credits each sit a further 10 px below the one above.
		music.setPosition((panel.getWidth() - music.getWidth()) / 2, -music.getHeight() - 10);
		sound.setPosition(music.getX(), music.getY() - sound.getHeight() - 10);
		credits.setPosition(music.getX(), sound.getY() - credits.getHeight() - 10);
		// Made touchable so its hit area takes clicks even though it draws nothing.
		outside.setTouchable(Touchable.enabled);

		addActor(outside);
		addActor(panel);
		addActor(music);
		addActor(sound);
		addActor(credits);

		outside.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		music.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Resource.getInstance().playSound(8);
				// The click sound plays under the old setting. The new state is stored before the
				// music is started or stopped.
				boolean on = !GameGlobal.pref.isMusicEnabled();
				GameGlobal.pref.setMusicEnabled(on);
				if (on)
					SingleScreen.getInstance().startMusic();
				else
					SingleScreen.getInstance().stopMusic();
				update();
			}
		});
		sound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Here the toggle comes before the click sound, the reverse of the order used for
				// the music button.
				GameGlobal.pref.setSoundEffectsEnabled(!GameGlobal.pref.isSoundEffectsEnabled());
				Resource.getInstance().playSound(8);
				update();
			}
		});
		credits.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Resource.getInstance().playSound(8);
				// The menu is hidden before CreditDialog is shown, so it does not stay open under
				// the credits.
				hide();
				stage.showDialog(new CreditDialog());
			}
		});
	}

	/**
	 * The icons follow the stored preferences rather than a local flag, so they are right however
	 * the settings were changed.
	 */
	private void update() {
		Preference pref = GameGlobal.pref;
		music.setDrawable(pref.isMusicEnabled() ? musicOn : musicOff);
		sound.setDrawable(pref.isSoundEffectsEnabled() ? soundOn : soundOff);
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		// The opener must place the dialog before showing it. Offsetting by -getX(), -getY() makes
		// the outside actor start at the stage's lower-left corner and cover the whole stage.
		outside.setBounds(-getX(), -getY(), stage.getWidth(), stage.getHeight());
		update();
	}
}
