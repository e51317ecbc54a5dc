/*
 * A central asset cache. One lazily built instance owns an AssetManager that can also load Xfl
 * animation files. Loaders queue atlases, animations, music and sounds; the loading stage calls
 * update each frame until all are loaded; then the set methods copy the loaded assets into arrays
 * indexed by id, which the getters read. Dispose frees everything at once and drops the instance,
 * so the next getInstance builds a new manager and loads the loading atlases again.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import java.util.HashMap;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodleapp.animation.FAnimation;
import com.doodleapp.animation.xfl.Xfl;
import com.doodleapp.animation.xfl.XflLoader;

/**
 * Loads the game's atlases, animations, music, sounds and particles through one AssetManager and
 * hands them out by file name or by the id tables below.
 */
public class Resource {
	// Atlas index as the callers pass it. 0, 3 and 4 are loaded on the menu and the level map, 1
	// always, 2 and 5 only in a game; 4 stays loaded on GameLevelUpStage.
	static final String[] ATLAS = { "ui/Pre.pack", "ui/Always.pack", "ui/Game.pack", "ui/Luminance.pack",
			"ui/building.atlas", "world/first.pack" };
	// Indexed by Tile.priority().
	static final String[] TILE_ATLAS = { "world/wood.atlas", "world/first.pack", "world/second.pack", "world/third.pack" };
	// Colours 1 to 6 of the board, as the animation files name them.
	static final String[] COLOUR = { "red", "yellow", "blue", "green", "purple", "orange" };
	/**
	 * Maps a music id to a file under sound/, without ".ogg". Null ids have no track, so getMusic
	 * returns null for them.
	 */
	static final String[] MUSIC = { null, "m_startmenu", "m_level_air", "m_level_earth", "m_level_fire",
			"m_level_water", "m_level_time", "m_100percent", "m_failed_short", "m_win", "m_failed_long", "m_unlock" };
	/**
	 * Maps a sound id to a file under sound/. Null ids have no sound and are never loaded, so
	 * playSound must not be given one.
	 */
	static final String[] SOUND = { null, null, "fx_Bomb2", "fx_Clamp", null, "fx_Meteor2", "fx_Nebula", "fx_box",
			"fx_button", "fx_cloud", "fx_coins", "fx_collect 1", "fx_collect 2", "fx_crossStar1", "fx_crossStar2",
			"fx_forbidden", "fx_hammer", "fx_iceBlock", "fx_land", "fx_lightWave", "fx_grid", "fx_lockedAerolite",
			"fx_magicKey", "fx_menu_object1", "fx_menu_object2", "fx_menu_popout", "fx_menu_star", "fx_more",
			"fx_move", null, "fx_percent2", "fx_pop", "fx_purcased", "fx_score", "fx_waterDye1", "fx_waterDye2", null,
			"fx_levelComplete", "fx_woodBox", "fx_SpinRun", "fx_SpinWin", "fx_purchasedShop", "fx_timer", "fx_timeup" };
	static final String SPARK = "particle/spark.p", BURST = "particle/burst.p";
	static final String LOADING = "loading/loading.atlas", BG_LOADING = "loading/bgLoading.atlas";
	// FAnimation id -> file under animation/, without ".xfl".
	static final String[] ANIMATION = new String[85];
	static {
		// Ids not listed here stay null; setFAnimation skips them, so getFAnimation returns null
		// for them.
		String[] a = ANIMATION;
		a[0] = "heart";
		a[13] = "coins_block";
		a[14] = "ice";
		a[15] = "block_white";
		a[22] = "lock";
		a[23] = "key";
		a[24] = "bomb";
		a[25] = "cross_star2";
		a[40] = "light_wave";
		a[41] = "light_wave3";
		a[42] = "light";
		a[47] = "hummer";
		a[48] = "clamp";
		a[49] = "meteor";
		a[72] = "cross_star";
		// Each per-colour id is a base plus the colour index. Example: c = 2 (blue) gives a[3]
		// double_blue, a[18] block_blue and a[28] zodiacal_blue.
		for (int c = 0; c < 6; c++) {
			a[1 + c] = "double_" + COLOUR[c];
			a[16 + c] = "block_" + COLOUR[c];
			a[26 + c] = "zodiacal_" + COLOUR[c];
			a[32 + c] = "nebula_" + COLOUR[c];
			a[50 + c] = "color_bomb_" + COLOUR[c];
			a[56 + c] = "color_bomb_" + COLOUR[c] + "2";
			a[73 + c] = "water_dye_" + COLOUR[c];
			a[79 + c] = "water_dye_" + COLOUR[c] + "2";
		}
	}

