/*
 * Keeps the score and goal state of one round and decides when the round ends. init() must run
 * first, since every method reads info; World.setup fills totalBlocks separately, and init()
 * leaves it alone. During play, World.onTouchDown reports each tapped group through touchGroup,
 * updateColor and updateCoin, and boosters report through the touch methods, which all feed
 * addScore and the screen's panels. Once the board is idle, World.act calls check(), which either
 * calls end() or hands control to the stage for extra moves, extra time or a shuffle. The brush
 * methods paint a stroke and then spend a move through updateStep.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import java.util.Arrays;

import com.badlogic.gdx.utils.Array;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Colorful;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Tile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

/**
 * The rules of one round: moves and seconds left, score, what was cleared and rescued, the brush
 * stroke, and when the level is decided. The World asks check() whenever the board has settled
 * while the game runs (status 3).
 */
public class TargetAgent {
	GameStage stage;
	LevelInfo info;
	/**
	 * nStep and nTime are the moves and seconds left. wipeBlocks counts every block cleared by
	 * taps or boosters, and nStardust counts rescued pets.
	 */
	public int nStep, nTime, Score, wipeBlocks, nStardust;
	public boolean flagTotaclClear, flagTimeBonus, flagStepBonus;
	// blocks on the board when it was set up (Major 2) and blocks cleared by colour (Major 4)
	int totalBlocks;
	/**
	 * Indexed by colour; goalMainFinish and canContinueGame read only indices 1 to 6.
	 */
	public int[] cleared = new int[7];
	/**
	 * Holds the fraction of a second that tick() has not yet turned into a whole second.
	 */
	float clock;
	boolean brushing;
	int brushColor;
	/**
	 * The tiles of the current stroke in order; the first is the tile the stroke began on, which
	 * is never repainted.
	 */
	Array<Tile> stroke = new Array<Tile>();

	public TargetAgent(GameStage stage) {
		this.stage = stage;
	}

	/**
	 * Starts a round of Var.levelId.
	 */
	public void init() {
		// Var.levelId must be a valid index into Var.levels before this is called.
		info = Var.levels[Var.levelId];
		nStep = info.Step;
		nTime = info.Time;
		Score = wipeBlocks = nStardust = 0;
		flagTotaclClear = flagTimeBonus = flagStepBonus = false;
		Arrays.fill(cleared, 0);
		clock = 0;
		brushing = false;
		stroke.clear();
	}

	public int getScore() {
		return Score;
	}

	public boolean isStillGaming() {
		int status = stage.world.status;
		// Both the playing and the tutorial states count, but a move-limited level (Minor 2) also
		// needs moves left and a timed level (Minor 1) needs seconds left.
		return (status == 3 || status == 10) && (info.Minor != 2 || nStep > 0) && (info.Minor != 1 || nTime > 0);
	}

	public void updateStep() {
		// Only move-limited levels spend moves; the count is not floored at zero, and check()
		// treats any value of zero or below as out of moves.
		if (info.Minor == 2) {
			nStep--;
			stage.mTargetGroup.updateStep(nStep);
		}
	}

	// the clock of a timed level, run by the World while the game runs
	void tick(float delta) {
		if (info.Minor != 1 || nTime <= 0)
			return;
		clock += delta;
		// At most one second comes off per call, and the remainder carries over: two frames of 0.7
		// give 1.4, so one second comes off and 0.4 is kept.
		if (clock >= 1) {
			clock -= 1;
			nTime--;
			stage.mTargetGroup.updateTime(nTime);
			// Each of the last five seconds queues sound 42, and the final second queues sound 43
			// instead.
			if (nTime <= 5)
				stage.world.pendingPlaySound(nTime == 0 ? 43 : 42);
		}
	}

	/**
	 * A tapped group of size tiles, of which blocks are BlockTiles. Groups of 10 and more earn a
	 * bonus.
	 */
	void touchGroup(int size, int blocks) {
		wipeBlocks += blocks;
		// The score grows with the square of the group size: 4 tiles give 160 points with no
		// bonus, while 10 tiles give 1000 points plus a 500 bonus.
		addScore(10 * size * size, size >= 10 ? 50 * size : 0);
	}

	// blocks cleared by a booster or a blast
	void clear(int blocks) {
		wipeBlocks += blocks;
		// Each block is worth a flat 40 points, so a booster that hits no blocks adds nothing and
		// does not touch the panel.
		addScore(40 * blocks, 0);
	}

	public void touchMeteor(int n) {
		clear(n);
	}

	public void touchNebula(int n) {
		clear(n);
	}

	public void touchCross(int n) {
		clear(n);
	}

	public void touchLightWave(int n) {
		clear(n);
	}

	public void touchBomb(int n) {
		clear(n);
	}

	public void touchHammer() {
		clear(1);
	}

	public void touchMagicKey(int n) {
		// Scores 100 per unit of n without adding to wipeBlocks, so it never advances a
		// clear-percentage goal.
		addScore(100 * n, 0);
	}

	// a pet reached the bottom
	public void rescue() {
		nStardust++;
		stage.world.pendingPlaySound(11);
		addScore(500, 0);
	}

	void addScore(int points, int bonus) {
		// A total of zero or below changes nothing and sends no update to the stage.
		if (points + bonus > 0) {
			Score += points + bonus;
			stage.updateScore(points, Score, bonus);
		}
	}

	public void updateColor(int color, int n) {
		// color must be between 0 and 6.
		cleared[color] += n;
		// a clear reaches the panel with its score before its colours: refresh what is left to clear
		stage.mTargetGroup.updateScore(0, Score, 0);
	}

