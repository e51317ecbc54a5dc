/*
 * Shows a credits popup: a centred title above a panel that lists roles and names under a heading.
 * The constructor builds everything once. A click listener on the close button hides the dialog,
 * and each time it opens, callbackBeforeShow re-centres it and stretches the mask over the stage.
 * Item is a two-row table with an orange role label above the name.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;

public class CreditDialog extends PopDialog {

    Label title;
    Image bg_desc;

    public CreditDialog(){
        title = new Label("Credits", GameGlobal.titleStyle);
        title.setFontScale(320f / 225f);
        title.setAlignment(Align.center);
        title.setBounds(107, 678, 314, 80);
        addActor(title);

        Table table = new Table();
        table.setBounds(85, 45, 370, 525);
        VerticalGroup vb = new VerticalGroup();
        // The vertical group stacks the credit entries with their columns aligned left.
        vb.columnAlign(Align.left);

        bg_desc = new Image(Resource.getInstance().getPatch(1, "bg_chaungkou_word"));
        bg_desc.setSize(370, 525);
        // The background is added as a plain child rather than as a cell, so it fills the table's
        // 370×525 bounds without taking part in the row layout.
        table.addActor(bg_desc);
        Label petsLegend = new Label("Pets Legend", GameGlobal.titleStyle);
        petsLegend.setFontScaleX(0.6f);
        table.add(petsLegend).height(100);
        table.row();

        Item item0 = new Item("Product Manager", "Jordan");
        Item item1 = new Item("Engineer", "Casey");
        Item item2 = new Item("Artist", "Morgan");
        Item item3 = new Item("Quality Assurance", "Riley");

        vb.addActor(item0);
        vb.addActor(item1);
        vb.addActor(item2);
        vb.addActor(item3);
        table.add(vb);
        addActor(table);

        close.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        super.callbackBeforeShow(stage);
        // The background draws twice its width (its mirror beside it), so x centres it. y centres
        // the background vertically.
        setPosition(stage.getWidth() / 2 - mBackground.getWidth(),
                (stage.getHeight() - mBackground.getHeight()) / 2);
        mask.setBounds(0, 0,
                stage.getWidth(), stage.getHeight());
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void hide() {
        super.hide(null);
    }

    public class Item extends Table{

        public Item(String title, String name){
            Label itemName = new Label(title, GameGlobal.targetStyle);
            // 140/128 = 1.09375, a little larger than the style's base font.
            itemName.setFontScale(140f/128f);
            // RGB (1, 168/255 ≈ 0.66, 0) gives the orange that marks role names.
            itemName.setColor(1.0f, 168f/255f, 0, 1.0f);
            Label nameLabel = new Label(name, GameGlobal.targetStyle);
            nameLabel.setFontScale(140f/128f);
            this.add(itemName).left();
            this.row();
            this.add(nameLabel).left();
        }
    }
}
