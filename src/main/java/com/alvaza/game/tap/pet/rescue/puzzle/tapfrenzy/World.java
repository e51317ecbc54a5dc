/*
 * Holds the grid and drives it one frame at a time. setup() builds tiles from the map and gives
 * TargetAgent its block total; onTouchDown sweeps a group and reports scores and colours to the
 * agent. Each act() plays the queued sounds, runs the agent's clock, animates tiles, drops
 * finished sweeps, then runs fall() and shift() and slides every tile toward its cell. Only when
 * nothing moves does it scroll the window toward top(), and once that is done it lets the agent
 * check the board. The status value is shared with TargetAgent and the stage, which both change
 * it.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.AeroliteTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.BlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.BombTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.BoxTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.BrushTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.CoinBlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.ColorReader;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Colorful;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.LightingBlockTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.Tile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TileManager;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TransparentTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.TransparentWoodTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.WoodFakeTile;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tile.WoodTile;

/**
 * The board: Width x Height cells of 84 pixels, tiles[col][row] with row 0 at the bottom, seen
 * through a window of 9 rows from row horizon up. Tapped groups and boosters sweep tiles; swept
 * tiles go, the rest fall (walls, holes and aerolites stay put), empty columns close to the left
 * and the window follows the top of the pile. Status: 0 just set up, 1 waiting for Begin (goal
 * banner), 3 playing, 6 decided, 7 out of time declined, 8 paused, 9 out of moves declined, 10
 * tutorial.
 */
public class World extends Group {
	/**
	 * Neighbour offsets: right, left, up, down.
	 */
	public static int[][] dir = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

	public int status, horizon, Width, Height;
	public Tile[][] tiles;
	/**
	 * The distinct colours of the level, in the order the columns are read at setup.
	 */
	public int[] color;
	public TargetAgent agent;
	/**
	 * Set when a sweep finishes, and consumed later in the same act().
	 */
	public boolean fallFlag, shiftFlag;
	// bottom of the window in board pixels, moving toward horizon * 84
	float view;
	/**
	 * Sound ids wait here until the start of the next act(); each id appears once.
	 */
	IntArray sounds = new IntArray();
	Array<ParticleEffect> effects = new Array<ParticleEffect>();

	/**
	 * Reads the level from the map's first tile layer (cell tile id = tile id, see TileManager).
	 * The palette is the colours of the coloured tiles.
	 */
	public void setup(TiledMap map, TargetAgent agent) {
		this.agent = agent;
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(0);
		Width = layer.getWidth();
		Height = layer.getHeight();
		tiles = new Tile[Width][Height];
		horizon = 0;
		view = 0;
		IntArray palette = new IntArray();
		for (int i = 0; i < Width; i++)
			for (int j = 0; j < Height; j++) {
				TiledMapTileLayer.Cell cell = layer.getCell(i, j);
				if (cell == null)
					continue;
				Tile tile = tiles[i][j] = NewTile(cell.getTile().getId(), i, j);
				if (tile instanceof ColorReader && !palette.contains(((ColorReader) tile).getcolor()))
					palette.add(((ColorReader) tile).getcolor());
			}
		// The map is disposed here, so the caller must not use it afterwards.
		map.dispose();
		color = palette.toArray();
		// Counted before any sweep, so the total covers every block the level starts with.
		agent.totalBlocks = count(0);
		horizon = top();
		// view starts at 0, so this moves the window, and every tile's y, straight to the starting
		// rows. With the pile's top at row 20 and Height 30, horizon becomes 12 and view 1008.
		scroll(horizon * 84 - view);
		status = 0;
		fallFlag = shiftFlag = false;
		sounds.clear();
		effects.clear();
		clearChildren();
		// 756 pixels is the nine visible rows of 84 pixels.
		setSize(Width * 84, 756);
	}

	public void Begin() {
		status = 3;
	}

	public Tile NewTile(int id, int col, int row) {
		Tile tile;
		// The tests are ordered: each range test below only sees ids that no earlier test has
		// taken.
		if (id <= 6) {
			BlockTile block = new BlockTile();
			block.init(col, row, id, new TextureRegionDrawable(Resource.getInstance().getTile(id)));
			tile = block;
		} else if (id == TileManager.BOMB)
			tile = new BombTile(col, row, id);
		else if (id == TileManager.LIGHTING)
			tile = new LightingBlockTile(col, row, id);
		else if (id == TileManager.PET)
			tile = new TransparentTile(col, row, id);
		else if (id < TileManager.AEROLITE)
			tile = new BrushTile(col, row, id);
		else if (id == TileManager.AEROLITE)
			tile = new AeroliteTile(col, row, id);
		else if (id < TileManager.WOOD)
			tile = new WoodFakeTile(col, row, id - 40, id);
		else if (id == TileManager.SOLID)
			tile = new TransparentWoodTile(col, row, id);
		else if (id >= 350 && id <= 355)
			tile = new CoinBlockTile(col, row, id, new TextureRegionDrawable(Resource.getInstance().getTile(id - 349)));
		else if (id >= 600 && id < TileManager.SOLID)
			tile = new BoxTile(col, row, id);
		else
			tile = new WoodTile(col, row, 0, id);
		// y is measured in window pixels, so it is offset by view.
		tile.y = row * 84 - view;
		return tile;
	}

