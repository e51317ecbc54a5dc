/*
 * Runs one level of a tile-clearing puzzle. init loads the level's map into a World and resets the
 * play state; showTarget then leads to Begin, either directly or through a tutorial dialog.
 * Touches become world taps, brush strokes or uses of the selected prop, and score, coin and bonus
 * popups float up from the last tap point. Once the game has begun, showDialog saves world.status
 * and forces it to 8, and hideDialog restores it when the dialog stack is empty again. The prop
 * effects share the static collectColor counts: each effect clears them, fills them while wiping,
 * and reports them to the TargetAgent.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages;

import android.util.Log;

import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alvaza.game.tap.pet.rescue.puzzle.AtEveryFiveActivity;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.CutSceneLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.loader.Game2LevelSelectLoader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.AchievementHelper;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.BackKeyProcessor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Dialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.LevelInfo;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.PlayEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.PopCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.TargetAgent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.World;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ADWallActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.AnimationListener;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.BombActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.CoinAnimation;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ColorBombActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.FAnimationActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.MeteorActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.actors.ScoreActor;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.AchievementNotifier;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ContinueGameCallback;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ContinueGameDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ContinueGameDialog1;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.ExitLevelDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.FailDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.GameSuccessDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.RateDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.SuccessDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TargetDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.dialog.TutorialsDialog;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ButtonEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.CloseEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.event.ExitEvent;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage.GameTargetGroup;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.groups.gamestage.PropertyGroup;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.AeroliteTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.BlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.CoinBlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.ColorReader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Colorful;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.LightingBlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Tile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TileManager;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TransparentTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TransparentWoodTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.WoodFakeTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * The stage registers itself as its own listener, so handle receives the back key, button, play,
 * exit and close events that reach it.
 */
public class GameStage extends MyStage implements EventListener {

	public World world; 
	public GameTargetGroup mTargetGroup;
	public PropertyGroup mPropertyGroup; 
	TargetAgent agent; 
	/**
	 * Set by Begin and cleared by init; showDialog and hideDialog change world.status only while
	 * it is true, so dialogs shown before Begin leave the status alone.
	 */
	boolean begined; 
	/**
	 * Level record taken from Var.levels in init; finish and showFinishDialog read its Mode, Major
	 * and Minor to choose between the continue, success and fail paths.
	 */
	LevelInfo info; 
	
	//save last mouse/finger tap point. 
	float lastX, lastY; 

	/**
	 * Per-color tally of wiped BlockTiles, using indexes 1 to 6 only. It is static, so every
	 * GameStage shares it. Each prop effect calls clearCollectColor, counts while wiping, then
	 * calls updateCollectColor, which sends all six counts to the agent, zeros included. Example:
	 * a meteor that wipes two color-3 blocks sends updateColor(3, 2) and 0 for the other five
	 * colors.
	 */
	private static final  int[] collectColor = new int[7];
	private void clearCollectColor() {
		for (int i=1; i<=6; ++i) { 
			collectColor[i] = 0; 
		}
	}
	private void updateCollectColor() {
		for (int i=1; i<=6; ++i) {
			 agent.updateColor(i, collectColor[i]); 
		}
	} 
	
	/**
	 * Built once in the constructor and reused by Shuffle: a background with the no-move text
	 * centered on it.
	 */
	Group shuffle; 
	Dialog gamePrepareDialog; 
	TargetDialog targetDialog; 
	
	Dialog successDialog; 
	FailDialog failDialog; 
	
	/**
	 * Holds the world status from before the first stacked dialog; -1 means nothing is saved. init
	 * resets it and hideDialog clears it again after restoring.
	 */
	int saveWorldStatus; 	//save worldStatus
	public GameStage(float w, float h, boolean keepAspectRatio, SingleScreen s) {
		super(w, h, keepAspectRatio, s.getSprite());
		screen = s; 

		// The agent, the groups and the world must exist before init runs at the end of the
		// constructor, because init calls mPropertyGroup.setup, agent.init and world.setup.
		shuffle = new Group(); 
		ADWallActor bg = new ADWallActor(Resource.getInstance().getTextureRegion(2, "bg_diban", 90), 720, 233, 960/1664f );
		Image nomove = Resource.getInstance().getImage(5, "No-Possible-Move!--Shuffle!"); 
		nomove.setPosition((bg.getWidth()-nomove.getWidth())/2, (bg.getHeight()-nomove.getHeight())/2); 
		shuffle.addActor(bg); 
		shuffle.addActor(nomove); 
		shuffle.setSize(bg.getWidth(), bg.getHeight()); 
		// The origin is at the center, so the 0.5 to 1 scale in Shuffle grows the banner outward
		// from its middle.
		shuffle.setOrigin(shuffle.getWidth()/2, shuffle.getHeight()/2); 
		
		agent = new TargetAgent(this); 
		mPropertyGroup = new PropertyGroup(this); 
		mTargetGroup = new GameTargetGroup(this); 
		addActor(mPropertyGroup);
		addActor(mTargetGroup);
		addListener(this); 
		
		gamePrepareDialog = screen.getGamePrepareDialog(); 
		targetDialog = new TargetDialog(); 
		
		successDialog = new SuccessDialog();
		failDialog = new FailDialog(); 
		
		target_clear = Resource.getInstance().getTextureRegionDrawable(1, "btn_target_cleanup"); 

		world  =  new World(); 
		
		init(); 
		// resize runs after init, when the target group already exists; it places that group and
		// the pause dialog from the stage height.
		resize(getWidth(), getHeight()); 
	}
	
	/**
	 * Does nothing while readyToPlay is false. Otherwise it shows the exit dialog. On confirm, a
	 * player who has already made a move (operatored) gets the fail dialog with reason -1 and
	 * stays on this stage; a player who has not moved goes straight to level select. The exit
	 * dialog is hidden in every case.
	 */
	private void handleBackKey() {
		if (!readyToPlay())
			return; 

		ExitLevelDialog exitDialog = SingleScreen.getInstance().getExitLevelDialog();
		
		exitDialog.setCallback(new PopCallback(){

			@Override
			public void onComplete(boolean ok) {
				if (ok) {
					if(operatored) {
						failDialog.setReason(-1);
						failDialog.gameFailDialog.setStatus(false, false);
						showDialog(failDialog);
						Log.i("mast", "onComplete");
						AtEveryFiveActivity.call();
					} else
						SingleScreen.getInstance().loading(new Game2LevelSelectLoader()); 
				}
				exitDialog.hide(); 
			}
		});
		
		showDialog(exitDialog); 
	}

	public TargetAgent getAgent() {
		return agent; 
	}
	
	public World getWorld() {
		return world; 
	}
	
