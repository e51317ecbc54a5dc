/*
 * Rebuilds its contents from Var.levelId and Var.levels on every show, so the caller must set the
 * level before showing it. Play taps go to play, which checks lives, and close taps go to
 * handleBackKey. Both ways out pass through leave, which hides the dialog and fires a pooled event
 * at the stage root.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyGame;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.CloseEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.PlayEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

/**
 * Shows level Var.levelId with its goals and best score before it starts, on the level map and on
 * GameStage (replay, next level). Play needs a life (else the buy-lives dialog opens over it), then
 * hides it and sends the stage a PlayEvent; close and the back key hide it and send a CloseEvent.
 */
public class GamePrepareDialog extends PopDialog {
	// goal icons: the main goals 1 to 4, then seconds and moves
	static final String[] ICONS = { "btn_score", "btn_target_cleanup", "btn_target_Stardusts", "btn_target_Specified",
			"btn_target_seconds", "btn_target_move" };

	Label title, best;
	/**
	 * The goal rows, cleared and filled again on every show.
	 */
	Table table = new Table();
	PetButton play;

	public GamePrepareDialog() {
		this(1, "btn_pop_play");
	}

	/**
	 * Package-private, so a subclass can pick the play button's atlas and region while keeping the
	 * layout.
	 */
	GamePrepareDialog(int atlas, String button) {
		title = new Label("Level 001", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 663, 314, 80);
		table.setBounds(67, 380, 400, 190);
		best = new Label("Best: 0", GameGlobal.fghStyle);
		best.setAlignment(Align.center);
		best.setBounds(83, 290, 368, 60);
		play = new PetButton(Resource.getInstance().getTextureRegion(atlas, button));
		play.setPosition(142, 100);

		addActor(title);
		addActor(table);
		addActor(best);
		addActor(play);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == play) {
					play();
				} else if (src == close) {
					handleBackKey();
				}
				return false;
			}
		});
	}

	void play() {
		// MyGame.computeLife runs before the life count is read. With no lives, the buy-lives
		// dialog opens over this one, which stays shown.
		MyGame.computeLife();
		if (GameGlobal.pref.getLifes() <= 0) {
			Dialog dialog = SingleScreen.getInstance().getBuyLifeDialog();
			// Tags the buy-lives dialog with "Auto" before it is shown.
			dialog.setDipatchedBy("Auto");
			stage.showDialog(dialog);
			return;
		}
		leave(Pools.obtain(PlayEvent.class));
	}

	private void leave(Event e) {
		// The dialog is hidden before the fire, so handlers run with it already hidden. The event
		// goes back to the pool right afterwards, so handlers must not keep it.
		hide();
		// Fired at the root, so only listeners on the root receive it; no other actor lies on its
		// path.
		stage.getRoot().fire(e);
		Pools.free(e);
	}

	/**
	 * icon indexes ICONS: 0..3 are the main goals, 4 is seconds and 5 is moves.
	 */
	private void goal(int icon, String text) {
		table.add(Resource.getInstance().getImage(1, ICONS[icon])).padRight(20);
		table.add(new Label(text, GameGlobal.targetStyle)).left();
		table.row();
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - mBackground.getWidth(), (stage.getHeight() - mBackground.getHeight()) / 2);
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());

		// DecimalFormat pads to three digits: level 7 shows as "Level 007", and level 1234 as
		// "Level 1234".
		title.setText("Level " + new DecimalFormat("000").format(Var.levelId));
		LevelInfo info = Var.levels[Var.levelId];
		String score = "Get " + info.Score + " Points";
		// The order matches ICONS 0..3 and info.Major 1..4, so Major 3 shows the pet birds goal
		// with its icon.
		String[] goals = { score, "Clear " + info.Clear + "% of the Blocks", "Rescue " + info.Stardust + " Pet Birds",
				"Clear Specified Blocks" };
		table.clearChildren();
		// Major is 1-based and must be 1..4 to index both arrays.
		goal(info.Major - 1, goals[info.Major - 1]);
		// The minor goal: 1 a time limit, 2 a move limit, 3 a score.
		if (info.Minor == 1)
			goal(4, "In " + info.Time + " Seconds");
		else if (info.Minor == 2)
			goal(5, "In " + info.Step + " Moves");
		else if (info.Minor == 3)
			goal(0, score);
		// The best score comes from GameGlobal.pref for this level.
		best.setText("Best: " + GameGlobal.pref.getScore(Var.levelId));
	}

	@Override
	public void handleBackKey() {
		// The back key and the close button share this path: the dialog hides and the stage gets a
		// CloseEvent.
		leave(Pools.obtain(CloseEvent.class));
	}
}
