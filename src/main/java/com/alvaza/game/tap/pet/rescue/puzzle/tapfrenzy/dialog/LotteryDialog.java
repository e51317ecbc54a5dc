/*
 * A lucky-spin panel with ten boosters in two rows of five, three wheels and a spin button. spin()
 * picks a prize among the unlocked props, spends one spin and starts every wheel on the same
 * target. Each wheel reports through one shared stop callback, and wheelStopped() acts only on the
 * third report: it grants the prize and selects it through choose(). While no spin runs, act()
 * keeps the spin count and the free-spin countdown up to date. Closing is blocked during a spin;
 * afterwards the changed flag goes to the one-shot callback set by the opener.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.LotteryActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.PetButton;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

import java.text.DecimalFormat;

/**
 * The lottery of the prop bar's fourth slot. The boosters are the lottery props 4 to 13; tapping an
 * owned one puts it in the slot (Var.lottery) and closes. Spin spends a spin (one comes back free
 * every 12 hours once slot 2 is open), the three wheels stop on a random unlocked prop, which is
 * won (+1) and put in the slot. Closing tells the callback whether the slot's prop changed.
 */
public class LotteryDialog extends AdsDialog {
	/**
	 * Booster i in the arrays is prop id FIRST + i, so indices 0 to 9 map to props 4 to 13.
	 */
	static final int FIRST = 4, COUNT = 10;
	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms, which is 12 hours.
	 */
	static final long FREE_SPIN_TIME = 12 * 60 * 60 * 1000L;

	public LotteryActor[] booster = new LotteryActor[COUNT];
	public Wheel[] wheels = new Wheel[3];
	public PetButton button;
	public PetButton close;
	PopCallback callback;
	Label title, spins;
	Image titleBg, bottomBg, bigBg;
	TextureRegion frame = Resource.getInstance().getTextureRegion(1, "bg_skill_background");
	TextureRegionDrawable[] icons = new TextureRegionDrawable[COUNT];
	DecimalFormat dft = new DecimalFormat("00");
	/**
	 * prize is an index into booster, not a prop id. stopped counts the wheel reports for the spin
	 * in progress.
	 */
	int prize, stopped;
	/**
	 * spinning blocks closing, booster taps, a second spin and the countdown refresh. changed
	 * records whether a prop was chosen since the panel was last shown.
	 */
	boolean spinning, changed;

	public LotteryDialog() {
		super(BG_SMALL_BOTTLE, false);
		title = new Label("Lucky Spin", GameGlobal.titleStyle);
		title.setFontScale(1.1111112f);
		title.setAlignment(Align.center);
		title.setBounds(113, 678, 314, 76);
		close = new PetButton(Resource.getInstance().getTextureRegion(1, "bg_quite"));
		titleBg = Resource.getInstance().getImage(1, "bg_chuangkou_title_down");
		bottomBg = Resource.getInstance().getImage(1, "bg_chuangkou_down2");
		bigBg = Resource.getInstance().getImage(1, "bg_dachuangkou2");
		button = new PetButton(Resource.getInstance().getTextureRegion(1, "btn_pop_spin"));
		spins = new Label("Spins: 0", GameGlobal.targetStyle);
		spins.setAlignment(Align.center);

		addActor(close);
		addActor(titleBg);
		addActor(bottomBg);
		addActor(bigBg);
		addActor(title);
		addActor(spins);
		addActor(button);

		PopCallback stop = new PopCallback() {
			@Override
			public void onComplete(boolean success) {
				wheelStopped();
			}
		};
		for (int i = 0; i < COUNT; i++) {
			icons[i] = Resource.getInstance().getPropDrawable(FIRST + i);
			booster[i] = new LotteryActor(FIRST + i);
			// The boosters sit in rows of five, 100 px apart. Index 7, for example, lands at x =
			// 17 + 2 * 100 = 217 on the lower row at y 55.
			booster[i].setPosition(17 + (i % 5) * 100, i < 5 ? 160 : 55);
			addActor(booster[i]);
		}
		for (int i = 0; i < 3; i++) {
			wheels[i] = new Wheel(i);
			// The wheel centres are at x 137, 267 and 397, so the middle one lines up with the
			// spin button, which is centred on 267.
			wheels[i].setPosition(137 + i * 130 - wheels[i].getWidth() / 2, 450);
			// All three wheels share one callback, so wheelStopped counts reports and does not
			// know which wheel finished.
			wheels[i].setCallback(stop);
			addActor(wheels[i]);
		}
		close.setPosition(428, 586);
		titleBg.setPosition(67, 635);
		bottomBg.setPosition(356, 588);
		bigBg.setPosition(125, 599);
		spins.setBounds(97, 395, 345, 40);
		button.setPosition(267 - button.getWidth() / 2, 280);

		addListener(new ButtonListener() {
			@Override
			public boolean handle(ButtonEvent event) {
				Actor src = event.getTarget();
				if (src == close) {
					handleBackKey();
				} else if (src == button) {
					spin();
				} else {
					for (int i = 0; i < COUNT; i++)
						if (src == booster[i] && !spinning && GameGlobal.pref.getProp(FIRST + i) > 0) {
							choose(i);
							handleBackKey();
						}
				}
				return false;
			}
		});
	}

