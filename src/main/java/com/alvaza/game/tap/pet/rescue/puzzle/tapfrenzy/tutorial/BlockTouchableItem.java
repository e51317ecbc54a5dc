/*
 * Hides the mask and makes the whole game board the touch area. The dialog's hit point is passed
 * on to the game stage, and the tutorial advances only if the stage accepts the touch.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 *  将整个gamestage的区域透明，表示要求玩家在gamestage上进行点击触摸操作
 *
 */
public class BlockTouchableItem extends TutorialItem {
	
	int saveProp;

	public BlockTouchableItem(float x, float y, String words) {
		super(x, y, words);
		
		this.saveProp = 0;
	}

	@Override
	public void highlight() {
		GameStage stage = SingleScreen.getInstance().getGameStage();
		
		dialog.mask.setVisible(false);
		// 756 is nine 84-pixel tiles, measured from the world's x and y.
		dialog.touchArea = new Rectangle(stage.world.getX(), stage.world.getY(), 756.0f, 756.0f);
	}

	@Override
	public boolean touch(Actor actor) {
		// Var.prop is saved before the stage handles the touch and put back when touchWorld
		// returns false, so a rejected touch leaves it unchanged.
		saveProp = Var.prop;
		
		GameStage stage = SingleScreen.getInstance().getGameStage();
		if (stage.touchWorld(dialog.hitX, dialog.hitY)) {
			dialog.nextTutorial();
		} else {
			Var.prop = saveProp;
		}
		
		return true;
	}
}
