/*
 * Shows a banner with an achievement's name that slides in from the left edge near the top of the
 * stage, pauses, slides back out and removes itself. Call setId first so the label holds the name.
 * onShow only positions and animates the banner, so adding it to the stage is up to the caller.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class AchievementNotifier extends Group{
	private Image icon;
	private Image bg;
	private Label title;
	
	public AchievementNotifier(){
		icon = Resource.getInstance().getImage(1, "bg_Achievements_list2");
		bg = Resource.getInstance().getImage(1, "bg_Achievements_list");
		
		title = new Label("achieve", GameGlobal.fgdStyle);
		title.setAlignment(Align.center);
		title.setBounds(1f, 29f, 174f, 39f);
		title.setWrap(true);
		
		bg.setPosition(0, 0);
		icon.setPosition(85-57, 161-89);
		
		addActor(bg);
		addActor(icon);
		addActor(title);
	}
	
	public void onShow(MyStage stage){
		// Starts one background width off-screen to the left and 25 below the top. Moving right by
		// the same width lands it at x = 0 after a 1 s bounce; it holds for 1.5 s, leaves in 0.5 s
		// and then removes itself, about 3 s in total.
		setPosition(-bg.getWidth(), stage.getHeight()-bg.getHeight()-25f);
		addAction(Actions.sequence(Actions.moveBy(bg.getWidth(), 0, 1f, Interpolation.bounceOut)
				, Actions.delay(1.5f)
				, Actions.moveBy(-bg.getWidth(), 0, 0.5f)
				, Actions.run(new Runnable(){

					@Override
					public void run() {
						remove();
					}
					
				})));
		
	}
	
	public void setId(int id){
		// id must index a non-null entry of Var.achieves.
		title.setText(Var.achieves[id].name);
	}
	
}
