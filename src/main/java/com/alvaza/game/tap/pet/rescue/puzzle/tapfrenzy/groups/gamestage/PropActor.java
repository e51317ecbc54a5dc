/*
 * Builds one tappable prop slot for the game stage: a background, a pulsing icon, a count badge
 * with its number, and an add mark, stacked in draw order. A click plays one sound and does
 * nothing more while the icon shows the lock drawable; otherwise it plays another sound and fires
 * a pooled ButtonEvent from the listener actor so that ancestors can react. Callers set its look
 * through setNum, setIcon, lock, choose, unChoose and buy, which toggle badge parts, rescale the
 * icon or spawn particles. hit reports this group for any hit on a child.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ParticleActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PropBgActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;

public class PropActor extends Group {
    private Image icon;
    private Label num;
    private PropBgActor bg;
    private Image bg_num;
    private Image add;
    private TextureRegionDrawable lock;

    /**
     * Four x,y pairs, read in buy as pos[i*2] and pos[i*2+1], giving the spots of the four
     * particle effects.
     */
    private static final float []pos = {14, 68, 61, 102, 102, 67, 59, 20};

    /**
     * notLock only picks which background image is used; the icon is locked separately through
     * lock().
     */
    public PropActor(TextureRegion region, boolean notLock) {
        icon= new Image(region);

        num= new Label("+", GameGlobal.targetStyle);
        num.setColor(70/255f, 43/255f, 0/255f, 1.0f);
        num.setFontScale(0.85f);
        num.setAlignment(Align.center);

        lock= Resource.getInstance().getTextureRegionDrawable(1, "btn_pub_lock");
        bg_num= Resource.getInstance().getImage(1, "bg_skill_number_background");
        bg_num.setScale(0.85f);
        bg_num.setPosition(60, -2);
        // The label takes the badge's box shifted up 3 units so centered text sits on it; it reads
        // bg_num after setPosition, so this step must follow it.
        num.setBounds(bg_num.getX(), bg_num.getY() + 3, bg_num.getWidth(), bg_num.getHeight());

        if(notLock)
            bg= new PropBgActor(Resource.getInstance().getImage(1, "bg_skill_background"));
        else
            bg= new PropBgActor(Resource.getInstance().getImage(1, "bg_skill_background_special"));

        icon.setScale(0.9f);
        icon.setOrigin(60, 60);
        icon.setPosition(-3, 6);

        // Endless pulse between scale 0.9 and 0.85, taking 0.8 seconds each way.
        icon.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.9f, 0.9f, 0.8f),
                Actions.scaleTo(0.85f, 0.85f, 0.8f))));

        add= Resource.getInstance().getImage(1, "btn_add_mark");
        add.setScale(0.85f);
        // Centers the add mark over the badge using the unscaled sizes of both images.
        add.setPosition(bg_num.getX() + (bg_num.getWidth()-add.getWidth())/2, bg_num.getY() + (bg_num.getHeight()-add.getHeight())/2);

        // Add order is draw order, so the add mark and count draw above the badge, and the badge
        // above icon and background.
        addActor(bg);
        addActor(icon);
        addActor(bg_num);
        addActor(num);
        addActor(add);
        // The group's bounds follow the background, so hits outside it miss.
        setSize(bg.getWidth(), bg.getHeight());

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reference comparison with the lock drawable fetched above; any other drawable
                // counts as unlocked.
                if (icon.getDrawable()==lock)
                    Resource.getInstance().playSound(15);
                else {
                    Resource.getInstance().playSound(8);

                    // The event goes back to the pool right after fire returns, so handlers must
                    // not keep it.
                    ButtonEvent be1= Pools.obtain(ButtonEvent.class);
                    event.getListenerActor().fire(be1);
                    Pools.free(be1);
                }
            }
        });
    }

    /**
     *  购买道具时效果
     */
    public void buy() {
        bg.buy();
        for(int i=0; i<4; i++) {
            ParticleActor par= new ParticleActor(Resource.getInstance().getParticle(32));
            par.setPosition(pos[i*2], pos[i*2+1]);
            addActor(par);
        }
    }

    /**
     * 选择道具时效果
     */
    public void choose() {
        bg.choose();
        icon.setScale(0.85f);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Any hit on a child returns this group, so a click on the icon or badge reports the
        // PropActor itself; a miss still returns null.
        return super.hit(x, y, touchable) == null ? null : this;
    }

    /**
     * 道具未解锁时锁住
     */
    public void lock() {
        num.setVisible(false);
        bg_num.setVisible(false);
        // Swapping in the lock drawable is what makes the click listener treat the slot as locked.
        setIcon(lock);
    }

    public void setIcon(TextureRegionDrawable drawable) {
        // null hides the icon but keeps its previous drawable.
        if(drawable==null)
            icon.setVisible(false);
        else {
            icon.setDrawable(drawable);
            icon.setVisible(true);
        }
    }

    /**
     * 设置道具数量
     * @param value 数量
     */
    public void setNum(int value) {
        // Negative hides the whole badge; zero shows the empty badge with the add mark; positive
        // shows the number, so 3 displays "3" and hides the add mark.
        if(value<0) {
            num.setVisible(false);
            bg_num.setVisible(false);
            add.setVisible(false);
        }
        else if(value==0) {
            bg_num.setVisible(true);
            num.setVisible(false);
            add.setVisible(true);
        }
        else{
            num.setVisible(true);
            bg_num.setVisible(true);
            num.setText(""+value);
            add.setVisible(false);
        }
    }

    /**
     * Hides all badge parts whatever the count; a later setNum shows them again.
     */
    public void setTutorial() {
        bg_num.setVisible(false);
        num.setVisible(false);
        add.setVisible(false);
    }

    public void unChoose() {
        bg.unChoose();
        // Unselected scale is 0.65, with the origin reset to 60,60 so it scales about the same
        // point set in the constructor.
        icon.setScaleX(0.65f);
        icon.setScaleY(0.65f);
        icon.setOrigin(60, 60);
    }
}
