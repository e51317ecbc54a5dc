/*
 * Loads the assets used across the game at startup, then opens the main menu. Load sends atlas,
 * .xfl animation, music and sound requests to the Resource singleton, and skips Luminance.pack
 * when GameGlobal.isGalaxY() is true. AfterLoad calls setMusic, setSound and setParticleCommon on
 * Resource, installs the main stage over the bg_guanka background, starts music with setMusic(1,
 * true) and calls showFullScreenAds(false). Unload is empty, so nothing requested here is released
 * by this class.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

public class InitLoader implements Loader {
    public InitLoader() {
    }

    public void Load() {
        // The instance is fetched once, and every request below goes to this same singleton.
        Resource res = Resource.getInstance();
        // building.atlas is also requested by Game2LevelSelectLoader and GameLevelUpLoader, and
        // LevelSelect2GameLoader.Unload releases it, so it is not held for the whole session.
        res.loadAtlas("ui/building.atlas");
        // This matches the guard in Game2LevelSelectLoader.Load, so both paths request the
        // optional Luminance.pack under the same condition.
        if (!GameGlobal.isGalaxY()) {
            res.loadAtlas("ui/Luminance.pack");
        }
        // Plain blocks come in seven colours. The colour bomb, double, nebula, water dye and
        // zodiacal families each cover six colours without white. Colour bomb and water dye also
        // load a second file per colour, suffixed 2.
        res.loadFAnimation("animation/heart.xfl");
        res.loadFAnimation("animation/block_blue.xfl");
        res.loadFAnimation("animation/block_blue.xfl");
        res.loadFAnimation("animation/block_green.xfl");
        res.loadFAnimation("animation/block_orange.xfl");
        res.loadFAnimation("animation/block_purple.xfl");
        res.loadFAnimation("animation/block_red.xfl");
        res.loadFAnimation("animation/block_white.xfl");
        res.loadFAnimation("animation/block_yellow.xfl");
        res.loadFAnimation("animation/bomb.xfl");
        res.loadFAnimation("animation/clamp.xfl");
        res.loadFAnimation("animation/coins_block.xfl");
        res.loadFAnimation("animation/color_bomb_blue.xfl");
        res.loadFAnimation("animation/color_bomb_blue2.xfl");
        res.loadFAnimation("animation/color_bomb_green.xfl");
        res.loadFAnimation("animation/color_bomb_green2.xfl");
        res.loadFAnimation("animation/color_bomb_orange.xfl");
        res.loadFAnimation("animation/color_bomb_orange2.xfl");
        res.loadFAnimation("animation/color_bomb_purple.xfl");
        res.loadFAnimation("animation/color_bomb_purple2.xfl");
        res.loadFAnimation("animation/color_bomb_red.xfl");
        res.loadFAnimation("animation/color_bomb_red2.xfl");
        res.loadFAnimation("animation/color_bomb_yellow.xfl");
        res.loadFAnimation("animation/color_bomb_yellow2.xfl");
        res.loadFAnimation("animation/cross_star.xfl");
        res.loadFAnimation("animation/cross_star2.xfl");
        res.loadFAnimation("animation/double_blue.xfl");
        res.loadFAnimation("animation/double_green.xfl");
        res.loadFAnimation("animation/double_orange.xfl");
        res.loadFAnimation("animation/double_purple.xfl");
        res.loadFAnimation("animation/double_red.xfl");
        res.loadFAnimation("animation/double_yellow.xfl");
        res.loadFAnimation("animation/hummer.xfl");
        res.loadFAnimation("animation/ice.xfl");
        res.loadFAnimation("animation/key.xfl");
        res.loadFAnimation("animation/light_wave.xfl");
        res.loadFAnimation("animation/light_wave3.xfl");
        res.loadFAnimation("animation/lock.xfl");
        res.loadFAnimation("animation/meteor.xfl");
        res.loadFAnimation("animation/nebula_blue.xfl");
        res.loadFAnimation("animation/nebula_green.xfl");
        res.loadFAnimation("animation/nebula_orange.xfl");
        res.loadFAnimation("animation/nebula_purple.xfl");
        res.loadFAnimation("animation/nebula_red.xfl");
        res.loadFAnimation("animation/nebula_yellow.xfl");
        res.loadFAnimation("animation/water_dye_blue.xfl");
        res.loadFAnimation("animation/water_dye_blue2.xfl");
        res.loadFAnimation("animation/water_dye_green.xfl");
        res.loadFAnimation("animation/water_dye_green2.xfl");
        res.loadFAnimation("animation/water_dye_orange.xfl");
        res.loadFAnimation("animation/water_dye_orange2.xfl");
        res.loadFAnimation("animation/water_dye_purple.xfl");
        res.loadFAnimation("animation/water_dye_purple2.xfl");
        res.loadFAnimation("animation/water_dye_red.xfl");
        res.loadFAnimation("animation/water_dye_red2.xfl");
        res.loadFAnimation("animation/water_dye_yellow.xfl");
        res.loadFAnimation("animation/water_dye_yellow2.xfl");
        res.loadFAnimation("animation/zodiacal_blue.xfl");
        res.loadFAnimation("animation/zodiacal_green.xfl");
        res.loadFAnimation("animation/zodiacal_orange.xfl");
        res.loadFAnimation("animation/zodiacal_purple.xfl");
        res.loadFAnimation("animation/zodiacal_red.xfl");
        res.loadFAnimation("animation/zodiacal_yellow.xfl");
        // light.xfl is requested after the colour families, apart from light_wave and light_wave3
        // above.
        res.loadFAnimation("animation/light.xfl");
        // Five m_level_ tracks come first, then six more music files; all of them go through
        // loadMusic rather than loadSound.
        res.loadMusic("sound/m_level_air.ogg");
        res.loadMusic("sound/m_level_earth.ogg");
        res.loadMusic("sound/m_level_fire.ogg");
        res.loadMusic("sound/m_level_time.ogg");
        res.loadMusic("sound/m_level_water.ogg");
        res.loadMusic("sound/m_100percent.ogg");
        res.loadMusic("sound/m_failed_long.ogg");
        res.loadMusic("sound/m_failed_short.ogg");
        res.loadMusic("sound/m_startmenu.ogg");
        res.loadMusic("sound/m_unlock.ogg");
        res.loadMusic("sound/m_win.ogg");
        // Paths must match the asset files exactly, including the spaces in "fx_collect 1.ogg" and
        // "fx_collect 2.ogg", so renaming a file means changing its string here.
        res.loadSound("sound/fx_Bomb2.ogg");
        res.loadSound("sound/fx_Clamp.ogg");
        res.loadSound("sound/fx_Meteor2.ogg");
        res.loadSound("sound/fx_Nebula.ogg");
        res.loadSound("sound/fx_box.ogg");
        res.loadSound("sound/fx_button.ogg");
        res.loadSound("sound/fx_cloud.ogg");
        res.loadSound("sound/fx_coins.ogg");
        res.loadSound("sound/fx_collect 1.ogg");
        res.loadSound("sound/fx_collect 2.ogg");
        res.loadSound("sound/fx_crossStar1.ogg");
        res.loadSound("sound/fx_crossStar2.ogg");
        res.loadSound("sound/fx_forbidden.ogg");
        res.loadSound("sound/fx_hammer.ogg");
        res.loadSound("sound/fx_iceBlock.ogg");
        res.loadSound("sound/fx_land.ogg");
        res.loadSound("sound/fx_lightWave.ogg");
        res.loadSound("sound/fx_grid.ogg");
        res.loadSound("sound/fx_lockedAerolite.ogg");
        res.loadSound("sound/fx_magicKey.ogg");
        res.loadSound("sound/fx_menu_object1.ogg");
        res.loadSound("sound/fx_menu_object2.ogg");
        res.loadSound("sound/fx_menu_popout.ogg");
        res.loadSound("sound/fx_menu_star.ogg");
        res.loadSound("sound/fx_more.ogg");
        res.loadSound("sound/fx_move.ogg");
        res.loadSound("sound/fx_percent2.ogg");
        res.loadSound("sound/fx_pop.ogg");
        res.loadSound("sound/fx_purcased.ogg");
        res.loadSound("sound/fx_score.ogg");
        res.loadSound("sound/fx_waterDye1.ogg");
        res.loadSound("sound/fx_waterDye2.ogg");
        res.loadSound("sound/fx_levelComplete.ogg");
        res.loadSound("sound/fx_woodBox.ogg");
        res.loadSound("sound/fx_SpinRun.ogg");
        res.loadSound("sound/fx_SpinWin.ogg");
        res.loadSound("sound/fx_purchasedShop.ogg");
        res.loadSound("sound/fx_timer.ogg");
        res.loadSound("sound/fx_timeup.ogg");
        // Pre.pack is released by LevelSelect2GameLoader.Unload and requested again by
        // Game2LevelSelectLoader.Load on the way back to level select.
        res.loadAtlas("ui/Pre.pack");
        res.loadAtlas("ui/Always.pack");
    }

    /**
     * Nothing is released here, so startup assets stay loaded until another loader's Unload names
     * them.
     */
    public void Unload() {
    }

    public void AfterLoad() {
        // Resource setup runs before any stage is installed and before SingleScreen.setMusic
        // starts a track.
        Resource.getInstance().setMusic();
        Resource.getInstance().setSound();
        Resource.getInstance().setParticleCommon();
        // bg_guanka comes from the bgLoading atlas, the same region Game2LevelSelectLoader and
        // GameLevelUpLoader use.
        SingleScreen.getInstance().background = Resource.getInstance().bgLoading.findRegion("bg_guanka");
        SingleScreen.getInstance().setStage(SingleScreen.getInstance().getMainStage());
        SingleScreen.getInstance().setMusic(1, true);
        // GameGlobal.doodle is dereferenced directly, so it must be non-null by the time AfterLoad
        // runs.
        GameGlobal.doodle.showFullScreenAds(false);
    }
}