	// tiles that never fall: walls, holes and locked aerolites
	static boolean fixed(Tile tile) {
		return tile instanceof WoodTile || tile instanceof TransparentWoodTile || tile instanceof AeroliteTile;
	}

	public boolean inScreen(int col, int row) {
		// The window covers rows horizon to horizon + 8, cut off at the top of the board.
		return col >= 0 && col < Width && row >= horizon && row < horizon + 9 && row < Height;
	}

	// a visible tile that can take part in a move now
	Tile ready(int col, int row) {
		if (!inScreen(col, row))
			return null;
		Tile tile = tiles[col][row];
		// Status bit 1 marks a tile that is still falling; fall() sets it and act() clears it on
		// landing. Falling, sweeping and empty cells cannot take part in a move.
		return tile == null || tile.isSweeping() || (tile.status & 1) != 0 ? null : tile;
	}

	static int colorOf(Tile tile) {
		return tile instanceof ColorReader ? ((ColorReader) tile).getcolor() : 0;
	}

	/**
	 * A tap on a visible cell: a tile that reacts itself (a bomb), or the group of two or more
	 * same-coloured tiles it belongs to, which is cleared together with the crates and lightning
	 * blocks beside it. True when that made a move.
	 */
	public boolean onTouchDown(int col, int row) {
		// row is a window row here; adding horizon makes it absolute.
		Tile tile = ready(col, row + horizon);
		if (tile == null)
			return false;
		if (tile.click(this))
			return true;
		int c = colorOf(tile);
		if (c == 0)
			return false;
		Array<Tile> group = new Array<Tile>();
		group.add(tile);
		// A breadth-first flood: the array grows while it is walked, so k reaches every tile added
		// later.
		for (int k = 0; k < group.size; k++)
			for (int[] d : dir) {
				Tile next = ready(group.get(k).col + d[0], group.get(k).row + d[1]);
				if (next != null && colorOf(next) == c && !group.contains(next, true))
					group.add(next);
			}
		// A lone tile is not a move, and because nothing has been swept yet, the board is left
		// unchanged.
		if (group.size < 2)
			return false;
		int blocks = 0, coins = 0;
		for (Tile t : group) {
			sweep(t);
			if (t instanceof BlockTile)
				blocks++;
			if (t instanceof CoinBlockTile)
				coins++;
			// Crates and lightning blocks next to any tile of the group are swept with it, even
			// though they have a different colour.
			for (int[] d : dir) {
				Tile next = ready(t.col + d[0], t.row + d[1]);
				if (next instanceof WoodFakeTile || next instanceof LightingBlockTile)
					sweep(next);
			}
		}
		pendingPlaySound(28);
		agent.touchGroup(group.size, blocks);
		// Called after touchGroup, so the refresh in updateColor shows the new score. Only plain
		// blocks count toward the colour goal.
		agent.updateColor(c, blocks);
		if (coins > 0)
			agent.updateCoin(coins, true);
		return true;
	}

	void sweep(Tile tile) {
		// Bit 4 is set before Wipe, so the tile already counts as taken while it reacts.
		tile.status |= 4;
		tile.Wipe(this);
	}

	/**
	 * Queues a sound for the next act, so a sound asked for several times in a frame plays once.
	 */
	public void pendingPlaySound(int sound) {
		if (!sounds.contains(sound))
			sounds.add(sound);
	}

	/**
	 * A board effect (a particle: 1-6 coin block by colour, 25 light wave, 26 bomb, 28 cross)
	 * centred on a cell (absolute row).
	 */
	public void play(int col, int row, int effect) {
		ParticleEffect particle = new ParticleEffect(Resource.getInstance().getParticle(effect));
		// Converts to window pixels by subtracting horizon from the absolute row, then centres the
		// effect in the 84-pixel cell.
		particle.setPosition(col * 84 + 42, (row - horizon) * 84 + 42);
		particle.start();
		effects.add(particle);
	}

	// the tap of a booster that has no target there (visible row)
	public void playForbidden(int col, int row) {
		// Only queues sound 15; col and row do not affect it.
		pendingPlaySound(15);
	}

