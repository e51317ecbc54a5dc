/*
 * Shows the level's goal banner. On show, the table is rebuilt from the level's LevelInfo: one row
 * for the major goal, plus a second row when Minor is non-zero. The panel then slides from just
 * above the stage to the vertical centre, holds, and slides back up. At the end, after plays a
 * sound, hides the dialog, and either runs the callback or starts play via the stage's Begin.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ADWallActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class TargetDialog extends Dialog {

    /**
     * These drawables are swapped into the two icon images on each show; target_score serves both
     * major goal 1 and minor goal 3.
     */
    TextureRegionDrawable target_clear = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_cleanup");
    TextureRegionDrawable target_score = Resource.getInstance().getTextureRegionDrawable(1, "btn_score");
    TextureRegionDrawable target_collect = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_Stardusts");
    TextureRegionDrawable target_color = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_Specified");

    TextureRegionDrawable target_step = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_move");
    TextureRegionDrawable target_time = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_seconds");

    ADWallActor bg;
    Image main_desc, sec_desc;
    Table table;
    Label target1, target2;
    PopCallback callback;

    public TargetDialog() {
        bg = new ADWallActor(Resource.getInstance().getTextureRegion(2, "bg_diban", 90), 720, 233, 0.5769231f);
        main_desc = Resource.getInstance().getImage(2, "btn_star");
        sec_desc = Resource.getInstance().getImage(2, "btn_stardust");
        // Placeholder text that callbackBeforeShow always replaces. Wrap lets long goals take
        // several lines of the width their table cell gives them.
        target1 = new Label("Get 00000 Points", GameGlobal.targetStyle);
        target1.setFontScale(25f/16.0f);
        target1.setWrap(true);

        target2 = new Label("Get 00000 Points", GameGlobal.targetStyle);
        target2.setFontScale(25f/16.0f);
        target2.setWrap(true);

        table = new Table();
        table.left().padLeft(50);
        // The table covers the background panel, with rows aligned left and padded 50 units from
        // its edge.
        table.setBounds(0, 0, bg.getWidth(), bg.getHeight());

        addActor(bg);
        addActor(table);

    }

    /**
     * A set callback replaces the default: when it is present, Begin is not called here. The cast
     * requires the stage to be a GameStage.
     */
    public void after() {
        if (GameGlobal.pref.isSoundEffectsEnabled()) {
            Resource.getInstance().getSound(24).play();
        }

        GameStage stage = (GameStage) (this.stage);

        hide();
        if (callback != null) {
            callback.onComplete(true);
        } else {
            stage.Begin();
        }
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        // Centred horizontally on the background width; the y of the stage height places the panel
        // just off the top edge to start the slide-in.
        setPosition((stage.getWidth() - bg.getWidth()) / 2, stage.getHeight());

        // Cleared on every show so rows from a previous level don't pile up; the same image and
        // label actors are added again.
        table.clear();
        LevelInfo info = Var.levels[Var.levelId];
        if (info.Minor == 0) {
            table.add(main_desc).padRight(30);
            table.add(target1).growX();

            // Major codes are 1 for score, 2 for clear percentage, 3 for rescues and 4 for
            // specified blocks. For example, Major 2 with Clear 80 reads "Clear 80% of the
            // Blocks". Any other code only logs, leaving the previous icon and text.
            switch (info.Major) {
                case 1:
                    main_desc.setDrawable(target_score);
                    target1.setText("Get " + info.Score + " Points");
                    break;
                case 2:
                    main_desc.setDrawable(target_clear);
                    target1.setText("Clear " + info.Clear + "% of the Blocks");
                    break;
                case 3:
                    main_desc.setDrawable(target_collect);
                    target1.setText("Rescue " + info.Stardust + " Pet Birds");
                    break;
                case 4:
                    main_desc.setDrawable(target_color);
                    target1.setText("Clear Specified Blocks");
                    break;
                default:
                    System.out.println("error info.Major in GamePrepareDialog show");
            }

        }
        else {
            // The same major row as in the single-goal case, followed by a second row for the
            // minor goal.
            table.add(main_desc).padRight(30);
            table.add(target1).growX();
            table.row();
            table.add(sec_desc).padRight(30);
            table.add(target2).growX();

            switch (info.Major) {
                case 1:
                    main_desc.setDrawable(target_score);
                    target1.setText("Get " + info.Score + " Points");
                    break;
                case 2:
                    main_desc.setDrawable(target_clear);
                    target1.setText("Clear " + info.Clear + "% of the Blocks");
                    break;
                case 3:
                    main_desc.setDrawable(target_collect);
                    target1.setText("Rescue " + info.Stardust + " Pet Birds");
                    break;
                case 4:
                    main_desc.setDrawable(target_color);
                    target1.setText("Clear Specified Blocks");
                    break;
                default:
                    System.out.println("error info.Major in GamePrepareDialog show");
            }

            // Minor codes are 1 for time, 2 for moves and 3 for score. For example, Minor 2 with
            // Step 25 reads "In 25 Moves".
            switch (info.Minor) {
                case 1:
                    sec_desc.setDrawable(target_time);
                    target2.setText("In " + info.Time + " Seconds");
                    break;
                case 2:
                    sec_desc.setDrawable(target_step);
                    target2.setText("In " + info.Step + " Moves");
                    break;
                case 3:
                    sec_desc.setDrawable(target_score);
                    target2.setText("Get " + info.Score + " Points");
                    break;
                default:
                    System.out.println("error info.Minor in GamePrepareDialog show");
            }

        }

        // slide in, hold, slide out, then continue
        addAction(Actions.sequence(Actions.moveTo(getX(), (stage.getHeight() - bg.getHeight()) / 2, 0.4f, Interpolation.pow2Out),
                    Actions.delay(1.8f), Actions.moveTo(getX(), stage.getHeight(), 0.4f, Interpolation.pow3In), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            // Runs about 2.6 s after show: 0.4 s in, 1.8 s hold, 0.4 s out.
                            after();
                        }
                    })));
    }

    /**
     * A non-null callback makes after skip the stage's Begin.
     */
    public void setCallback(PopCallback callback) {
        this.callback = callback;
    }

}