	/**
	 * Built by the first getInstance call; Dispose sets it back to null.
	 */
	private static Resource instance;

	/**
	 * Loaded in the constructor, so a loading screen can draw before anything else is ready.
	 */
	public TextureAtlas loading;
	public TextureAtlas bgLoading;

	AssetManager manager;
	Music[] music;
	Sound[] sound;
	/**
	 * 33 slots, most of them left null; only the ids that setParticleCommon and setParticle set
	 * are filled.
	 */
	ParticleEffect[] particle = new ParticleEffect[33];
	FAnimation[] fAnimation = new FAnimation[ANIMATION.length];
	/**
	 * Indexed by colour number.
	 */
	TextureRegion[] tile;
	TextureRegion[] wood;

	private Resource() {
		FileHandleResolver resolver = new InternalFileHandleResolver();
		manager = new AssetManager(resolver);
		// Without this loader, asking the manager to load Xfl.class would fail because it has no
		// loader for that type.
		manager.setLoader(Xfl.class, new XflLoader(resolver));
		// Blocks until both loading atlases are loaded, so they can be used as soon as the
		// constructor returns.
		loading = loadNow(LOADING, TextureAtlas.class);
		bgLoading = loadNow(BG_LOADING, TextureAtlas.class);
	}

	public static Resource getInstance() {
		if (instance == null) {
			instance = new Resource();
		}
		return instance;
	}

	public static void Dispose() {
		if (instance != null) {
			// Frees every asset the manager loaded. Any music, sound or region that a caller still
			// holds is unusable afterwards.
			instance.manager.dispose();
			instance = null;
		}
	}

	private <T> T loadNow(String file, Class<T> type) {
		// A file that is already loaded skips the queue. finishLoadingAsset then waits only for
		// this one file, and other queued files are left to update.
		if (!manager.isLoaded(file, type)) {
			manager.load(file, type);
		}
		return manager.finishLoadingAsset(file);
	}

	/**
	 * Called once a frame by the loading stage: loads what the loaders queued for up to 16 ms and
	 * returns true once all of it is loaded.
	 */
	public boolean update() {
		return manager.update(16);
	}

	// Queued once: a file asked for again while it is queued or loaded keeps a single reference, so
	// one unloadAtlas frees it.
	public void loadAtlas(String file) {
		if (!manager.contains(file)) {
			manager.load(file, TextureAtlas.class);
		}
	}

	// The loaders free every background and Luminance.pack whether or not it was loaded.
	public void unloadAtlas(String file) {
		if (manager.contains(file)) {
			manager.unload(file);
		}
	}

	public TextureAtlas getAtlas(String file) {
		return manager.get(file, TextureAtlas.class);
	}

	public void loadFAnimation(String file) {
		// Like loadAtlas, the file is queued only if the manager does not know it yet.
		if (!manager.contains(file)) {
			manager.load(file, Xfl.class);
		}
	}

	public void loadMusic(String file) {
		// There is no contains check here, unlike loadAtlas. Asking again for a file that is
		// already loaded raises its reference count.
		manager.load(file, Music.class);
	}

	public void loadSound(String file) {
		manager.load(file, Sound.class);
	}

	public void setMusic() {
		// Run this only after the music files have loaded; manager.get throws for a file that is
		// not loaded.
		music = new Music[MUSIC.length];
		for (int i = 0; i < MUSIC.length; i++) {
			if (MUSIC[i] != null) {
				// The path is sound/<name>.ogg, so id 1 gives sound/m_startmenu.ogg.
				music[i] = manager.get("sound/" + MUSIC[i] + ".ogg", Music.class);
			}
		}
	}

	public void setSound() {
		sound = new Sound[SOUND.length];
		for (int i = 0; i < SOUND.length; i++) {
			if (SOUND[i] != null) {
				// Example: id 8 gives sound/fx_button.ogg.
				sound[i] = manager.get("sound/" + SOUND[i] + ".ogg", Sound.class);
			}
		}
	}

	// Success fireworks (6) and the prop-buy sparkle (32).
	public void setParticleCommon() {
		ParticleEffect spark = loadNow(SPARK, ParticleEffect.class);
		// Both ids return the same ParticleEffect object.
		particle[6] = spark;
		particle[32] = spark;
	}

