/*
 * Keeps a single libGDX screen that owns one shared SpriteBatch and switches between stages,
 * acting, drawing and routing input only to the current one. Stages and most dialogs are built on
 * first request through their getters and then reused until freed, so callers should go through
 * the getters rather than the fields. setStage runs the stage's pre-show callback, then makes it
 * current and hands it input; render expects setStage or loading to have been called first, since
 * current starts out null. Music is tracked as one current track that setMusic swaps out.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Loader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Preference;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementNotifier;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyLifeDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.BuyPropDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.CoinShopDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ExitLevelDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.GamePrepareDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.Help1Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.LotteryDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.OptionDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.PauseDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SpecialOfferDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LevelSelectStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.LoadingStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.MainMenuStage;

public class SingleScreen implements Screen {

	/**
	 * Cleared by dispose, so the next getInstance builds a fresh screen with a new batch and
	 * loading stage.
	 */
	public static SingleScreen single = null;

	/**
	 * Creates the screen on the first call, and again on the first call after dispose.
	 */
	public static SingleScreen getInstance() {
		if (single == null) {
			single = new SingleScreen();
		}
		return single;
	}

	/**
	 * Built when the singleton is constructed, which needs the libGDX graphics context to exist
	 * already; shared with stages through getSprite.
	 */
	SpriteBatch batch = new SpriteBatch();
	/**
	 * Built up front, unlike the other stages, so loading can switch to it at any time.
	 */
	private LoadingStage loadingStage = new LoadingStage(800f, 1200f, true,
			this);
	private MainMenuStage mainStage;
	private LevelSelectStage levelSelectStage;
	private GameStage gameStage;
	/**
	 * The stage that render acts and draws and that receives input; null until setStage is first
	 * called.
	 */
	MyStage current;

	private ExitLevelDialog exitLevelDialog;
	private BuyLifeDialog buyLifeDialog;
	private BuyPropDialog buyPropDialog;
	private LotteryDialog lotteryDialog;
	private PauseDialog pauseDialog;
	private GamePrepareDialog gamePrepareDialog;
	private Help1Dialog helpDialog;
	private OptionDialog settingDialog;
	private AchievementNotifier achivePopDialog;
	private CoinShopDialog coinShopDialog;

	private Music music;

	private int screenWidth, screenHeight;

	/**
	 * When set, drawn stretched to the current stage's size beneath the stage; when null, the
	 * frame is cleared to black instead.
	 */
	public TextureRegion background = null;

	private SingleScreen() {

	}

	/**
	 * Shows the offer with chance percentage / ((cnt+1)*100): with percentage 30 and cnt 0, rand
	 * falls in [0,100) and the chance is 30%, but with cnt 2 it falls in [0,300) and the chance is
	 * 10%. Each shown offer raises cnt, so later offers get rarer.
	 */
	public void checkSpecialOffer(int percentage) {
		Preference pref = GameGlobal.pref;
		// Nothing is shown while prop slot 2 holds a negative count.
		if(pref.getProp(2) < 0)
			return;
		int cnt =  pref.getSpecialOffer();
		int rand = GameGlobal.rand.nextInt((cnt + 1) * 100);
		if(rand < percentage){
			// Goes to the level-select stage, creating it if needed, whichever stage is current.
			getLevelSelectStage().showDialog(getSpecialOfferDialog());
			pref.setSpecialOffer(cnt + 1);
		}
	}
	@Override
	public void dispose() {
		Resource.Dispose();
		batch.dispose();
		loadingStage.dispose();
		single = null;
	}

	/**
	 * The next getGameStage builds a new stage; when the stage is already null this only keeps it
	 * null.
	 */
	public void freeGameStage() {
		if (gameStage != null) {
			gameStage.dispose();
		}
		gameStage = null;
	}

	public void freeLevelSelectStage() {
		// Drops the reference without disposing it; the next getter builds a fresh stage.
		levelSelectStage = null;
	}

	public void freeMainMenuStage() {
		mainStage = null;
	}

	/**
	 * Created once and reused, so any state kept on the dialog carries over between showings; the
	 * other dialog getters except the special offer follow the same pattern.
	 */
	public AchievementNotifier getAchivePopDialog() {
		if (achivePopDialog == null) {
			achivePopDialog = new AchievementNotifier();
		}
		return achivePopDialog;
	}

	public BuyLifeDialog getBuyLifeDialog() {
		if (buyLifeDialog == null) {
			buyLifeDialog = new BuyLifeDialog();
		}
		return buyLifeDialog;
	}

	public BuyPropDialog getBuyPropDialog() {
		if (buyPropDialog == null) {
			buyPropDialog = new BuyPropDialog();
		}
		return buyPropDialog;
	}

	public CoinShopDialog getCoinShopDialog() {
		if (coinShopDialog == null) {
			coinShopDialog = new CoinShopDialog();
		}
		return coinShopDialog;
	}

	public ExitLevelDialog getExitLevelDialog() {
		if (exitLevelDialog == null) {
			exitLevelDialog = new ExitLevelDialog();
		}
		return exitLevelDialog;
	}

	public GamePrepareDialog getGamePrepareDialog() {
		if (gamePrepareDialog == null) {
			gamePrepareDialog = new GamePrepareDialog();
		}
		return gamePrepareDialog;
	}

	/**
	 * Each stage getter builds at an 800x1200 world size with this screen as owner.
	 */
	public GameStage getGameStage() {
		if (gameStage == null) {
			gameStage = new GameStage(800f, 1200f, true, this);
		}
		return gameStage;
	}

	public Help1Dialog getHelp1Dialog() {
		if (helpDialog == null) {
			helpDialog = new Help1Dialog();
		}
		return helpDialog;
	}

	public LevelSelectStage getLevelSelectStage() {
		if (levelSelectStage == null) {
			levelSelectStage = new LevelSelectStage(800f, 1200f, true, this);
		}
		return levelSelectStage;
	}

	public LotteryDialog getLotteryDialog() {
		if (lotteryDialog == null) {
			lotteryDialog = new LotteryDialog();
		}
		return lotteryDialog;
	}

	public MainMenuStage getMainStage() {
		if (mainStage == null) {
			mainStage = new MainMenuStage(800f, 1200f, true, this);
		}
		return mainStage;
	}

	public PauseDialog getPauseDialog() {
		if (pauseDialog == null) {
			pauseDialog = new PauseDialog();
		}
		return pauseDialog;
	}

	public OptionDialog getSettingDialog() {
		if (settingDialog == null) {
			settingDialog = new OptionDialog();
		}
		return settingDialog;
	}

	// A fresh dialog is created on every call.
	public SpecialOfferDialog getSpecialOfferDialog() {
		return new SpecialOfferDialog();
	}

	public SpriteBatch getSprite() {
		return batch;
	}

	@Override
	public void hide() {

	}

	public void loading(Loader loader) {
		// The loader is set before the stage is shown, so callbackBeforeShow already sees it.
		loadingStage.setLoader(loader);
		this.setStage(loadingStage);
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		// Advances by the frame delta read from Gdx.graphics rather than the delta parameter.
		current.act(Gdx.graphics.getDeltaTime());

		batch.begin();
		// The background is drawn in this batch pass before current.draw, so the stage appears on
		// top of it.
		if (background != null) {
			batch.draw(background, 0, 0, current.getWidth(),
					current.getHeight());
		} else {
			// Clears only when there is no background; otherwise the full-size image covers the
			// last frame.
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
		}
		current.draw();
		batch.end();
	}

	@Override
	public void resize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}

	@Override
	public void resume() {
		// Opens the pause dialog on resume while play is showing without a dialog, so the game
		// does not continue at once. If gameStage is null, this test passes only when current is
		// null too, which the inner null check covers.
		if (current == gameStage) {
			if (gameStage != null && !gameStage.hasDialog()) {
				gameStage.showDialog(getPauseDialog());
			}
		}
	}

	/**
	 * Returns early when the track is already current or not found, so repeated calls do not
	 * restart playback. The new track is stored even when music is off, so startMusic can play it
	 * later.
	 */
	public void setMusic(int file, boolean isLoop) {
		Music next = Resource.getInstance().getMusic(file);
		if (next == music || next == null) {
			return;
		}

		stopMusic();

		music = next;
		// Looping is only ever turned on; with isLoop false the track keeps whatever looping flag
		// it already had.
		if (isLoop)
			music.setLooping(isLoop);
		if (GameGlobal.pref.isMusicEnabled()) {
			music.play();
		}

	}

	public void setStage(MyStage stage) {
		// The callback runs while the previous stage is still current.
		stage.callbackBeforeShow();
		current = stage;
		Gdx.input.setInputProcessor(current);
	}

	@Override
	public void show() {
	}

	public void startMusic() {
		if (music != null)
			music.play();
	}

	public void stopMusic() {
		if (music != null && music.isPlaying()) {
			music.stop();
		}
	}

}
