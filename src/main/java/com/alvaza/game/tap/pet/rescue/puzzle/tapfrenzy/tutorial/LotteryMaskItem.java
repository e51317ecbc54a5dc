/*
 * Lifts property slot 3 into the tutorial dialog, takes off its listeners, calls setTutorial on it
 * and gives it propId's icon. highlight records the slot's parent and listeners. touch then calls
 * touchProp to restore and reparent the slot, and afterwards stores propId in Var.prop.
 * Var.lottery is set to propId during highlight.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage.PropActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class LotteryMaskItem extends TutorialItem {
	
	PropActor prop;
	Group parent;
	Array<EventListener> listener;
	
	/**
	 * Written to Var.lottery in highlight and to Var.prop in touch.
	 */
	int propId;

	public LotteryMaskItem(float x, float y, String words, int propId) {
		super(x, y, words);
		
		this.propId = propId;
	}
	
	/**
	 * Undoes highlight. It clears any listeners added while in the dialog, adds back the saved
	 * ones, shifts back by the parent offset and reparents before advancing.
	 */
	private void touchProp() {
		//暂时关闭prop的listener
		for (EventListener listen : prop.getListeners().toArray(EventListener.class)) {
			prop.removeListener(listen);
		}
		
		//再加回来
		for (EventListener listen : listener) {
			System.out.println("listener 加回来了...");
			prop.addListener(listen);
		}
		
		System.out.println("道具移回去，坐标" + (-parent.getX()) + " " + (-parent.getY()));
		
		prop.moveBy(-parent.getX(), -parent.getY());
		parent.addActor(prop);
		
		dialog.toFront();
		dialog.nextTutorial();
	}

	@Override
	public void highlight() {
		GameStage stage = SingleScreen.getInstance().getGameStage();
		
		prop = stage.mPropertyGroup.getProperty(3);
		parent = prop.getParent();
		prop.setTutorial();
		// Adds the parent's position so coordinates relative to the old parent become relative to
		// the dialog.
		prop.moveBy(parent.getX(), parent.getY());
		//暂时关闭prop的listener
		// A copy is kept because the live array changes as listeners are removed; touchProp adds
		// these back.
		listener = new Array<EventListener>(prop.getListeners());
		for (EventListener l : listener) {
			System.out.println("listener remove掉了");
			prop.removeListener(l);
		}
		dialog.addActor(prop);

		dialog.mask.setVisible(true);
		// A single zero-size rectangle opens no visible hole in the mask.
		dialog.mask.setVisibleRects(new Rectangle(0, 0, 0, 0));
		
		Vector2 point = new Vector2(0, 0);
		prop.localToStageCoordinates(point);
		dialog.touchArea = new Rectangle(point.x, point.y, prop.getWidth(), prop.getHeight());
		
		Var.lottery = propId;
		prop.setIcon(Resource.getInstance().getPropDrawable(propId));
	}

	@Override
	public boolean touch(Actor actor) {
		// touchProp calls nextTutorial before Var.prop is assigned on the next line.
		touchProp();
		Var.prop = propId;
		return true;
	}
}
