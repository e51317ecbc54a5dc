/*
 * Runs the level-complete sequence. When the dialog is shown, callbackBeforeShow saves level
 * progress and any prop or slot unlocks to preferences, restarts the pop-in animation, hides the
 * fireworks and sets the state machine to BEGIN. Each frame, act advances that machine on
 * accumulated time. After 0.7 s it awards a time or step bonus of 1000 points per remaining unit,
 * starts the fireworks, or just waits. Then finish hides this dialog. If a prop was unlocked,
 * finish shows an UnlockPropDialog first and chains to the result dialog from its callback;
 * otherwise it goes straight to the result dialog. The unlockProp and unlockPalace fields carry
 * the unlock results from show time to finish and showSuccessDialog.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alvaza.game.tap.pet.rescue.puzzle.AtEveryFiveActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.GameLevelUpLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Flurry;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TargetAgent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.Mask;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ParticleActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.SpriteActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.util.Random;

public class SuccessDialog extends Dialog {

    /**
     * Translucent purple overlay behind the banner; callbackBeforeShow resizes it to the stage on
     * every show.
     */
    Mask mask = new Mask();

    GameSuccessDialog gameSuccessDialog;

    /**
     * States of the machine in act; the numbers only tell the cases apart, and the order of states
     * is set by the transitions in act.
     */
    final static int BEGIN = 0, FIREWORK = 2, TIMESTEPBONUS = 1, DELAY = 3;
    int status;

    /**
     * Seconds since the last timed transition; act adds delta every frame, and callbackBeforeShow
     * and each timed step reset it to 0.
     */
    float time = 0;

    float popDuration = 0.2f;

    /**
     * Set by checkUnlockLevel at show time and read by showSuccessDialog.
     */
    boolean unlockPalace;

    private Group mWordAndGirl;
    private SpriteActor mWord, mGril;

    public SuccessDialog() {
        mask.setColor(189.0f / 255.0f, 85.0f / 255.0f, 1, 0.3f);
        addActor(mask);
        mWordAndGirl = new Group();
        addActor(mWordAndGirl);
        mGril = new SpriteActor(Resource.getInstance().getTextureRegion(2, "btn_chenggong"));
        mWord = new SpriteActor(Resource.getInstance().getTextureRegion(5, "bg_target_successl_word"));
        mWordAndGirl.addActor(mGril);
        mWordAndGirl.addActor(mWord);
        // The group is as wide as the word image and tall enough to stack the girl image on top of
        // it; the word stays at (0,0). The centred origin makes the later scaleBy grow the banner
        // around its middle.
        mWordAndGirl.setSize(mWord.getWidth(), mWord.getHeight() + mGril.getHeight());
        mWordAndGirl.setOrigin(mWordAndGirl.getWidth() / 2, mWordAndGirl.getHeight() / 2);
        mGril.setPosition((mWordAndGirl.getWidth() - mGril.getWidth()) / 2, mWord.getHeight());
        // The fireworks are added after the banner group, so they draw on top of it.
        pa = new Fireworks[PA_NUM];
        for (int i = 0; i < PA_NUM; i++) {
            pa[i] = new Fireworks();
            addActor(pa[i]);
        }

        // One result dialog is built here and reused for every level.
        gameSuccessDialog = new GameSuccessDialog();
    }

    /**
     * Index of the prop unlocked on this clear, or -1 for none; finish reads it to decide whether
     * the unlock dialog comes first.
     */
    int unlockProp;

    /**
     * Grants a prop only on the matching level and only while its stored count is negative, which
     * the code treats as locked. The prop is then set to 3 and remembered, so replaying the level
     * grants nothing again.
     */
    private void checkPropUnlockItem(Preference pref, int level, int prop) {
        if (Var.levelId == level) {
            if (pref.getProp(prop) < 0) {
                pref.setProp(prop, 3);
                unlockProp = prop;
            }
        }
    }

    /**
     * Advances the saved level only on a first clear. For example, with current level 10, clearing
     * level 10 stores 11; clearing it again later stores nothing. The palace flag is raised only
     * on such first clears of levels divisible by 10 below 160.
     */
    private void checkUnlockLevel() {
        unlockPalace = false;
        int currentLevel = GameGlobal.pref.getCurrentLevel();
        if (Var.levelId + 1 > currentLevel) {
            GameGlobal.pref.setCurrentLevel(Var.levelId + 1);
            if (Var.levelId % 10 == 0 && Var.levelId < 160) {
                unlockPalace = true;
            }
        }
    }

    /**
     * Clears the previous result and then checks a fixed table of level-to-prop unlocks. Levels 12
     * and 18 also open slots.
     */
    private void checkUnlockProp() {
        unlockProp = -1;
        Preference pref = GameGlobal.pref;
        checkPropUnlockItem(pref, 2, 2);
        checkPropUnlockItem(pref, 7, 3);
        checkPropUnlockItem(pref, 11, 1);
        checkPropUnlockItem(pref, 12, 5);
        // slot1
        if (Var.levelId == 12 && !pref.getSlot1()) {
            pref.setSlot1(true);
        }
        checkPropUnlockItem(pref, 15, 4);
        // slot2
        if (Var.levelId == 18 && !pref.getSlot2()) {
            pref.setSlot2(true);
            // The initial spin count depends on whether prop 17 is unlocked: 5 if its count is
            // non-negative, otherwise 1.
            if (GameGlobal.pref.getProp(17) >= 0) {
                GameGlobal.pref.setSpinCount(5);
            } else {
                GameGlobal.pref.setSpinCount(1);
            }
            // The last free spin is dated one free-spin interval (12 hours) back.
            GameGlobal.pref.setLastFreeSpin(System.currentTimeMillis() - LotteryDialog.FREE_SPIN_TIME);
        }

        checkPropUnlockItem(pref, 22, 6);
        checkPropUnlockItem(pref, 27, 7);
        checkPropUnlockItem(pref, 29, 8);
        checkPropUnlockItem(pref, 30, 9);
        checkPropUnlockItem(pref, 40, 10);
        checkPropUnlockItem(pref, 47, 11);
        checkPropUnlockItem(pref, 77, 12);
        checkPropUnlockItem(pref, 85, 13);
    }

    /**
     * Hides this dialog first. When a prop was unlocked, the result dialog is deferred until the
     * unlock dialog completes; its success flag is ignored.
     */
    private void finish() {

        stage.hideDialog(this);
        if (unlockProp != -1) {
            UnlockPropDialog unlockPropDialog = new UnlockPropDialog(unlockProp);
            unlockPropDialog.setCallback(new PopCallback() {

                @Override
                public void onComplete(boolean success) {
                    // Reset so that a later finish without a new unlock does not show this unlock
                    // dialog again.
                    unlockProp = -1;
                    SingleScreen.getInstance().stopMusic();
                    showSuccessDialog();
                }

            });

            stage.showDialog(unlockPropDialog);
        }
        else {
            showSuccessDialog();
        }
    }

    /**
     * Reset sizes each firework to the stage and picks a spot in its middle half. Visibility is
     * turned on only here because callbackBeforeShow hid them.
     */
    private void playFireWork() {
        for (int i = 0; i < PA_NUM; i++) {
            pa[i].Reset(stage.getWidth(), stage.getHeight());
            pa[i].setVisible(true);
        }
    }

    /**
     * The level-up loader starts only for a palace unlock outside the isGalaxY case. The result
     * dialog is shown in every case, and the cast requires the stage to be a GameStage.
     */
    private void showSuccessDialog() {
        if (unlockPalace && !GameGlobal.isGalaxY()) {
            SingleScreen.getInstance().loading(new GameLevelUpLoader(stage));
        }
        ((GameStage) stage).showDialog(gameSuccessDialog);
        Log.i("mast", "successDialog");
        AtEveryFiveActivity.call();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time += delta;

        switch (status) {
            case BEGIN:
                // After 0.7 s only one branch runs, in priority order: time bonus, step bonus,
                // fireworks for a total clear, plain delay. For example, nTime 12 adds 12000
                // points.
                if (time >= 0.7f) {
                    time = 0;
                    GameStage stage = (GameStage) (this.stage);

                    TargetAgent agent = stage.getAgent();

                    if (agent.flagTimeBonus) {
                        int score = 1000 * agent.nTime;
                        agent.Score += score;
                        // The first argument is false for the time bonus and true for the step
                        // bonus below.
                        stage.TimeMoveBonus(false, score, agent.Score);
                        stage.mTargetGroup.updateScore(score, agent.Score, 0);
                        status = TIMESTEPBONUS;
                    }
                    else if (agent.flagStepBonus) {
                        int score = 1000 * agent.nStep;
                        agent.Score += score;
                        stage.TimeMoveBonus(true, score, agent.Score);
                        stage.mTargetGroup.updateScore(score, agent.Score, 0);
                        status = TIMESTEPBONUS;
                    }
                    else if (agent.flagTotaclClear) {
                        playFireWork();
                        status = FIREWORK;
                    }
                    else {
                        status = DELAY;
                    }
                }
                break;
            case TIMESTEPBONUS:
                // Waits 1.8 s while the bonus is displayed, then plays fireworks for a total clear
                // or finishes.
                if (time >= 1.8f) {
                    time = 0;
                    TargetAgent agent = ((GameStage) (this.stage)).getAgent();
                    if (agent.flagTotaclClear) {
                        playFireWork();
                        status = FIREWORK;
                    }
                    else {
                        finish();
                    }
                }

                break;
            // There is no timeout: finish waits until every one of the PA_NUM fireworks reports
            // completion.
            case FIREWORK:
                boolean allCompleted = true;
                for (int i = 0; i < PA_NUM; i++) {
                    if (!pa[i].IsCompleted()) {
                        allCompleted = false;
                    }
                }
                if (allCompleted) {
                    finish();
                }
                break;
            case DELAY:
                if (time >= 0.7f) {
                    finish();
                }
                break;
            default:
                System.out.println("successDialog运行到了一个未知状态");
        }
    }

    @Override
    public void callbackAfterHide() {
        // Stops any unfinished pop-in scaling so it does not continue into the next show.
        mWordAndGirl.clearActions();
        super.callbackAfterHide();
    }

    @Override
    public void callbackBeforeShow(MyStage stage) {
        // Runs first so that unlockProp and unlockPalace are ready before act can reach finish.
        checkUnlockLevel();
        checkUnlockProp();

        GameStage s = (GameStage) stage;
        s.operatored = false;
        mask.setBounds(0, 0, stage.getWidth(), stage.getHeight());

        if (GameGlobal.pref.isSoundEffectsEnabled()) {
            Resource.getInstance().getSound(37).play();
        }

        for (int i = 0; i < PA_NUM; i++) {
            // A large negative time keeps each firework idle in act, because its time stays at or
            // below 0 until Reset sets it to 0.
            pa[i].setTime(-99999);
            pa[i].setVisible(false);
        }

        mWordAndGirl.clearActions();
        // Starts at 0.8 and scaleBy adds 0.5 over 0.2 s, so the banner ends at scale 1.3, growing
        // around its centre.
        mWordAndGirl.setScale(0.8f);
        mWordAndGirl.setPosition((stage.getWidth() - mWordAndGirl.getWidth()) / 2, (stage.getHeight() - mWordAndGirl.getHeight()) / 2);
        mWordAndGirl.addAction(Actions.scaleBy(0.5f, 0.5f, popDuration));
        status = BEGIN;
        time = 0;
        Flurry.logLevelComplete();

    }

    final int PA_NUM = 8;
    Fireworks[] pa;

    /**
     * One particle burst that plays for 0.85 s, pauses 0.2 s, then replays at a new random spot
     * with a new random colour. It counts as completed after two bursts, about 1.9 s after Reset.
     */
    public class Fireworks extends Actor {
        ParticleEffect effect;

        Random rand = GameGlobal.rand;

        int count = 0;
        float time = -99999;

        private void randPosition(float width, float height) {
            // Uses the actor's own size, which Reset sets to the stage size, to place the burst
            // between 25% and 75% of each axis. For example, a width of 720 gives x in [180, 540).
            float x = (rand.nextFloat() * 0.5f + 0.25f) * getWidth();
            float y = (rand.nextFloat() * 0.5f + 0.25f) * getHeight();
            setPosition(x, y);
            effect.setPosition(x, y);
        }

        private void reset() {
            // A fresh effect is built from particle 6 on every burst. The same random colour is
            // set at timeline points 0 and 1, so each burst keeps one colour throughout.
            effect = new ParticleEffect(Resource.getInstance().getParticle(6));
            effect.reset();
            Color color = new Color();
            color.r = rand.nextFloat();
            color.g = rand.nextFloat();
            color.b = rand.nextFloat();
            ParticleActor.setColor(effect, new float[] { color.r, color.g, color.b, color.r, color.g, color.b }, new float[] { 0, 1 });
        }

        public boolean IsCompleted() {
            return count >= 2;
        }

        /**
         * The effect is null until the first reset, so Reset must run before the actor is drawn;
         * the actors stay hidden until playFireWork calls it.
         */
        public void Reset(float width, float height) {
            setSize(width, height);

            count = 0;
            time = 0;

            reset();
            randPosition(width, height);
        }

        @Override
        public void act(float delta) {

            if (IsCompleted()) {
                return;
            }
            time += delta;
            // Negative time means waiting: either the idle value from show or the 0.2 s pause
            // between bursts.
            if (time <= 0) {
                return;
            }
            if (time > 0 && time < 0.85f) {
                effect.update(delta);
            }
            else {
                // restart the burst at a new random spot after a short pause
                reset();
                randPosition(stage.getWidth(), stage.getHeight());
                // The count reaches 2 at the end of the second burst, which makes IsCompleted true
                // and stops further updates.
                count++;

                time = -0.2f;
            }

        }

        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            effect.draw(batch);
        }

        public void setTime(float time) {
            this.time = time;
        }
    }
}
