/*
 * Tests buying: the witch shop from the menu and the map, lives on the map, a booster during a
 * level, and the refill that MyGame.computeLife works out from the last life time. The tests share
 * MenuTest's helpers and reach shop rows through reflected fields. The stored coins, lives and
 * props are set first and read back after each purchase.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.boot;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.start;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyLifeDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyPropDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CoinShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.WitchShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LevelSelectStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop jobs: the witch shop, buying lives, a booster and the coin shop display (the special offer: MenuTest). */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Time for one life to come back: 30 minutes in milliseconds.
	 */
	static final long LIFE = 30 * 60 * 1000L;

	static Actor[] witches() {
		// Returns the row actors of the witch shop on top, from its prop field.
		return getField(top(), "prop");
	}

	@Test
	public void witchShopFromMenuAndMap() {
		MainMenuStage m = menu();
		Preference p = GameGlobal.pref;
		p.setCoins(1000);
		p.setLifes(2);
		p.setLastLife(System.currentTimeMillis());
		tapField(m, "shop");
		WitchShopDialog shop = (WitchShopDialog) top();
		// Row 1 costs 300 of the 1000 coins. It sets prop 15 to 0, the value the life test treats
		// as owned, and adds three lives (2 to 5).
		open(witches()[1]);
		tapField(top(), "buy");
		assertEquals(700, p.getCoins());
		assertEquals(0, p.getProp(15));
		assertEquals("prop 15 adds three lives", 5, p.getLifes());
		assertSame(shop, top());
		assertTrue(((Actor) getField(witches()[1], "owned")).isVisible());
		// Opening an owned row again offers OK, and OK spends nothing.
		open(witches()[1]);
		assertTrue("an owned prop offers OK, not buy", ((Actor) getField(top(), "ok")).isVisible());
		tapField(top(), "ok");
		assertEquals(700, p.getCoins());
		tapField(shop, "close");
		assertNull(top());
		tapField(m, "play");
		tapField(stage(), "shop");
		// Row 0, bought from the map's shop, costs 200, sets prop 17 to 0 and leaves four spins.
		open(witches()[0]);
		tapField(top(), "buy");
		assertEquals(500, p.getCoins());
		assertEquals(0, p.getProp(17));
		assertEquals(4, p.getSpinCount());
		tapField(top(), "close");
		assertNull(top());
	}

	@Test
	public void buyLivesOnMap() {
		MainMenuStage m = menu();
		Preference p = GameGlobal.pref;
		// Six lives with two life times elapsed: the cap holds at 6, so opening the heart adds
		// nothing.
		p.setLifes(6);
		p.setCoins(150);
		p.setLastLife(System.currentTimeMillis() - 2 * LIFE);
		tapField(m, "play");
		LevelSelectStage map = (LevelSelectStage) stage();
		tapField(map, "heart");
		assertEquals("at the cap the countdown adds no life", 6, p.getLifes());
		back();
		p.setLifes(2);
		// A third of a life time elapsed leaves 20 minutes, so the countdown reads 20:00 or 19:xx,
		// allowing for the seconds the taps take.
		p.setLastLife(System.currentTimeMillis() - LIFE / 3);
		tapField(map, "heart");
		BuyLifeDialog d = (BuyLifeDialog) top();
		assertTrue(((Label) getField(d, "time")).getText().toString().matches(".*(20:00|19:[0-5]\\d)"));
		// Buying fills lives to the cap of 6 for 100 coins, leaving 50 of 150.
		tapField(d, "buy");
		assertEquals(6, p.getLifes());
		assertEquals(50, p.getCoins());
		assertNull(top());
		// A second of frames lets the map's life label refresh.
		idle(1000);
		assertEquals("6", ((Label) getField(map, "lifeNum")).getText().toString());
	}

	@Test
	public void livesComeBackEveryHalfHourUpToTheCap() {
		// computeLife works on GameGlobal.pref, so a fresh one is built here without launching the
		// app.
		Preference p = GameGlobal.pref = new Preference(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		p.setLifes(2);
		// Two full life times plus one minute add two lives (2 to 4). The returned last-life time
		// moves forward by exactly those two periods to now − 60000, so the spare minute counts
		// toward the next life.
		p.setLastLife(now - 2 * LIFE - 60000);
		assertEquals("the part-earned life keeps its time", now - 60000, MyGame.computeLife());
		assertEquals(4, p.getLifes());
		p.setLastLife(now - 10 * LIFE);
		MyGame.computeLife();
		assertEquals(6, p.getLifes());
		// With prop 15 at 0 the cap rises from 6 to 9.
		p.setProp(15, 0);
		MyGame.computeLife();
		assertEquals("prop 15 owned: up to 9", 9, p.getLifes());
		p.setLifes(3);
		p.setLastLife(now + LIFE);
		MyGame.computeLife();
		assertEquals("a life time ahead of the clock gives nothing", 3, p.getLifes());
	}

	@Test
	public void buyBoosterInGameAndCoinShop() {
		boot();
		Preference p = GameGlobal.pref;
		// Prop 2 starts at 0 and prop 3 at 1. The 20 coins are too few for a booster, and a buy
		// count of 9 makes the next purchase the tenth.
		p.setProp(2, 0);
		p.setProp(3, 1);
		p.setCoins(20);
		p.setBuyProp(9);
		start(2);
		GameStage game = (GameStage) stage();
		Actor[] slots = getField(game.mPropertyGroup, "prop");
		tap(slots[1]);
		idle(200);
		float pulse = ((Actor) getField(slots[1], "bg")).getScaleX();
		// A scale sampled 0.2 s into a 0.4 s rise falls part way up, hence the 1.03–1.07 window.
		assertTrue("the chosen slot pulses 0.4 s each way: " + pulse, pulse > 1.03f && pulse < 1.07f);
		open(slots[0]);
		BuyPropDialog buy = (BuyPropDialog) top();
		tapField(buy, "buy");
		assertTrue("too few coins opens the coin shop over it", top() instanceof CoinShopDialog);
		// The coin shop stacks over the buy dialog instead of replacing it, so closing it returns
		// to the buy dialog.
		assertSame(buy, dialogs().get(0));
		assertEquals(6, ((Actor[]) getField(top(), "coin")).length);
		tapField(top(), "close");
		assertSame(buy, top());
		p.setCoins(100);
		// With 100 coins the booster costs 30 and adds three of prop 2 (0 to 3). The buy count
		// reaches 10, reaching achievements 17 and 21, and status 3 shows play resumed.
		tapField(buy, "buy");
		assertEquals(70, p.getCoins());
		assertEquals(3, p.getProp(2));
		assertEquals(10, p.getBuyProp());
		assertEquals(1, p.getAchieve(17));
		assertEquals("the tenth purchase", 1, p.getAchieve(21));
		assertNull(top());
		assertEquals(3, game.world.status);
		tap(slots[1]);
		assertEquals("opening the buy dialog dropped the other slot's choice", 3, Var.prop);
	}
}
