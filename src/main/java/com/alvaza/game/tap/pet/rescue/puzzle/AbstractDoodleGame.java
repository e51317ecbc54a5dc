/*
 * Grants coin packs bought from the store. A message whose what is a pack index reaches
 * billHandler on the main thread, which buys that pack's SKU and, on success, adds the coins and
 * tells the pack's callback. The goods array holds one SKU and one pending callback per
 * CoinShopDialog.coins entry. A callback must be set on goods[id] before its message is sent,
 * because the runnable calls it without a null check.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CoinShopDialog;
import com.android.vending.billing.BillingStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The game activity's base: libGDX's Android application, the StartApp banner it shows, and the coin packs
 * (goods[id] = CoinShopDialog pack id) bought from the store through billHandler.
 */
public abstract class AbstractDoodleGame extends AndroidApplication {

	/**
	 * One pack: its fixed SKU and the callback of the latest request, which setCallback
	 * overwrites.
	 */
	static class Goods {
		final String sku;
		PopCallback callback;

		Goods(String sku) {
			this.sku = sku;
		}

		void setCallback(PopCallback cb) {
			callback = cb;
		}
	}

	protected MyBanner banner;

	protected Goods[] goods = new Goods[CoinShopDialog.coins.length];
	{
		// The SKU is "coins_" followed by the pack's coin count, so a pack of 100 coins would get
		// coins_100.
		for (int i = 0; i < goods.length; i++)
			goods[i] = new Goods("coins_" + CoinShopDialog.coins[i]);
	}

	/**
	 * Message id = the pack bought; when paid, every pack but the first also removes the ads
	 * (CoinShopDialog's noAdFree), and the coins and the callback go to the game thread.
	 */
	protected Handler billHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			final int id = msg.what;
			// The callback is read before buying and kept in a final local, so the runnable uses
			// this one even if setCallback replaces it meanwhile.
			final PopCallback cb = goods[id].callback;
			// A false result ends here: no coins are added and the callback is never called.
			if (!BillingStore.buy(goods[id].sku))
				return;
			if (id > 0)
				new InAppBilling().saveData();
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					GameGlobal.pref.setCoins(GameGlobal.pref.getCoins() + CoinShopDialog.coins[id]);
					cb.onComplete(true);
				}
			});
		}
	};
}