	// visible tiles that are not sweeping nor falling
	Array<Tile> visible() {
		Array<Tile> list = new Array<Tile>();
		for (int i = 0; i < Width; i++)
			for (int j = horizon; j < horizon + 9 && j < Height; j++)
				if (ready(i, j) != null)
					list.add(tiles[i][j]);
		return list;
	}

	boolean hasMove() {
		for (Tile tile : visible()) {
			// A bomb can always be tapped by itself, so it counts as a move.
			if (tile instanceof BombTile)
				return true;
			for (int[] d : dir) {
				Tile next = ready(tile.col + d[0], tile.row + d[1]);
				// A move is two orthogonally adjacent ready tiles with the same non-zero colour.
				if (colorOf(tile) != 0 && next != null && colorOf(next) == colorOf(tile))
					return true;
			}
		}
		return false;
	}

	// a recolourable tile beside a coloured one: a shuffle can then always make a move
	boolean canShuffle() {
		return pair() != null;
	}

	Tile[] pair() {
		for (Tile tile : visible())
			for (int[] d : dir) {
				Tile next = ready(tile.col + d[0], tile.row + d[1]);
				// colorOf(null) is 0, so empty or unready neighbours never form a pair.
				if (tile instanceof Colorful && colorOf(next) != 0)
					return new Tile[] { tile, next };
			}
		return null;
	}

	/**
	 * Deals the colours of the visible recolourable tiles anew until a move exists; failing that,
	 * paints one of them like its neighbour.
	 */
	public void Shuffle() {
		Array<Tile> list = new Array<Tile>();
		IntArray colors = new IntArray();
		for (Tile tile : visible())
			if (tile instanceof Colorful) {
				list.add(tile);
				colors.add(colorOf(tile));
			}
		// Reshuffles at most 10 times and stops as soon as a move exists; if one already existed,
		// the colours stay as they are.
		for (int k = 0; k < 10 && !hasMove(); k++) {
			colors.shuffle();
			for (int i = 0; i < list.size; i++)
				((Colorful) list.get(i)).setcolor(colors.get(i));
		}
		Tile[] pair = pair();
		// As a last resort, gives the recolourable tile its neighbour's colour, so the two now
		// match.
		if (!hasMove() && pair != null)
			((Colorful) pair[0]).setcolor(colorOf(pair[1]));
	}

	/**
	 * Tiles on the board: -2 all that are not walls or holes, -1 pets and boxes, 0 blocks, 1-6
	 * blocks of that colour.
	 */
	int count(int what) {
		int n = 0;
		for (int i = 0; i < Width; i++)
			for (Tile tile : tiles[i]) {
				if (tile == null || tile.isSweeping())
					continue;
				// Sweeping tiles never count. Mode -2 leaves out only walls and holes, so
				// aerolites count as tiles still to clear.
				if (what == -2 ? !(tile instanceof WoodTile || tile instanceof TransparentWoodTile)
						: what == -1 ? tile instanceof TransparentTile || tile instanceof BoxTile
						: tile instanceof BlockTile && (what == 0 || colorOf(tile) == what))
					n++;
			}
		return n;
	}

	// the window's lowest row that shows the top of the pile
	int top() {
		int top = 0;
		for (int i = 0; i < Width; i++)
			for (int j = 0; j < Height; j++)
				if (tiles[i][j] != null && !fixed(tiles[i][j]))
					top = Math.max(top, j);
		// Finds the highest row holding a tile that can fall, then picks the window start that
		// puts it in the window's top row, kept between 0 and Height - 9. Example: a top at row 5
		// gives 0, and a top at row 20 with Height 30 gives 12.
		return Math.max(0, Math.min(top - 8, Height - 9));
	}

	void scroll(float by) {
		// Tiles shift down by the same amount that view rises, so their screen position matches
		// the new window.
		view += by;
		for (Tile[] column : tiles)
			for (Tile tile : column)
				if (tile != null)
					tile.y -= by;
	}

	// moves each tile down to the lowest free cell above a fixed or sweeping tile
	void fall() {
		for (int i = 0; i < Width; i++) {
			// free is the lowest cell the next tile can drop to; a fixed or sweeping tile becomes
			// a floor for the tiles above it. Example: a block at 0, a gap at 1, a wall at 2 and a
			// block at 4 moves that block down to 3.
			int free = 0;
			for (int j = 0; j < Height; j++) {
				Tile tile = tiles[i][j];
				if (tile == null)
					continue;
				if (fixed(tile) || tile.isSweeping()) {
					free = j + 1;
					continue;
				}
				if (free != j) {
					tiles[i][free] = tile;
					tiles[i][j] = null;
					tile.row = free;
					// Only the cell changes here; act() slides y down and clears bit 1 when the
					// tile lands.
					tile.status |= 1;
				}
				free++;
			}
		}
	}