	/**
	 * Adds each frame's delta to playTimeChunk. Once the chunk passes 5 seconds it is added to the
	 * stored total play time, but only while achievement 1 is still 0, and the chunk is reset
	 * either way. Example: a stored 296 plus a chunk of 5.02 gives (long)301.02 = 301, which is
	 * over 300, so achievement 1 is set and its popup is shown. The cast to long drops the
	 * fractional part at each flush.
	 */
	@Override
	public void act(float delta) {
		playTimeChunk += delta; 
		if (playTimeChunk > 5) { 
			if (GameGlobal.pref.getAchieve(1) == 0) { 
				long playTime = (long) (GameGlobal.pref.getTotalPlayTime() + playTimeChunk); 
				GameGlobal.pref.setTotalPlayTime(playTime); 
				
				if (playTime > 300) {
					GameGlobal.pref.setAchieve(1, 1); 
					
					screen.getAchivePopDialog().setId(1);
					showAchievement(screen.getAchivePopDialog()); 
					
				}
			}
			playTimeChunk = 0; 
		}
		
		super.act(delta);
	}
	
	float playTimeChunk = 0; 
	
	/**
	 * Returns false when the saved current level is already past this level id, so replays skip
	 * tutorials. If Var.tutorials has an entry for the level, it sets status 10 and shows a
	 * TutorialsDialog whose callback calls Begin and clears the field, then returns true so
	 * showTarget does not call Begin a second time.
	 */
	private boolean checkTutorial() {
		if (GameGlobal.pref.getCurrentLevel() > Var.levelId )
			return false; 
		
		if (Var.tutorials.get(Var.levelId) != null) {

			world.status = 10; 
			tutorialDialog = new TutorialsDialog(); 
			tutorialDialog.setCallback(new PopCallback(){

				@Override
				public void onComplete(boolean confirm) {
					Begin(); 
					tutorialDialog = null; 
				}
				
			});
			addActor(tutorialDialog);
			tutorialDialog.callbackBeforeShow(this);
			
			return true; 
		}
		return false; 
	}

	/**
	 * Refreshes props 0 to 3. It sets begined before world.Begin, so from here on any dialog saves
	 * and forces the world status.
	 */
	public void Begin() {
		
		for (int i=0; i<4; ++i) 
			mPropertyGroup.updateProp(i); 
		
		begined = true; 
		world.Begin(); 
	}
	