	/**
	 * Coins from coin blocks, kept at once; show pops the coins up.
	 */
	public void updateCoin(int n, boolean show) {
		// The coins are written to the preferences straight away, whatever the outcome of the
		// level; nothing here flushes them.
		GameGlobal.pref.setCoins(GameGlobal.pref.getCoins() + n);
		if (show)
			stage.updateCoin(n);
	}

	int percent() {
		// Integer division rounds down, so 7 of 9 blocks gives 77. A board set up with no blocks
		// counts as fully cleared.
		return totalBlocks == 0 ? 100 : wipeBlocks * 100 / totalBlocks;
	}

	public boolean goalMainFinish() {
		// Major 1 is a score goal, 2 a clear percentage, 3 a number of rescues, and any other
		// value means blocks of each colour.
		switch (info.Major) {
		case 1:
			return Score >= info.Score;
		case 2:
			return percent() >= info.Clear;
		case 3:
			return nStardust >= info.Stardust;
		default:
			for (int c = 1; c <= 6; c++)
				if (cleared[c] < info.Blocks[c])
					return false;
			return true;
		}
	}

	// the second goal when it is a score (Minor 3); moves and seconds are checked as they run out
	boolean minorFinish() {
		return info.Minor != 3 || Score >= info.Score;
	}

	/**
	 * False once what is left on the board can no longer reach the main goal.
	 */
	public boolean canContinueGame() {
		World world = stage.world;
		switch (info.Major) {
		case 2:
			// Cross-multiplies so that no percentage is rounded. With 50 blocks and a Clear of 80,
			// blocks already cleared plus blocks left must reach 40.
			return (wipeBlocks + world.count(0)) * 100 >= info.Clear * totalBlocks;
		case 3:
			// count(-1) counts pets and boxes still on the board, which are the rescues that are
			// still possible.
			return nStardust + world.count(-1) >= info.Stardust;
		case 4:
			for (int c = 1; c <= 6; c++)
				if (cleared[c] + world.count(c) < info.Blocks[c])
					return false;
		}
		// Score goals (Major 1) and other values never stop the game here.
		return true;
	}

	/**
	 * The board has settled during play: decide the level, offer more moves or time, or shuffle.
	 */
	void check() {
		World world = stage.world;
		// Nothing but walls and holes is left, so the level ends even when the goals were not met;
		// this test comes before the win test.
		if (world.count(-2) == 0) {
			flagTotaclClear = true;
			end(goalMainFinish(), minorFinish());
		} else if (goalMainFinish() && minorFinish())
			end(true, true);
		else if (info.Minor == 2 && nStep <= 0)
			stage.checkIfBuyStepToContinue();
		else if (info.Minor == 1 && nTime <= 0)
			stage.checkIfBuyTimeToContinue();
		else if (!world.hasMove()) {
			// Shuffles only when a recolourable tile sits next to a coloured one; otherwise the
			// board is stuck and the level is decided as it stands.
			if (world.canShuffle())
				stage.Shuffle();
			else
				end(goalMainFinish(), minorFinish());
		}
	}

	void end(boolean mainFinish, boolean second) {
		// Leaving status 3 stops World.act from calling tick() and check() again, so each round
		// ends only once.
		stage.world.status = 6;
		stage.finish(mainFinish, second);
	}

	/**
	 * The brush starts on a colour block (absolute row); dragging over the next blocks paints them
	 * in its colour, five blocks at most.
	 */
	public boolean startBrush(int col, int row) {
		World world = stage.world;
		// row is absolute here, unlike onTouchDown, which adds horizon itself.
		if (!world.inScreen(col, row) || !(world.tiles[col][row] instanceof Colorful)
				|| world.tiles[col][row].isSweeping())
			return false;
		stroke.clear();
		stroke.add(world.tiles[col][row]);
		brushColor = ((Colorful) world.tiles[col][row]).getcolor();
		brushing = true;
		return true;
	}

	public void brushTile(float stageX, float stageY) {
		World world = stage.world;
		// Converts stage pixels to a cell of 84 pixels; adding horizon turns the window row into
		// an absolute row. For example, 200 pixels above the board gives row 2 + horizon.
		int col = (int) Math.floor((stageX - world.getX()) / 84);
		int row = (int) Math.floor((stageY - world.getY()) / 84) + world.horizon;
		if (!brushing || !world.inScreen(col, row))
			return;
		Tile tile = world.tiles[col][row], last = stroke.peek();
		// A tile joins the stroke only if it is coloured, not sweeping, not already in the stroke,
		// and orthogonally next to the last tile added, so diagonal steps and backtracking are
		// ignored.
		if (!(tile instanceof Colorful) || tile.isSweeping() || stroke.contains(tile, true)
				|| Math.abs(tile.col - last.col) + Math.abs(tile.row - last.row) != 1)
			return;
		((Colorful) tile).setcolor(brushColor);
		stroke.add(tile);
		world.pendingPlaySound(34);
		// The five includes the start tile, so a stroke paints at most four tiles.
		if (stroke.size >= 5)
			stopBrush();
	}

	/**
	 * Ends the stroke; a stroke that painted anything uses up the brush and a move.
	 */
	public void stopBrush() {
		if (!brushing)
			return;
		brushing = false;
		// A stroke that painted nothing costs neither the brush nor a move.
		if (stroke.size > 1) {
			stage.mPropertyGroup.useProp();
			updateStep();
			stage.mPropertyGroup.unUseProp();
		}
		stroke.clear();
	}

	public boolean isBrushing() {
		return brushing;
	}

	public int getBrushedCount() {
		// Includes the start tile, so 1 means nothing was painted.
		return stroke.size;
	}
}
