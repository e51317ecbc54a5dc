/*
 * Robolectric tests that launch the game's Android activities and drive them with GameDriver,
 * MenuTest and Board helpers. They cover the menu and pause, the ad-free and coin purchases, the
 * banner, the own ad, level-end ads and the reminder notification. setUp points external storage
 * at MyAdsInit's base dir and runs AsyncTasks inline. tearDown hides the rows a test saved and
 * resets BillingStore to unpaid, so every test starts unpaid and ignores earlier ad rows. The
 * helpers read shared state from the "ads" preferences, EasyTracker's sent list and ShadowDialog's
 * shown list.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import static com.alvaza.game.tap.pet.rescue.puzzle.host.GameDriver.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MenuTest.*;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.boot;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.move;
import static com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.Board.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alvaza.game.tap.pet.rescue.puzzle.host.ShadowAndroidApplication;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.CoinAnimation;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CoinShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.PauseDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.WitchShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;
import com.android.vending.billing.BillingStore;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.gamecenter.Platform;
import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.startapp.android.publish.banner.Banner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Android shell: one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AndroidShellTest {
	static final String LINK = "https://example.com/game";
	/**
	 * Rows this test saved, kept so tearDown can hide them.
	 */
	final List<ParseObject> rows = new ArrayList<>();

	@Before
	public void setUp() {
		// MyAdsInit fixed its path when it loaded; MyAds must read the same one.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(MyAdsInit.baseDir));
		// The own ad's file is saved by an AsyncTask: run it on the Looper, not on a real thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		hideRows();
		BillingStore.setPaid(false);
	}

	// ---- helpers

	static SharedPreferences ads() {
		// The preferences the ad code writes: myAdsLink, isPremium and activityCallTime are read
		// back from here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE);
	}

	static Map<String, String> lastEvent() {
		List<Map<String, String>> sent = EasyTracker.getInstance(null).sent;
		// Returns the latest analytics hit; with nothing sent, get(-1) throws
		// IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	/** Saves a row on the Parse stand-in that the own-ad fetch finds: its link and an image. */
	void saveAdRow() throws Exception {
		ParseObject row = new ParseObject("MyAdsClass");
		row.put("Flag", true);
		row.put("link", LINK);
		row.put("image", new ParseFile(RuntimeEnvironment.getApplication().getAssets().open("redcross.png").readAllBytes()));
		row.save();
		rows.add(row);
	}

	/** The stand-in's rows outlive the test: take ours out of later fetches. */
	void hideRows() {
		for (ParseObject row : rows)
			row.put("Flag", false);
	}

	/** The launch's own-ad fetch saves the image and then the link. */
	static void awaitAdSaved() {
		// Polling for the link alone is enough because it is written last. The wait is capped at
		// 1000 in until's unit.
		assertTrue("the own ad was not saved", until(() -> ads().getString("myAdsLink", null) != null, 1000));
	}

	static int adsShown() {
		int n = 0;
		// Counts shown MyAds dialogs. The tests compare counts taken before and after a step
		// rather than trusting a single dialog.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof MyAds)
				n++;
		return n;
	}

	static Banner banner(Activity game) {
		FrameLayout content = game.findViewById(android.R.id.content);
		// Only the direct children of the content frame are scanned, and null means no banner was
		// added.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof Banner)
				return (Banner) content.getChildAt(i);
		return null;
	}

	// ---- one test per job

	@Test
	public void launchShowsMainMenuAndBackgroundPausesTheGame() {
		menu();
		assertTrue(StrtActivity.context instanceof StrtActivity);
		assertTrue(controller.get() instanceof TapFrenzy);
		Map<String, Object> music = ShadowAndroidApplication.stub(Resource.getInstance().getMusic(1));
		assertEquals(true, music.get("Playing"));
		GameGlobal.pref.setCurrentLevel(51);
		start(2);
		// No dialog is on top right after the level starts, so the PauseDialog found later can
		// only come from the pause and resume.
		assertNull(top());
		controller.pause();
		idle(1000);
		controller.resume();
		frames(2);
		assertTrue(top() instanceof PauseDialog);
	}

	@Test
	public void adFreePurchaseUnpaidChangesNothingPaidRemovesEveryAd() throws Exception {
		// BillingStore is unpaid here because tearDown resets it, so the first menu click must
		// fail and change nothing.
		saveAdRow();
		AndroidApplication game = launch();
		awaitAdSaved();
		RoboMenu options = new RoboMenu(game);
		game.onCreateOptionsMenu(options);
		MenuItem removeAds = options.getItem(0);
		assertEquals("Remove ads", removeAds.getTitle().toString());
		shadowOf(game).clickMenuItem(removeAds.getItemId());
		assertTrue(lastEvent().get("label").startsWith("purchase failed"));
		assertFalse(ads().getBoolean("isPremium", false));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(GameGlobal.doodle.isAdFree());

		// Once paid, the same menu item must log success, store isPremium, show a toast and make
		// the game ad-free.
		BillingStore.setPaid(true);
		shadowOf(game).clickMenuItem(removeAds.getItemId());
		assertEquals("purchase successfull", lastEvent().get("label"));
		assertTrue(ads().getBoolean("isPremium", false));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase Successful"));
		assertTrue(GameGlobal.doodle.isAdFree());
		// showAd false then true, with bannerSettled after each, checks that an ad-free game keeps
		// the banner hidden even when asked to show it.
		GameGlobal.doodle.showAd(false);
		bannerSettled();
		GameGlobal.doodle.showAd(true);
		bannerSettled();
		assertFalse("showAd(true) leaves the banner hidden", banner(game).isShown());
		// After the premium purchase, an own-ad load followed by 1100 of idle time must show no
		// MyAds dialog.
		MyAdsInit.loadMyAd(game);
		idle(1100);
		assertEquals("no own ad", 0, adsShown());
		// The rows are hidden before the relaunch, so the new launch finds no ad row and adds no
		// banner.
		hideRows();
		assertNull("no banner after the restart", banner(launch()));
	}

	@Test
	public void coinPurchaseUnpaidGivesNothingPaidAddsThePack() {
		tapField(menu(), "shop");
		tapField(top(), "showCoin");
		CoinShopDialog shop = (CoinShopDialog) top();
		// The third pack, read from the dialog's private coin field; a paid tap grants
		// CoinShopDialog.coins[2].
		Actor pack = ((Actor[]) getField(shop, "coin"))[2];
		int coins = GameGlobal.pref.getCoins();
		tap(pack);
		// Two frames let the purchase result and any coin animation reach the dialog.
		frames(2);
		assertEquals(coins, GameGlobal.pref.getCoins());
		assertFalse(hasCoinAnimation(shop));
		assertFalse(GameGlobal.doodle.isAdFree());

		BillingStore.setPaid(true);
		tap(pack);
		frames(2);
		assertEquals(coins + CoinShopDialog.coins[2], GameGlobal.pref.getCoins());
		assertTrue(hasCoinAnimation(shop));
		assertTrue("packs after the first remove the ads", GameGlobal.doodle.isAdFree());
	}

	static boolean hasCoinAnimation(CoinShopDialog shop) {
		for (Actor a : shop.getChildren())
			if (a instanceof CoinAnimation)
				return true;
		return false;
	}

	@Test
	public void ownAdIsFetchedShownScaledAndOpensItsLink() throws Exception {
		saveAdRow();
		// Launching StrtActivity starts the own-ad fetch that finds the row saved above.
		Activity start = Robolectric.buildActivity(StrtActivity.class).setup().get();
		awaitAdSaved();
		assertEquals(LINK, ads().getString("myAdsLink", null));
		assertTrue(MyAdsInit.isFileAvailable());

		MyAdsInit.loadMyAd(start);
		idle(1100);
		MyAds ad = (MyAds) ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		int w = start.getResources().getDisplayMetrics().widthPixels, h = start.getResources().getDisplayMetrics().heightPixels;
		Bitmap shown = ((BitmapDrawable) ad.adimage.getDrawable()).getBitmap();
		// The width is the screen width minus a third minus 10, and the height keeps the screen's
		// aspect. On a 480x800 screen that gives 480-160-10=310 wide and (int)(800/480*310)=516
		// high.
		assertEquals(w - w / 3 - 10, shown.getWidth());
		assertEquals((int) ((float) h / w * (w - w / 3 - 10)), shown.getHeight());
		idle(2100);
		// After 2100 more, the view with id 5736 must hold a drawable.
		assertNotNull("the animator from R ended and the close button shows", ((ImageView) ad.findViewById(5736)).getDrawable());

		// Cleared so that the next started activity is the one the ad click opens.
		shadowOf(start).clearNextStartedActivities();
		ad.adimage.performClick();
		Intent open = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(LINK, open.getDataString());
		assertEquals("AdOpen", lastEvent().get("action"));
		assertFalse(ad.isShowing());

		// A second showing checks the close path: clicking view 5736 must log AdClosed and dismiss
		// the ad.
		MyAdsInit.loadMyAd(start);
		idle(1100);
		ad = (MyAds) ShadowDialog.getLatestDialog();
		ad.findViewById(5736).performClick();
		assertEquals("AdClosed", lastEvent().get("action"));
		assertFalse(ad.isShowing());
	}

	/** MyBanner asks on a new thread each time: wait for those threads to post, then run what they posted. */
	static void bannerSettled() throws InterruptedException {
		// Joins every live thread whose class name starts with MyBanner's, which covers its nested
		// and anonymous thread classes, for up to 10 s each. idle(0) then runs whatever those
		// threads posted.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(MyBanner.class.getName()))
				t.join(10000);
		idle(0);
	}

	@Test
	public void bannerShowsAtStartAndFollowsTheGamesShowAndHide() throws Exception {
		MainMenuStage m = menu();
		Banner banner = banner(controller.get());
		// The banner must be visible as soon as the menu shows.
		assertTrue(banner.isShown());
		tap((Actor) getField(m, "shop"));
		assertTrue(top() instanceof WitchShopDialog);
		// Each bannerSettled waits for the banner's request thread before isShown is read; without
		// it the check could see the old state.
		bannerSettled();
		back();
		bannerSettled();
		assertFalse("the closed dialog's showAd(false) hides it", banner.isShown());
		tap((Actor) getField(m, "shop"));
		bannerSettled();
		assertTrue("showAd(true) shows it", banner.isShown());
	}

	@Test
	public void fifthLevelEndShowsTheOwnAd() throws Exception {
		saveAdRow();
		boot();
		awaitAdSaved();
		// Count 5 makes the coming level end the fifth call, the one that shows the own ad
		// according to the rule test below.
		ads().edit().putInt("activityCallTime", 5).commit();
		start(2);
		move();
		// One move must bring the world to status 3 within 10000; back and the yes button then end
		// the level.
		assertTrue(until(() -> ((GameStage) stage()).world.status == 3, 10000));
		back();
		idle(600);
		tap((Actor) getField(top(), "yes"));
		// The own ad is posted with a delay, so none shows at once and exactly one shows after
		// 1100.
		assertEquals(0, adsShown());
		idle(1100);
		assertEquals(1, adsShown());
	}

	@Test
	public void reminderAlarmPostsNotificationThatOpensTheLauncher() {
		Activity start = Robolectric.buildActivity(StrtActivity.class).setup().get();
		// The count is set to 3 so that the alarm's reset to 1 can be seen.
		ads().edit().putInt("activityCallTime", 3).commit();
		StrtActivity.scheduleReminder(System.currentTimeMillis() + 60000, "Lives are full", "Come back");
		AlarmManager am = start.getSystemService(AlarmManager.class);
		// The firing alarm is expected to reset activityCallTime and start MyPushService.
		// Robolectric does not run started services, so the test builds and starts the service
		// from the captured intent to post the notification.
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		idle(0);
		assertEquals(1, ads().getInt("activityCallTime", 0));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(MyPushService.class, service).create().startCommand(0, 1);
		Notification n = shadowOf(start.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Lives are full", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(StrtActivity.class.getName(), open.getComponent().getClassName());
	}

	// ---- rules

	@Test
	public void everyFifthLevelEndCountsFromTheStoredCount() throws Exception {
		saveAdRow();
		launch();
		awaitAdSaved();
		StringBuilder showedAt = new StringBuilder();
		// Ten calls starting from the stored count must show the own ad on calls 5 and 10 only,
		// and leave the count at 11.
		for (int call = 1; call <= 10; call++) {
			int before = adsShown();
			AtEveryFiveActivity.call();
			idle(1100);
			if (adsShown() > before)
				showedAt.append(call).append(' ');
		}
		assertEquals("5 10 ", showedAt.toString());
		assertEquals(11, ads().getInt("activityCallTime", 0));

		// With myAdsLink removed there is no own ad, so calls 11 to 15 must not show a full-screen
		// ad until after the fifth of them.
		ads().edit().remove("myAdsLink").commit();
		Platform.getHandler(controller.get()).sendEmptyMessage(1);
		for (int call = 11; call <= 15; call++) {
			idle(100);
			assertFalse(Platform.isFullScreenShowing());
			AtEveryFiveActivity.call();
		}
		idle(1100);
		assertTrue("with no own ad the full-screen ad shows", Platform.isFullScreenShowing());
	}

	@Test
	public void fetchOfflineKeepsTheLinkAndWithNoRowsClearsIt() {
		// An offline launch must keep the stored link. Back online, initMyads finds no flagged
		// rows, because this test saved none and tearDown hid earlier ones, so it clears the link.
		ads().edit().putString("myAdsLink", LINK).commit();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity start = Robolectric.buildActivity(StrtActivity.class).setup().get();
		idle(100);
		assertEquals(LINK, ads().getString("myAdsLink", null));
		shadowOf(cm).setActiveNetworkInfo(online);
		MyAdsInit.initMyads(start);
		idle(100);
		assertNull(ads().getString("myAdsLink", null));
	}
}