	/**
	 * Saves the current status and holds the world at status 8 while the banner grows for 0.5 s,
	 * waits 1 s and rises 150 px for 0.3 s. After these 1.8 s it removes the banner, calls
	 * world.Shuffle and restores the saved status. clearActions lets a repeated call restart the
	 * animation on the shared group.
	 */
	public void Shuffle() {
		
		final int save = world.status; 
		shuffle.clearActions(); 
		shuffle.setScale(0.5f);
		shuffle.setPosition((getWidth()-shuffle.getWidth())/2, (getHeight()-shuffle.getHeight())/2); 
		
		world.status = 8; 
		addActor(shuffle); 
		shuffle.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.5f, Interpolation.pow3In), 
				Actions.delay(1), 
				Actions.moveBy(0, 150, 0.3f), 
				Actions.run(new Runnable(){

					@Override
					public void run() {
						shuffle.remove(); 
						world.Shuffle(); 
						world.status = save; 
					}}
		)));
	}
	
	/**
	 * Shows a move-bonus or time-bonus word with "+bonus" under it. After 0.4 + 0.2 + 0.6 = 1.2 s
	 * it hides the group, adds bonus to the displayed score with Total as the new total, and sets
	 * the step or time display to 0. It always returns 1.8f.
	 */
	public float TimeMoveBonus( boolean isStep, int bonus, final int Total ) {
		final Group group = new Group();
		Image word;
		if( isStep ) {
			word = Resource.getInstance().getImage(5, "bg_word_move bonus");
		} else {
			word = Resource.getInstance().getImage(5, "bg_word_time bonus");
		}
		group.addActor(word);
		
		final ScoreActor score = new ScoreActor("+" + bonus, 1);
		group.addActor(score);
		
		// A negative y places the score text just below the word image inside the group.
		score.setPosition((word.getWidth() - score.getWidth()) / 2, -score.getHeight());
		group.setPosition((getWidth() - word.getWidth()) / 2, (getHeight() - word.getHeight()) / 2 + 300);
		
		group.setSize(word.getWidth(), word.getHeight() + score.getHeight());
		
		// The origin is at the bottom center, so the scale-up grows the banner upward and outward
		// from its baseline.
		group.setOrigin(word.getWidth() / 2, 0);
		group.setScale(0.5f);
		
		group.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.pow2Out),
				Actions.delay(0.2f),
				Actions.moveBy(0, 100, 0.6f),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						group.setVisible(false);
						mTargetGroup.updateScore(bonus, Total, 0);
						
						if( isStep ) mTargetGroup.updateStep(0);
						else mTargetGroup.updateTime(0);
					}
				})
		));
		addActor(group);
		
		return 1.8f;
	} 
	
	/**
	 * Switches to music 7 and zooms the clear banner from 0.2 to full size in 0.4 s. It holds for
	 * 0.6 s, then rises 400 px while shrinking to half over 0.5 s. At about 1.5 s it adds 5000 to
	 * the score display with Total and removes itself. finish has already added 5000 to
	 * agent.Score and waits 2.2 s before the result dialog, so the banner is gone first.
	 */
	public void TotalClear(final int Total) {
		
		SingleScreen.getInstance().setMusic(7, true);
		
		final Image clear = Resource.getInstance().getImage(5, "btn_100%-Clear!");
		clear.setPosition((getWidth() - clear.getWidth()) / 2, (getHeight() - clear.getHeight()) / 2);
		
		clear.setOrigin(clear.getWidth() / 2, clear.getHeight() / 2);
		clear.setScale(0.2f);
		
		addActor(clear);
		clear.addAction(Actions.sequence(
				Actions.scaleTo(1, 1, 0.4f, Interpolation.pow2Out),
				Actions.delay(0.6f),
				Actions.parallel(
					Actions.moveBy(0, 400, 0.5f),
					Actions.scaleTo(0.5f, 0.5f, 0.5f, Interpolation.pow3In)
				),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						mTargetGroup.updateScore(5000, Total, 0);
						clear.remove();
					}
				})
		));
		
		world.pendingPlaySound(30); 
	}
	
	/**
	 * Scale depends on the score. At 500 or more it is 1.5 - 350/score and sound 33 is queued: 500
	 * gives 0.8, 1000 gives 1.15, approaching 1.5. Below 500 it is 0.7 + 0.4*score/500: 100 gives
	 * 0.78, 499 gives about 1.1. small multiplies the result by 0.7. The popup is drawn at
	 * lastX/lastY and floats 100 px over 0.6 s before removing itself.
	 */
	private void scoreBonusAnimation(float x, float y, int score, boolean small) {
		float scale; 
		if (score >= 500) {
			scale = 1.5f - 350f / score; 
			world.pendingPlaySound(33); 
		} else {
			scale = 0.4f * score / 500f + 0.7f; 
		}
		
		if (small)
			scale *= 0.7f; 
		
		final ScoreActor scoreActor = new ScoreActor("+" + score, score >= 500 ? 1 : 0); 
		// Clamps lastX itself, not just this popup, so later popups for the same tap also stay
		// inside the stage width.
		if (lastX + scoreActor.getWidth() > getWidth())
			lastX = getWidth() - scoreActor.getWidth(); 
		
		scoreActor.setPosition(lastX, lastY); 
		scoreActor.setScale(scale); 
		scoreActor.addAction(Actions.sequence(
				Actions.moveBy(0, 100, 0.6f),
				Actions.run(new Runnable() {
				@Override
				public void run() {
					scoreActor.remove(); 
				}
			})));
		addActor(scoreActor); 
	}
	
	/**
	 * Updates the target group, then shows the main popup at once. A positive bonus gets a smaller
	 * popup 0.3 s later. That runnable reads lastX/lastY when it runs, so a tap inside those 0.3 s
	 * moves the bonus popup to the new point.
	 */
	public void updateScore(int score, int total, final int bonus) {
		mTargetGroup.updateScore(score, total, bonus); 
		scoreBonusAnimation(lastX, lastY, score, false); 
		
		if (bonus > 0) {
			addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
				@Override
				public void run() {
					scoreBonusAnimation(lastX, lastY, bonus, true); 
				}
			}))); 
		}
	}
	
	/**
	 * The popup position is clamped and fixed now, but the actor is added only after 0.8 s; sound
	 * 10 is queued immediately.
	 */
	public void updateCoin(int coin) {
		final CoinAnimation animation = new CoinAnimation("+" + coin); 
		if (lastX + animation.getWidth() > getWidth())
			lastX = getWidth() - animation.getWidth(); 
		
		animation.setPosition(lastX, lastY); 
		animation.addAction(Actions.sequence(
				Actions.moveBy(0, 100, 0.6f),
				Actions.run(new Runnable() {
				@Override
				public void run() {
					animation.remove(); 
				}
			})));
		
		addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
			@Override
			public void run() {
				addActor(animation); 
			}
		}))); 
		world.pendingPlaySound(10); 
	}

	/**
	 * Cells are 84 px; X uses only the column and Y only the row. Example: col 3 gives
	 * world.getX() + 252.
	 */
	public float getTileX(int col, int row) {
		return world.getX() + col * 84; 
	}
	
	public float getTileY(int col, int row) {
		return world.getY() + row * 84 ; 
	}
	
	/**
	 * The playable area is the world width by 756 px, which is nine 84 px rows, matching the
	 * nine-row window that the prop loops scan from world.horizon. A tap outside it deselects the
	 * prop, stops the brush and returns false.
	 */
	public boolean touchWorld(float x, float y) {
		if (x < world.getX() || x >= world.getX() + world.getWidth() 
				|| y < world.getY() || y >= world.getY() + 756.0F) {
			mPropertyGroup.unUseProp(); 
			agent.stopBrush(); 
			
			return false; 
		}
		
		if (agent.isStillGaming()) {
			
			lastX = x; 
			lastY = y; 
			 
			// Column and row are counted from the world origin. Example: x = world.getX() + 200
			// gives col (int)(200/84) = 2. The row is relative to the visible window; prop methods
			// add world.horizon to index world.tiles.
			int clickCol = (int) ((x - world.getX())/ 84.0F);
			int clickRow = (int) ((y - world.getY())/ 84.0F); 
  
			if (Var.prop != 0)
				return useProp(clickCol, clickRow, Var.prop);
			
			// Only a tap that the world accepts counts a step. operatored is not set while status
			// is 10, which checkTutorial sets, so tutorial taps do not mark the level as played.
			if (world.onTouchDown(clickCol, clickRow)) {
				agent.updateStep();
				
				if (world.status != 10 && !operatored) 
						operatored = true; 
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * False while the world is at status 6 or while the target dialog is the top dialog;
	 * handleBackKey uses this to ignore the back key at those times.
	 */
	public boolean readyToPlay() {
		return world.status != 6 && 
				getTopDialog() != targetDialog; 
	}
	
	/**
	 * Set by the first accepted tap or prop outside status 10 and cleared by init. handleBackKey
	 * and finish read it to tell whether the player has moved this round.
	 */
	public boolean operatored = false; 
	/**
	 * Sends the prop id to its effect: 2 hammer, 7 light wave, 1 meteor, 13 color bomb, 12 color
	 * flip, 11 cross, 3 nebula, 4 bomb, 9 magic key, 6 clamp, 10 brush. An unknown id leaves both
	 * flags false. A failed use deselects the prop and plays the forbidden effect at the cell. A
	 * successful non-brush use consumes the prop, counts a step and deselects. A started brush
	 * keeps the prop selected and counts no step here. The method returns success, which is false
	 * for a brush start.
	 */
	protected boolean useProp(int clickCol, int clickRow, int type) {
		boolean success = false, brushing = false; 
		
		switch (type) {
			case 2: 
				success = useHammer(clickCol, clickRow); 
				break; 
			case 7: 
				success = useLightWave(clickCol, clickRow); 
				break; 
			case 1: 
				success = useMeteorProp(clickCol, clickRow);  
				break; 
			case 13: 
				success = useColorBomb(clickCol, clickRow); 
				break; 
			case 12: 
				success = useColorFlip(clickCol, clickRow); 
				break; 
			case 11:
				success = useCross(clickCol, clickRow);  
				break; 
			case 3: 
				success = useNebula(clickCol, clickRow); 
				break; 
			case 4: 
				success = useBomb(clickCol, clickRow); 
				break; 
			case 9: 
				success = useMagicKey(clickCol, clickRow); 
				break; 
			case 6: 
				success = useClamp(clickCol, clickRow);  
				break; 	
			case 10: 
				// the brush prop stays selected while the player drags over tiles
				brushing = agent.startBrush(clickCol, world.horizon + clickRow); 
				break; 
		}
		
		if (!success && !brushing) {
			mPropertyGroup.unUseProp();
			world.playForbidden(clickCol, clickRow);
		} else {
			
			if (world.status != 10 && !operatored) 
				operatored = true; 
			
			if (!brushing) { 
				
				if (success)
				{
					mPropertyGroup.useProp();
					agent.updateStep();
				}
				
				mPropertyGroup.unUseProp();
			}
		}
		return success; 
	}

	/**
	 * Refuses transparent and transparent-wood tiles and any id above TileManager.SOLID; an empty
	 * cell is accepted. The meteor starts at the top edge of the nine-row area, shifted 21 px left
	 * when the world is 8 wide and right otherwise, and falls 800 px over 0.8 s. When it lands, it
	 * wipes every wipeable, not-yet-sweeping tile in that column within the visible window.
	 */
	private boolean useMeteorProp(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon]; 
    	if (target != null && (target instanceof TransparentTile || target instanceof TransparentWoodTile || target.id > TileManager.SOLID))
    		return false; 
    	
		world.pendingPlaySound(5); 
		
		final MeteorActor meteor = new MeteorActor(); 
		
		meteor.setPosition((world.Width == 8 ? -21 : 21) + (world.getX() + tcol * 84), world.getY() + 756.0F); 
		meteor.start(); 

		meteor.addAction(Actions.sequence(Actions.moveBy(0, -800, 0.8f, Interpolation.pow2In), 
				Actions.run(new Runnable() {
				@Override
				public void run() {
					clearCollectColor(); 
					int clearCoin = 0, clearStone = 0; 
					
					for (int i=world.horizon; i<world.Height && i<world.horizon + 9; ++i) {
						Tile tile = world.tiles[tcol][i]; 
						if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) {
							// Every prop here ORs 4 into the status of each tile it wipes; the
							// isSweeping checks keep a tile that is already being cleared from
							// being counted twice.
							tile.status |= 4;
							tile.Wipe(world); 
							
							if (tile instanceof BlockTile) {
								collectColor[((BlockTile)tile).getcolor()]++;
								clearStone ++; 
							}
							
							if (tile instanceof CoinBlockTile) {
								clearCoin ++;  
							}
						}
					}
					meteor.stop(); 
					meteor.remove(); 

					// Coins are reported only when at least one was wiped. The stone count and
					// color tallies are always sent, even when they are zero.
					if (clearCoin > 0) {
						agent.updateCoin(clearCoin, true);
					}
					
					agent.touchMeteor(clearStone); 
					updateCollectColor();
				}
		})));
		world.addActor(meteor); 
		
		return true; 
	}
	
	/**
	 * Needs a tile implementing ColorReader at the tap. It wipes, at once and without an
	 * animation, every Colorful tile in the visible window whose color matches and that is not
	 * already sweeping, then reports blocks, coins and color tallies.
	 */
	private boolean useNebula(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon]; 
		if (target instanceof ColorReader) { 
			world.pendingPlaySound(6); 
			
			final int tcolor = ((ColorReader)target).getcolor(); 
			clearCollectColor();
			
			int clearStone = 0, clearCoin = 0; 

			//collect
			for (int i=0; i<world.Width; ++i ) {
				for (int j=world.horizon; j<world.horizon + 9 && j<world.Height; ++j) {
					Tile tile = world.tiles[i][j]; 
					if (tile instanceof Colorful) {
						Colorful colorful = (Colorful) tile;
						if (colorful.getcolor() == tcolor && !tile.isSweeping()) {
							tile.Wipe(world); 
							
							world.tiles[i][j].status |= 4; 
								
							if (tile instanceof BlockTile) {
								clearStone ++; 
								collectColor[((BlockTile)tile).getcolor()]++; 
							}
							
							if (tile instanceof CoinBlockTile) {
								clearCoin ++;  
							}
						}
					}
				}
			}
			
			if (clearCoin > 0){ 
				agent.updateCoin(clearCoin, true);
			}
			agent.touchNebula(clearStone); 
			updateCollectColor();
		
			return true; 
		}
		
		return false; 
	} 
	
	/**
	 * Needs an AeroliteTile at the tap. It wipes every tile with id AEROLITE in the visible window
	 * and raises the world's fall and shift flags for each one. Only the count goes to the agent;
	 * no color tallies or coins.
	 */
	private boolean useMagicKey(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon]; 
		
		if (target != null && target instanceof AeroliteTile) { 
			
			int clearMagicKey = 0; 
			//collect
			for (int i=0; i<world.Width; ++i ) {
				for (int j=world.horizon; j<world.horizon + 9 && j<world.Height; ++j) {
					Tile tile = world.tiles[i][j]; 
					if (tile != null && tile.id == TileManager.AEROLITE) {
						tile.status |= 4; 
						tile.Wipe(world); 
						world.fallFlag = true; 
						world.shiftFlag = true; 
						
						clearMagicKey ++;
					}
				}
			}
			agent.touchMagicKey(clearMagicKey); 
			
			return true; 
		} 
		return false; 
	} 
	
	/**
	 * Plays the cross animation at the tapped cell in world-local pixels. On frame 23 it plays
	 * world effect 28 at the center and queues sound 14 again. At the end it wipes the tapped row,
	 * skipping the tapped column, then the tapped column over the visible window. The tapped tile
	 * is therefore handled once, by the vertical pass.
	 */
	private boolean useCross(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon];

		if (target != null && TileManager.beWipe(target.id)) {
			final FAnimationActor cross;
			
			cross = new FAnimationActor(Resource.getInstance()
					.getFAnimation(72), tcol * 84, trow * 84, 84.0F, 84.0F);
			
			final int horizon_tile = world.horizon + trow; 
			cross.addListener(new AnimationListener() {

				@Override
				public void onAnimationEnd() {
					int clearStone = 0, clearCoin = 0;
					clearCollectColor();

					// horizontal
					for (int col = 0; col < world.Width; ++col) {
						if (col == tcol) {
							continue;
						}
						Tile tile = world.tiles[col][horizon_tile]; 
						if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) {

							tile.status |= 4; 
							tile.Wipe(world); 
							
							if (tile instanceof BlockTile) {
								collectColor[((BlockTile) tile).getcolor()]++;
								clearStone++; 
							}

							if (tile instanceof CoinBlockTile) {
								clearCoin++;
							}
						}
					}
					// vertical
					for (int row = world.horizon; row < world.horizon + 9
							&& row < world.Height; ++row) {
						
						Tile tile = world.tiles[tcol][row]; 
						if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) {
							tile.status |= 4; 
							tile.Wipe(world); 

							if (tile instanceof BlockTile) {
								collectColor[((BlockTile) tile).getcolor()]++;
								clearStone++; 
							}
							if (tile instanceof CoinBlockTile) {
								clearCoin++;
							}
						}
					}
					cross.remove();

					if (clearCoin > 0) {
						agent.updateCoin(clearCoin, true);
					}

					agent.touchCross(clearStone);
					updateCollectColor();
				}

				@Override
				public void onKeyFrame(int frame){
					if (frame == 23) {
						world.play(tcol, horizon_tile, 28); 
						world.pendingPlaySound(14); 
					}
				}
			});

			world.addActor(cross); 
			world.pendingPlaySound(14); 
			return true; 
		}

		return false;
	}
	
	/**
	 * Like the cross but for the tapped row only, including the tapped cell. Frame 23 plays world
	 * effect 25 there, and the row is wiped when the animation ends.
	 */
	private boolean useLightWave(final int tcol, final int trow) {
		final Tile target = world.tiles[tcol][trow + world.horizon]; 
		if (target != null && TileManager.beWipe(target.id)) {
			
			final FAnimationActor light =  new FAnimationActor(Resource.getInstance().getFAnimation(40), tcol * 84, trow * 84, 84.0F, 84.0F);  
			world.addActor(light);

			world.pendingPlaySound(19); 
			
			final int tile_y = world.horizon + trow; 
			light.addListener(new AnimationListener() {

				@Override
				public void onAnimationEnd() {
					int clearStone = 0, clearCoin = 0; 
					clearCollectColor();
					
					for (int col=0; col<world.Width; ++col) {
						Tile tile = world.tiles[col][tile_y]; 
						if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) 
						{ 
							tile.Wipe(world); 
							tile.status |= 4; 
							
							if (tile instanceof BlockTile) {
								collectColor[((BlockTile) tile).getcolor()]++;
								clearStone++; 
							}

							if (tile instanceof CoinBlockTile) {
								clearCoin++;
							} 
						}
					}
					
					light.remove(); 
					if (clearCoin > 0) {
						agent.updateCoin(clearCoin, true);
					}

					updateCollectColor();
					agent.touchLightWave(clearStone); 
				}

				@Override
				public void onKeyFrame(int frame) {
					if (frame == 23) {
						world.play(tcol, tile_y, 25);
					}
				}
			});

			return true; 
		}
		
		return false; 
	}
	
	/**
	 * The blast runs after the bomb actor's duration divided by 1.35, not at its end. It wipes the
	 * 3x3 block around the tap and skips cells that world.inScreen rejects. Example: a tap in
	 * column 0 tries columns -1, 0 and 1, and column -1 is skipped. Afterwards it plays world
	 * effect 26 at the center.
	 */
	private boolean useBomb(final int tcol, final int trow) {
		final Tile target = world.tiles[tcol][trow + world.horizon]; 

		if (target != null && TileManager.beWipe(target.id)) {

			final BombActor bomb = new BombActor(); 
			bomb.setPosition(tcol * 84, trow * 84); 
			bomb.addAction(Actions.delay(bomb.getDuration()/1.35f, Actions.run(
					   new Runnable() { 
						@Override
						public void run() {
							int clearStone = 0, clearCoin = 0;; 
							clearCollectColor();
							
							for (int col=tcol-1; col<=tcol+1; ++col ) {
								for (int row=world.horizon + trow - 1; row<=world.horizon + trow + 1; ++ row) {
									if (!world.inScreen(col, row ))
										continue; 

									Tile tile = world.tiles[col][row]; 
									
									if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) {
										tile.status |= 4; 
										tile.Wipe(world); 
										
										if (tile instanceof BlockTile) {
											collectColor[((BlockTile) tile).getcolor()]++;
											clearStone ++; 
										}
										if (tile instanceof CoinBlockTile) {
											clearCoin ++; 
										} 
									}
								}
							}
							if (clearCoin > 0) {
								agent.updateCoin(clearCoin, true);
							}
							updateCollectColor();
							
							agent.touchBomb(clearStone);
							bomb.remove(); 
							world.play(tcol, world.horizon + trow, 26); 
						}}
					))); 
			world.addActor(bomb); 
			return true; 
		}

		return false; 
	}
	
	/**
	 * Needs a LightingBlockTile at the tap. The clamp animation runs at 48 frames per second,
	 * drawn 110 px right of the cell, and queues sound 3 on frame 15. At the end it wipes every
	 * LightingBlockTile in the visible window; no counts or colors go to the agent.
	 */
	private boolean useClamp(final int col, final int row) {
		Tile target = world.tiles[col][world.horizon + row]; 

		if (target != null && target instanceof LightingBlockTile) { 
			final FAnimationActor clamp = new FAnimationActor(Resource.getInstance().getFAnimation(48), col * 84 + 110, row * 84, 0, 0); 
			clamp.animation.frameDuration = 1.f/48; 

			world.addActor(clamp);
			clamp.addListener(new AnimationListener() {
				@Override
				public void onAnimationEnd() {
					for (int i=0; i<world.Width; ++i) {
						for (int j=world.horizon; j<world.horizon + 9 && j<world.Height; ++j) { 
							Tile tile = world.tiles[i][j]; 
							if (tile != null && tile instanceof LightingBlockTile) {
								tile.status |= 4; 
								tile.Wipe(world); 
							}
						}
					}
					
					clamp.remove(); 
				}

				@Override
				public void onKeyFrame(int frame) {
					if (frame == 15) {
						world.pendingPlaySound(3); 
					}
				}
			}); 

			return true; 
		}
		return false; 
	} 
	
	/**
	 * Needs a BlockTile at the tap. After 1.5 s it recolors every Colorful neighbour at the
	 * World.dir offsets that is inside the screen to the target's color; the target itself is not
	 * changed and nothing is wiped.
	 */
	private boolean useColorBomb(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon]; 
		if (target instanceof BlockTile) {
			final int tcolor = ((ColorReader)target).getcolor(); 

			final ColorBombActor colorBomb = new ColorBombActor(tcolor); 
			colorBomb.setBounds(tcol * 84, trow * 84, 84.0F, 84.0F); 
			colorBomb.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					for (int[] d : World.dir) {
						if (!world.inScreen(tcol + d[0], trow + d[1] + world.horizon )) 
							continue; 
						
						Tile t = world.tiles[tcol+d[0]][trow + d[1] + world.horizon ]; 
						if (t != null &&  t instanceof Colorful)   {
							((Colorful)t).setcolor(tcolor); 
						}
					}
					colorBomb.remove(); 
				}
			}))); 
			
			world.addActor(colorBomb);
			return true; 
		}
		
		return false; 
	} 
	/**
	 * Draws random indexes into world.color until the value there differs from the tapped color.
	 * It then recolors every Colorful tile of the old color in the visible window. Example: with
	 * colors {1, 2, 3} and a color-2 target, draws repeat until they land on 1 or 3.
	 */
	private boolean useColorFlip(final int tcol, final int trow) {
		boolean success = false; 
		Tile target = world.tiles[tcol][trow + world.horizon]; 
		if (target instanceof Colorful) {
			int tcolor = ((ColorReader) target).getcolor(); 
			
			world.pendingPlaySound(7); 
			
			int newColor; 
			do { 
				newColor = GameGlobal.rand.nextInt(world.color.length); 
			}
			while ( world.color[newColor] == tcolor );  
			
			newColor = world.color[newColor]; 		

			for (int i=0; i<world.Width; ++i) {
				for (int j=world.horizon; j<world.horizon+9 && j<world.Height; ++j) { 
					Tile t = world.tiles[i][j]; 
					if (t instanceof Colorful) {
						Colorful c = (Colorful) t; 
						if (c.getcolor() == tcolor) {
							c.setcolor(newColor);
						}
					}
				}
			}
			
			success = true; 
		} 
		
		return success; 
	} 
	
	/**
	 * Any wipeable tile except LightingBlockTile and WoodFakeTile qualifies. The animation runs at
	 * 72 frames per second. When it ends, the cell is read again and rechecked because its
	 * contents may have changed meanwhile; then one block with its color, or one coin, is
	 * reported.
	 */
	private boolean useHammer(final int tcol, final int trow) {
		Tile target = world.tiles[tcol][trow + world.horizon]; 
		
		if (target != null && TileManager.beWipe(target.id) && !(target instanceof LightingBlockTile) &&!(target instanceof WoodFakeTile)) { 

			world.pendingPlaySound(16); 
			
			final FAnimationActor hammer = new FAnimationActor(Resource.getInstance().getFAnimation(47),tcol * 84 + 85, trow * 84 + 85, 0, 0);  
			hammer.animation.frameDuration = 1.f/72; 
			
			
			hammer.addListener(new AnimationListener() {
				@Override
				public void onAnimationEnd() {
					Tile tile = world.tiles[tcol][trow + world.horizon]; 
    				if (tile != null && TileManager.beWipe(tile.id) && !tile.isSweeping()) {
    					tile.status |= 4; 
    					tile.Wipe(world); 
    					
    					if (tile instanceof BlockTile) {
    						agent.touchHammer(); 
    						agent.updateColor(((BlockTile)tile).getcolor(), 1); 
    					}
     					if (tile instanceof CoinBlockTile) {
    						agent.updateCoin(1, true); 
    					}
    				} 
    				hammer.remove(); 
				}
				@Override
				public void onKeyFrame(int frame) { } }
					); 
			
			world.addActor(hammer); 
			
			return true; 
		}
		
		return false;
	}
	
	/**
	 * Sets status 8 and shows the continue dialog in step mode. Buying or using sets nStep to 5
	 * rather than adding to it, resumes at status 3, shows the +5 popup and sets achievement 19 if
	 * it is still 0. Closing sets status 9.
	 */
	public void checkIfBuyStepToContinue() {
		ContinueGameDialog1 d = new ContinueGameDialog1(new ContinueGameCallback() {

			@Override
			public void onBuy() {
				agent.nStep = 5; 
				mTargetGroup.updateChip(5); 
				world.status = 3; 
				Resource.getInstance().playSound(27); 
				addMoveAnimation(); 
				
				if (GameGlobal.pref.getAchieve(19) == 0)
					GameGlobal.pref.setAchieve(19, 1); 
			}
			
			@Override
			public void onClose() {
				world.status = 9; 
			}

			@Override
			public void onUse() {
				agent.nStep = 5; 
				mTargetGroup.updateChip(5); 
				world.status = 3; 
				Resource.getInstance().playSound(27); 
				addMoveAnimation(); 
				
				if (GameGlobal.pref.getAchieve(19) == 0)
					GameGlobal.pref.setAchieve(19, 1); 
			}
		}, true);
		
		world.status = 8; 
		showDialog(d); 
	}
	
	/**
	 * Time-mode version: buying or using adds 10 seconds and resumes at status 3. Closing sets
	 * status 7 and calls finish with ignoreTimeAndStep true, so the result comes from the main
	 * goal alone.
	 */
	public void checkIfBuyTimeToContinue() {
		ContinueGameDialog1 d = new ContinueGameDialog1(new ContinueGameCallback() {

			@Override
			public void onBuy() {
				agent.nTime += 10; 
				mTargetGroup.updateChip(agent.nTime); 
				world.status = 3; 
				Resource.getInstance().playSound(27); 
				
				addTimeAnimation();
				
				if (GameGlobal.pref.getAchieve(19) == 0)
					GameGlobal.pref.setAchieve(19, 1);
			}
			
			@Override
			public void onClose() {
				world.status = 7; 
				finish(agent.goalMainFinish(), true);  
			}

			@Override
			public void onUse() {
				agent.nTime += 10; 
				mTargetGroup.updateTime(agent.nTime); 
				world.status = 3; 
				Resource.getInstance().playSound(27); 
				addTimeAnimation(); 
				
				if (GameGlobal.pref.getAchieve(19) == 0)
					GameGlobal.pref.setAchieve(19, 1);
			}
			
		}, false);
		
		world.status = 8; 
		showDialog(d); 
	}
	
	/**
	 * Shows the +5 moves image 300 px above the stage center; it rises 100 px over 0.6 s and
	 * removes itself.
	 */
	public void addMoveAnimation() {
		Image img = Resource.getInstance().getImage(5, "+-5-Moves");
		img.setPosition((getWidth() - img.getWidth()) / 2, (getHeight() - img.getHeight()) / 2 + 300);
		img.addAction(Actions.sequence(
				Actions.moveBy(0, 100, 0.6f),
				Actions.run(new Runnable() {
				@Override
				public void run() {
					img.remove();
				}
			})));
		addActor(img);
	} 
	
	/**
	 * Same motion as addMoveAnimation, for the +10 seconds image.
	 */
	public void addTimeAnimation() {
		Image img = Resource.getInstance().getImage(5, "+-10-Seconds");
		img.setPosition((getWidth() - img.getWidth()) / 2, (getHeight() - img.getHeight()) / 2 + 300);
		img.addAction(Actions.sequence(
				Actions.moveBy(0, 100, 0.6f),
				Actions.run(new Runnable() {
				@Override
				public void run() {
					img.remove();
				}
			})));
		addActor(img);
	}
	
	@Override
	public void hideDialog(Dialog dlg) {
		super.hideDialog(dlg);
		
		// The status is restored only once the whole dialog stack is empty (top is 0) and the game
		// has begun; saveWorldStatus returns to -1 so the next dialog saves a fresh value.
		if (begined && top == 0 && saveWorldStatus != -1) {
			world.status = saveWorldStatus; 
			saveWorldStatus = -1; 
		}
		
	}
	@Override
	public void showDialog(Dialog dlg) {
		super.showDialog(dlg);
		
		// When the success dialog appears on level 6 and the game has not been rated, a RateDialog
		// is stacked on top of it.
		if (dlg instanceof GameSuccessDialog && Var.levelId == 6 && !GameGlobal.pref.isRated()) {
			showDialog(new RateDialog()); 
		}
		
		
		if (begined) {
			// Only the first dialog of a stack saves the status. Example: at status 3, showing
			// dialog A saves 3 and sets 8; showing B keeps the saved 3; closing both restores 3.
			if (top != 0) {
				if (saveWorldStatus == -1) {
					saveWorldStatus = world.status; 
				}
				world.status = 8;
			}
		}
	}
	
	/**
	 * Plays sound 23 and shows the level goals. Closing them starts the tutorial if there is one,
	 * otherwise Begin.
	 */
	public void showTarget() {
		Resource.getInstance().playSound(23); 
		targetDialog.setCallback(new PopCallback() {

			@Override
			public void onComplete(boolean ok) {
				if (!checkTutorial())
					Begin(); 
			}
		});
		showDialog(targetDialog); 
	}
	
	/**
	 * The dialog mode and reward follow Var.lottery: 5 gives +5 moves, any other value +10
	 * seconds. Both resume at status 3, refresh prop 3 and play sound 27. Buy and close do
	 * nothing.
	 */
	public void showUsePropertyDialog() {
		showDialog(new ContinueGameDialog(new ContinueGameCallback() {

			@Override
			public void onBuy() { }

			@Override
			public void onClose() { }

			@Override
			public void onUse() {
				if (Var.lottery == 5) {
					agent.nStep += 5; 
					mTargetGroup.updateStep(agent.nStep); 
					addMoveAnimation(); 
					world.status = 3; 
				} else {
					agent.nTime += 10; 
					mTargetGroup.updateTime(agent.nTime); 
					addTimeAnimation(); 
					world.status = 3; 
				}
				mPropertyGroup.updateProp(3); 
				Resource.getInstance().playSound(27); 
			}
		}, Var.lottery == 5)); 
	}
	
	@Override 
	public void dispose() {
		
		// The world is disposed before the stage's own resources.
		world.dispose(); 
		super.dispose();
	}
	
	public void exitGame() {
		// After the level-select assets load, it changes the background, runs the special offer
		// check with 20 and switches the screen to the level select stage.
		screen.loading(new Game2LevelSelectLoader() {
			
			@Override
			public void AfterLoad() {
				changeBackground();
				GameStage.this.screen.checkSpecialOffer(20);
				GameStage.this.screen.setStage(GameStage.this.screen.getLevelSelectStage());
			} 
		});
	}
	
	public void finish(boolean mainFinish, boolean ignoreTimeAndStep) {
		
		// First-game state 3 becomes 1 once the player has actually moved this round.
		if (operatored && GameGlobal.pref.getFirstGame() == 3)
			GameGlobal.pref.setFirstGame(1); 
		
		// With a total clear, the 5000 bonus goes into agent.Score at once, and the result dialog
		// waits 2.2 s for the banner animation.
		if (agent.flagTotaclClear) {
			agent.Score += 5000;
			TotalClear(agent.Score);
			addAction(Actions.delay(2.2f, Actions.run(new Runnable() {

				@Override
				public void run() {
					showFinishDialog(mainFinish, ignoreTimeAndStep);
				}
			})));
		}
		else
		if (info.Mode == 0 && (!mainFinish || !ignoreTimeAndStep) && !agent.canContinueGame()) {
			failDialog.setReason(info.Major == 3 ? 7 : 8); 
			failDialog.gameFailDialog.setStatus(mainFinish, ignoreTimeAndStep);
			
			showDialog(failDialog);
			Log.i("mast", "gamestage finish ");
			AtEveryFiveActivity.call();
		}
		else
			showFinishDialog(mainFinish, ignoreTimeAndStep);
	}
	
	private void showFinishDialog(boolean mainFinish, boolean ignoreTimeAndStep) {
		// Success needs both flags. Moves left on a Minor 2 level, or time left on a Minor 1
		// level, set the agent's bonus flag before the success dialog shows.
		if (mainFinish && ignoreTimeAndStep) { 
			if (info.Minor == 2 && agent.nStep > 0) {
				agent.flagStepBonus = true;
			}
			
			if (info.Minor == 1 && agent.nTime > 0) {
				agent.flagTimeBonus = true;
			}
			
			showDialog(successDialog); 
		}
		else {
			// A finished main goal without the ignore flag gives reason 3. Otherwise Major 1 to 4
			// map to reasons 3 to 6; any other Major leaves the reason from the fail dialog's last
			// use.
			if (mainFinish) {
				failDialog.setReason(3); 
			}
			else
				switch(info.Major) {
				case 1:  
					failDialog.setReason(3); 
					break; 
				case 2: 
					failDialog.setReason(4); 
					break; 
				case 3: 
					failDialog.setReason(5); 
					break; 
				case 4: 
					failDialog.setReason(6); 
					break; 
			}

			failDialog.gameFailDialog.setStatus(mainFinish, ignoreTimeAndStep); 
			
			showDialog(failDialog); 
			Log.i("mast", "gamestage showFinishDialog");
			
			AtEveryFiveActivity.call();
		}
	}
	
	@Override
	public void resize(float w, float h) {
		// w and h are not used; positions come from the stage height. The target group sits 1200
		// px below the top, and the pause dialog sits at x 681, 97 px below the top (1200 - 1103).
		mTargetGroup.setY(getHeight() - 1200); 
		screen.getPauseDialog().setPosition(681 , getHeight() - 1200 + 1103); 
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Actor focus = getKeyboardFocus(); 
		// While a dialog other than an achievement notifier holds keyboard focus, only the first
		// pointer reaches the actors and the world gets no touch.
		if (focus instanceof Dialog && !(focus instanceof AchievementNotifier)) {
			return pointer == 0 ? super.touchDown(screenX, screenY, pointer, button) : false; 
		}
		
		if (super.touchDown(screenX, screenY, pointer, button)) {
			return true; 
		}
		
		// Actors get the touch first. An unhandled touch stops any brush, except during the level
		// 41 tutorial, and then goes to the world in stage coordinates.
		if (tutorialDialog == null || Var.levelId != 41) {
			agent.stopBrush(); 
		}
		
		screenToStageCoordinates(stageCoords.set(screenX, screenY)); 
		lastX = stageCoords.x; 
		lastY= stageCoords.y; 
		
		return touchWorld(lastX, lastY); 
	} 
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// While brushing, each drag feeds the tile under the finger to the agent.
		// super.touchDragged runs in every branch.
		if (agent.isBrushing()) {
			
			screenToStageCoordinates(stageCoords.set(screenX, screenY));
			
			if (tutorialDialog == null || Var.levelId != 41) {
				agent.brushTile(stageCoords.x, stageCoords.y);
				
			}
			else {
				// the level 41 tutorial only accepts brushing along row 2, columns 2 to 6
				int tx = (int) ((stageCoords.x - world.getX())/ 84.0F);
				int ty = (int) ((stageCoords.y - world.getY())/ 84.0F); 
				
				if (ty == 2 && tx >= 2 && tx <= 6) { 
					agent.brushTile(stageCoords.x, stageCoords.y);
					// brushTile can end the stroke; when it does during the tutorial, the tutorial
					// moves to its next step.
					if (!agent.isBrushing()) { 
						tutorialDialog.nextTutorial(); 
					} 
				}
			}
		}
		else
		if (tutorialDialog != null && Var.levelId == 41)
			badCodeForTurtotrial41(screenX, screenY, false); 
		
		return super.touchDragged(screenX, screenY, pointer);
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// During the level 41 tutorial, lifting the finger goes through the tutorial check, which
		// stops the brush only when it advances; otherwise the brush always stops on touch up.
		if (tutorialDialog != null && Var.levelId == 41)
			badCodeForTurtotrial41(screenX, screenY, true);
		else
			agent.stopBrush(); 
		
		return super.touchUp(screenX, screenY, pointer, button);
	}

	// Level 41 tutorial: moves on once more than one tile was brushed and the finger is lifted or leaves columns 2 to 6.
	private void badCodeForTurtotrial41(int screenX, int screenY, boolean last) {
		// stageCoords is reused for the conversion, so the column is measured from the same world
		// origin that touchWorld uses.
		screenToStageCoordinates(stageCoords.set(screenX, screenY)); 
		int ty = (int) ((stageCoords.y - world.getY())/ 84.0F); 
		
		if (agent.getBrushedCount() > 1) {
			if (last) {
				tutorialDialog.nextTutorial(); 
				agent.stopBrush();
			}
			else {
				int tx = (int) ((stageCoords.x - world.getX())/ 84.0F); 
				if (tx>6 || tx<2) {
					tutorialDialog.nextTutorial(); 
					agent.stopBrush();
				}
			}
		}
	}
	
	/**
	 * Non-null only between checkTutorial and the tutorial's completion callback; the touch
	 * handlers pair it with level 41 to switch on the tutorial rules.
	 */
	private TutorialsDialog tutorialDialog; 
	/**
	 * Hides any open dialogs, then resets begined, saveWorldStatus and operatored and sets up the
	 * property group.
	 */
	public void init() {
		if (top >0) {
			for (int i=0; i<top; ++i) {
				dialogStack[i].hide(); 
			}
		}
		begined = false;  
		saveWorldStatus = -1; 
		operatored = false; 
		mPropertyGroup.setup(); 
		
		// Wiped blocks and stardust from the previous round are added to the saved totals, with
		// achievements 11 and 12 checked. This must happen before agent.init, which comes next.
		if (agent.wipeBlocks != 0) {
			
			int totalb = GameGlobal.pref.getBlocks()  + agent.wipeBlocks;
			GameGlobal.pref.setBlocks(totalb); 
			
			if (AchievementHelper.check(11, totalb)) { 
				
				screen.getAchivePopDialog().setId(11);
				showAchievement(screen.getAchivePopDialog());
			}
		}
	
		
		if (agent.nStardust != 0) { 
			int total = GameGlobal.pref.getStardusts() + agent.nStardust; 
			GameGlobal.pref.setStardusts(total);
			if (AchievementHelper.check(12, total)) { 
				screen.getAchivePopDialog().setId(12);
				showAchievement(screen.getAchivePopDialog());
			}
		}
		
		agent.init(); 
		
		info = Var.levels[Var.levelId];
		// Minor 1 levels always use music 6; other levels pick music 2 to 5 by Major 1 to 4, and
		// any other Major leaves the current music playing.
		if( info.Minor == 1 ) {
			SingleScreen.getInstance().setMusic( 6, true );
		} else {
			switch (info.Major) {
			case 1:  
				SingleScreen.getInstance().setMusic(2, true);
				break;
			case 2: 
				SingleScreen.getInstance().setMusic(3, true);
				break;
			case 3: 
				SingleScreen.getInstance().setMusic(4, true);
				break;
			case 4: 
				SingleScreen.getInstance().setMusic(5, true);
				break;
			}
		}

		
		mTargetGroup.setup(info); 
		
		//load tmx
		String tmx = GameGlobal.levelFileChooser.choose(Var.levelId); 
		// The map file is chosen by level id and loaded with the shared TmxMapLoader. The world is
		// removed and added again so it appears once, centered on its 756 px height, and sent
		// behind the groups and dialogs.
		world.setup(loader.load(tmx), agent); 
		world.remove();
		
		addActor(world); 
		world.setPosition((getWidth() - world.getWidth()) / 2, (getHeight()-756.0F) / 2); 
		
		world.toBack();
	}
	
	
	SingleScreen screen;
	/**
	 * Created once with the stage and reused for every level load in init.
	 */
	TmxMapLoader loader = new TmxMapLoader();
	
	TextureRegionDrawable target_clear; 
	
	@Override
	public boolean handle(Event event) {
		
		// The back key goes to handleBackKey when no dialog is open, otherwise to the top dialog
		// if it implements BackKeyProcessor; the checks below still run for the same event.
		if (backKeyPressed(event)) {
			if (top == 0)
				handleBackKey();
			else
			{
				Dialog dlg = dialogStack[top-1]; 
				if (dlg instanceof BackKeyProcessor)
					((BackKeyProcessor)dlg).handleBackKey(); 
				
			}
		}
		
		if (event instanceof ButtonEvent) {
			ButtonEvent btnEvent = (ButtonEvent) event;
			Actor target = btnEvent.getTarget();

			// The target group gets the click first; true is returned only when it declines and
			// the property group accepts.
			if (!mTargetGroup.onClick(target) && mPropertyGroup.onClick(target))
				return true; 
		}
		else
		if (event instanceof PlayEvent) { 
			// Level ids ending in 1 (1, 11, 21 and so on) go through the cutscene loader; any
			// other id restarts the level here with init.
			if (Var.levelId % 10 == 1)
				screen.loading(new CutSceneLoader()); 
			else
				init(); 
		}
		else
		if (event instanceof ExitEvent) {
			handleBackKey(); 
		}
		else
		if (event instanceof CloseEvent) { 
			exitGame(); 
		}
		
		// Apart from the property click above, every event returns false.
		return false;
	}
}
