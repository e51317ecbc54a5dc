/*
 * A drop-down pause menu of three buttons hanging below the dialog's origin, over a mask the size
 * of the stage. Resume and the back key just hide it. Help stacks the help dialog on top without
 * closing this one. Exit hides it and fires a pooled ExitEvent at the stage root, so the stage's
 * own listener handles leaving.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ExitEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

/**
 * The pause panel that drops down under the pause button; GameStage.resize places it, and the world
 * stands at status 8 while it is open. Resume and the back key close it, help opens Help1Dialog over
 * it, exit closes it and sends GameStage an ExitEvent (the leave-level question).
 */
public class PauseDialog extends Dialog implements BackKeyProcessor {
	Mask mask = new Mask();
	Image panel;
	PetButton resume, help, exit;

	public PauseDialog() {
		panel = Resource.getInstance().getImage(1, "bg_option_panel");
		// The panel hangs 340 px below the origin. The three buttons fill it at 110 px steps, with
		// exit's bottom at -330.
		panel.setBounds(0, -340, 119, 340);
		resume = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pause_resume"));
		help = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pause_help"));
		exit = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pause_exit"));
		resume.setPosition(10, -110);
		help.setPosition(10, -220);
		exit.setPosition(10, -330);

		// Added first, so the mask draws under the panel and buttons.
		addActor(mask);
		addActor(panel);
		addActor(resume);
		addActor(help);
		addActor(exit);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == resume) {
					hide();
				} else if (src == help) {
					// This panel stays open under the help dialog, so closing help comes back to
					// it.
					stage.showDialog(SingleScreen.getInstance().getHelp1Dialog());
				} else if (src == exit) {
					// The menu is hidden before the event fires, so whatever the exit handler
					// shows does not open under it.
					hide();
					// The event is borrowed from the pool and returned once fire() has dispatched
					// it, so no listener may keep a reference to it.
					ExitEvent e = Pools.obtain(ExitEvent.class);
					stage.getRoot().fire(e);
					Pools.free(e);
				}
				return false;
			}
		});
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		// The mask is sized to the stage at each show, so it follows the current stage dimensions.
		mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());
	}

	@Override
	public void handleBackKey() {
		hide();
	}
}