	// closes empty columns toward the left; columns with walls, holes or aerolites stay put
	void shift() {
		// A column holding a fixed tile stays where it is and acts as a barrier, so later columns
		// only close up toward it.
		int free = 0;
		for (int i = 0; i < Width; i++) {
			boolean empty = true, stay = false;
			for (Tile tile : tiles[i]) {
				empty &= tile == null;
				stay |= tile != null && fixed(tile);
			}
			if (stay)
				free = i + 1;
			if (empty || stay)
				continue;
			if (free != i) {
				tiles[free] = tiles[i];
				// A fresh empty column is left behind; the tiles moved get a new col, and act()
				// slides their x across.
				tiles[i] = new Tile[Height];
				for (Tile tile : tiles[free])
					if (tile != null)
						tile.col = free;
			}
			free++;
		}
	}

	@Override
	public void act(float delta) {
		for (int i = 0; i < sounds.size; i++)
			Resource.getInstance().playSound(sounds.get(i));
		sounds.clear();
		// The first frame after setup shows the goal banner, and the game waits in status 1 until
		// Begin().
		if (status == 0) {
			status = 1;
			agent.stage.showTarget();
		}
		// While paused, nothing moves, but the sounds queued before this return still play.
		if (status == 8)
			return;
		// end() sets status 6, so this branch runs only once.
		if (status == 9)
			agent.end(agent.goalMainFinish(), false);
		if (status == 3)
			agent.tick(delta);
		super.act(delta);
		for (int i = effects.size - 1; i >= 0; i--) {
			effects.get(i).update(delta);
			if (effects.get(i).isComplete())
				effects.removeIndex(i);
		}
		boolean busy = false;
		for (int i = 0; i < Width; i++)
			for (int j = 0; j < Height; j++) {
				Tile tile = tiles[i][j];
				if (tile == null)
					continue;
				tile.act(this, delta);
				// Any sweep still playing keeps the board busy; a finished one frees its cell and
				// triggers fall() and shift().
				if (tile.isSweeping()) {
					busy = true;
					if (tile.isSweepFinish()) {
						tiles[i][j] = null;
						tile.sweepEnd(this);
						fallFlag = shiftFlag = true;
					}
				}
			}
		if (fallFlag) {
			fallFlag = false;
			fall();
		}
		if (shiftFlag) {
			shiftFlag = false;
			shift();
		}
		for (Tile[] column : tiles)
			for (Tile tile : column) {
				if (tile == null)
					continue;
				// The tile's target position in window pixels. Sideways moves run at 600 pixels
				// per second either way, falls at 900 per second, and a tile at or below its
				// target snaps to it.
				float x = tile.col * 84, y = tile.row * 84 - view;
				if (tile.x != x) {
					tile.x = tile.x < x ? Math.min(x, tile.x + 600 * delta) : Math.max(x, tile.x - 600 * delta);
					busy = true;
				}
				if (tile.y > y) {
					tile.y = Math.max(y, tile.y - 900 * delta);
					busy = true;
				} else {
					tile.y = y;
					// Landing clears the falling bit and calls fallEnd; that frame still counts as
					// busy.
					if ((tile.status & 1) != 0) {
						tile.status &= ~1;
						tile.fallEnd(this);
						busy = true;
					}
				}
			}
		// The window neither scrolls nor checks until every tile has settled.
		if (busy)
			return;
		float target = top() * 84;
		if (view != target) {
			// Scrolls at most 600 pixels per second. horizon rounds view up, so a partly visible
			// bottom row is not playable: a view of 90 gives horizon 2.
			scroll(target > view ? Math.min(target - view, 600 * delta) : Math.max(target - view, -600 * delta));
			horizon = (int) Math.ceil(view / 84);
		} else if (status == 3 && getChildren().size == 0 && !agent.isBrushing())
			agent.check();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		applyTransform(batch, computeTransform());
		batch.setColor(1, 1, 1, parentAlpha);
		for (Tile[] column : tiles)
			for (Tile tile : column)
				if (tile != null && tile.y > -84 && tile.y < 756) {
					if (tile instanceof WoodTile)
						batch.draw(((WoodTile) tile).getTexture(), tile.x, tile.y, 84, 84);
					else
						tile.draw((SpriteBatch) batch);
				}
		for (ParticleEffect particle : effects)
			particle.draw(batch);
		batch.setColor(1, 1, 1, parentAlpha);
		drawChildren(batch, parentAlpha);
		resetTransform(batch);
	}

	public void dispose() {
		clearChildren();
		effects.clear();
		// Leaves an empty board, so act() and draw() loop over nothing.
		tiles = new Tile[0][0];
		Width = Height = 0;
	}
}
