/*
 * A block mask step that also loops an arrow across the board while waiting for the touch, and
 * hides the arrow once touched.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;

public class BrushItem extends BlockMaskItem {

	public BrushItem(float x, float y, String words, int[] blocks) {
		super(x, y, words, blocks);
	}
	
	@Override
	public void highlight() {
		super.highlight();
		
		dialog.arrow.setVisible(true);
		// Clears earlier actions so that repeated highlights don't stack several loops.
		dialog.arrow.clearActions();
		dialog.arrow.addAction(Actions.forever(Actions.sequence(
			Actions.run(new Runnable() {
				@Override
				public void run() {
					// Each loop first snaps the arrow to one tile right and 282 pixels up from the
					// world origin (three tiles plus 30). It then slides 420 pixels, five tiles,
					// to the right over 1.2 seconds.
					GameStage stage = (GameStage) dialog.getStage();
					float x = stage.getWorld().getX() + 84.0f;
					float y = stage.getWorld().getY() + 252.0f + 30;
					dialog.arrow.setPosition(x, y);
				}
			}),
			Actions.moveBy(420.0f, 0.0f, 1.2f)
		)));
	}

	@Override
	public boolean touch(Actor actor) {
		dialog.arrow.setVisible(false);
		return super.touch(actor);
	}

}