	// Board effects: coin block cleared by colour (1 to 6), light wave (25), bomb (26), cross (28).
	public void setParticle() {
		ParticleEffect spark = loadNow(SPARK, ParticleEffect.class);
		ParticleEffect burst = loadNow(BURST, ParticleEffect.class);
		// Ids 1 to 6 all return the same spark object, and 25, 26 and 28 all return the same burst
		// object.
		for (int i = 1; i <= 6; i++) {
			particle[i] = spark;
		}
		particle[25] = burst;
		particle[26] = burst;
		particle[28] = burst;
	}

	// Block pictures by colour: region "block", index 1 to 6, of tile atlas 1.
	public void setTileMask() {
		TextureAtlas atlas = getTileAtlas(1);
		// One slot more than there are colours, so a colour number indexes the array directly;
		// slot 0 stays null here.
		tile = new TextureRegion[COLOUR.length + 1];
		for (int c = 1; c <= COLOUR.length; c++) {
			tile[c] = atlas.findRegion("block", c);
		}
	}

	// Wood pictures by colour: region "wood", index 0 to 6, of world/wood.atlas.
	public void setTileWood() {
		TextureAtlas atlas = getTileAtlas(0);
		wood = new TextureRegion[COLOUR.length + 1];
		// Here slot 0 is filled as well, from the wood region with index 0.
		for (int c = 0; c <= COLOUR.length; c++) {
			wood[c] = atlas.findRegion("wood", c);
		}
	}

	// Rebuilt on each entry to a game, so frame durations that callers changed start fresh.
	public void setFAnimation() {
		for (int i = 0; i < ANIMATION.length; i++) {
			if (ANIMATION[i] != null) {
				// Each call builds new FAnimation objects; any a caller kept from before keep
				// their own state.
				fAnimation[i] = buildFAnimation(ANIMATION[i]);
			}
		}
	}

	private FAnimation buildFAnimation(String name) {
		// The xfl file names its atlas, and getAtlas throws unless that atlas is already loaded.
		Xfl xfl = getFAnimation("animation/" + name + ".xfl");
		TextureAtlas atlas = getAtlas(xfl.atlas);
		HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
		for (String frame : xfl.frames) {
			regions.put(frame, atlas.findRegion(frame));
		}
		// xfl.frames must not be empty. The first frame's size becomes the animation's size, so a
		// 64x48 first region gives 64 by 48. A frame name missing from the atlas maps to null.
		TextureRegion first = regions.get(xfl.frames[0]);
		return new FAnimation(xfl, regions, first.getRegionWidth(), first.getRegionHeight(), 0);
	}

	public TextureRegion getTextureRegion(int atlas, String name) {
		// The int indexes ATLAS, so 1 means ui/Always.pack; that atlas must be loaded.
		return getAtlas(ATLAS[atlas]).findRegion(name);
	}

	public TextureRegion getTextureRegion(int atlas, String name, int index) {
		return getAtlas(ATLAS[atlas]).findRegion(name, index);
	}

	public Image getImage(int atlas, String name) {
		return new Image(getTextureRegion(atlas, name));
	}

	public Image getImage(int atlas, String name, int index) {
		return new Image(getTextureRegion(atlas, name, index));
	}

	public NinePatch getPatch(int atlas, String name) {
		return getAtlas(ATLAS[atlas]).createPatch(name);
	}

	public TextureRegionDrawable getTextureRegionDrawable(int atlas, String name) {
		return new TextureRegionDrawable(getTextureRegion(atlas, name));
	}

	// A prop's icon is the atlas 1 region its PropInfo names.
	public TextureRegionDrawable getPropDrawable(int propId) {
		// The prop id indexes Var.props.
		return getTextureRegionDrawable(1, Var.props[propId].resource);
	}

	// Shared per id, as setFAnimation built it.
	public FAnimation getFAnimation(int index) {
		return fAnimation[index];
	}

	public Xfl getFAnimation(String file) {
		return manager.get(file, Xfl.class);
	}

	public Music getMusic(int index) {
		// setMusic must have run first, or the array is still null.
		return music[index];
	}

	public Sound getSound(int index) {
		return sound[index];
	}

	public void playSound(int index) {
		if (GameGlobal.pref.isSoundEffectsEnabled()) {
			// With sound effects turned off, nothing plays. The index must name a sound that
			// setSound has filled.
			sound[index].play();
		}
	}

	public ParticleEffect getParticle(int index) {
		return particle[index];
	}

	public TextureRegion getTile(int color) {
		return tile[color];
	}

	public TextureAtlas getTileAtlas(int priority) {
		// priority indexes TILE_ATLAS: 0 is world/wood.atlas and 1 is world/first.pack.
		return getAtlas(TILE_ATLAS[priority]);
	}

	public TextureRegion getWoodTile(int color, int property) {
		return wood[color];
	}
}