	/**
	 * Marks the booster at index as the chosen one. It gets status 3, and any previous holder of
	 * status 3 falls back to 2, so at most one booster shows 3. update() runs on each booster
	 * first, so the statuses written here are the last ones set.
	 */
	private void choose(int index) {
		Var.lottery = FIRST + index;
		changed = true;
		for (int i = 0; i < COUNT; i++) {
			booster[i].update();
			if (i == index)
				booster[i].setStatus(3);
			else if (booster[i].getStatus() == 3)
				booster[i].setStatus(2);
		}
	}

	private void spin() {
		Preference pref = GameGlobal.pref;
		if (spinning || pref.getSpinCount() <= 0)
			return;
		// A prop counts as unlocked when its count is 0 or more. A negative count marks a locked
		// prop, which can't be won.
		int[] ids = new int[COUNT];
		int n = 0;
		for (int i = 0; i < COUNT; i++)
			if (pref.getProp(FIRST + i) >= 0)
				ids[n++] = i;
		// With nothing unlocked, the method returns before the spin is spent.
		if (n == 0)
			return;
		// The pick is uniform over the unlocked props. With 6 unlocked, nextInt(6) gives a
		// position in ids, for example 2, and prize becomes ids[2], which is a booster index.
		prize = ids[GameGlobal.rand.nextInt(n)];
		// The spin is paid for and spinning is set before any wheel starts.
		pref.setSpinCount(pref.getSpinCount() - 1);
		spinning = true;
		stopped = 0;
		Resource.getInstance().playSound(39);
		// Every wheel gets the same prize, so all three stop on one icon. Their durations differ:
		// 1.2, 1.7 and 2.2 seconds.
		for (Wheel w : wheels)
			w.start(prize);
	}

	private void wheelStopped() {
		// Only the third report goes on; the first two return here.
		if (++stopped < wheels.length)
			return;
		spinning = false;
		int id = FIRST + prize;
		// The prize is added to the count only when the last wheel stops. choose then selects it
		// and sets changed.
		GameGlobal.pref.setProp(id, GameGlobal.pref.getProp(id) + 1);
		Resource.getInstance().playSound(40);
		choose(prize);
	}

	/**
	 * Gives the free spin when none is left and 12 hours have passed since the last one, then shows
	 * the spins left or the time to the next free one.
	 */
	private void updateSpins() {
		Preference pref = GameGlobal.pref;
		long now = System.currentTimeMillis();
		// A free spin needs slot 2 open, no spins left, and 12 hours since the last free one. It
		// sets the count to 1 rather than adding to it, and restarts the 12 hours from now.
		if (pref.getSlot2() && pref.getSpinCount() <= 0 && now - pref.getLastFreeSpin() >= FREE_SPIN_TIME) {
			pref.setSpinCount(1);
			pref.setLastFreeSpin(now);
		}
		int n = pref.getSpinCount();
		// Without slot 2 there is no countdown, so the count is shown even when it is zero.
		if (n > 0 || !pref.getSlot2()) {
			spins.setText("Spins: " + n);
		} else {
			// Counts the seconds to the next free spin. For example, 3725 s left shows 1:02:05
			// (3725 / 3600 = 1, 3725 / 60 % 60 = 2, 3725 % 60 = 5); the hours are not padded.
			long left = (pref.getLastFreeSpin() + FREE_SPIN_TIME - now) / 1000;
			spins.setText("Free spin in " + left / 3600 + ":" + dft.format(left / 60 % 60) + ":" + dft.format(left % 60));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Refreshing every frame while idle moves the countdown along, and it also grants a due
		// free spin while the panel is open.
		if (!spinning)
			updateSpins();
	}

	@Override
	public void callbackAfterHide() {
		// The callback is cleared after each hide, so the opener must set it again before every
		// show.
		callback = null;
		super.callbackAfterHide();
	}

	@Override
	public void callbackBeforeShow(MyStage stage) {
		super.callbackBeforeShow(stage);
		setPosition(stage.getWidth() / 2 - background.getWidth(), (stage.getHeight() - background.getHeight()) / 2);
		// changed starts false at each showing; only choose sets it.
		changed = false;
		for (LotteryActor b : booster)
			b.update();
		updateSpins();
	}

	@Override
	public void handleBackKey() {
		// Ignored during a spin, so the panel stays open until the last wheel reports and the
		// prize is granted.
		if (spinning)
			return;
		// The callback is copied to a local before hide(), because callbackAfterHide clears the
		// field; this way the call still reaches the opener.
		PopCallback cb = callback;
		hide();
		if (cb != null)
			cb.onComplete(changed);
	}

	public void setCallback(PopCallback callback) {
		this.callback = callback;
	}

	/**
	 * One wheel: it runs through the lottery props' icons and, started with a target, stops on
	 * that prop (index from FIRST) and reports once to its callback.
	 */
	public class Wheel extends Actor {
		public PopCallback callback;
		final int index;
		/**
		 * symbol is the icon index on show and target is the index to stop on. Both run from 0 to
		 * COUNT - 1 into icons.
		 */
		int symbol, target;
		float time, duration;
		boolean running;

		Wheel(int index) {
			this.index = index;
			// Each wheel starts on a different icon (0, 1 or 2), so the wheels at rest don't all
			// show the same prop.
			symbol = index;
			setSize(frame.getRegionWidth(), frame.getRegionHeight());
		}

		public void setCallback(PopCallback callback) {
			this.callback = callback;
		}

		public void start(int target) {
			this.target = target;
			time = 0;
			// The stops are staggered: wheel 0 stops after 1.2 s, wheel 1 after 1.7 s and wheel 2
			// after 2.2 s.
			duration = 1.2f + 0.5f * index;
			running = true;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (!running)
				return;
			time += delta;
			// The icon steps every 0.08 s from the wheel's own offset. For example, wheel 1 at 0.5
			// s shows (1 + 6) % 10 = 7.
			symbol = (index + (int) (time / 0.08f)) % COUNT;
			// At the end the wheel snaps to the target, whatever icon was showing. running is
			// cleared before the report, so each start reports only once.
			if (time >= duration) {
				running = false;
				symbol = target;
				callback.onComplete(true);
			}
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			Color c = getColor();
			// The parent's alpha is multiplied in, so fading the dialog also fades the wheel.
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			batch.draw(frame, getX(), getY(), getWidth(), getHeight());
			// The icon fills the frame, inset by 10 px on every side.
			icons[symbol].draw(batch, getX() + 10, getY() + 10, getWidth() - 20, getHeight() - 20);
		}
	}
}
