/*
 * Shows the level-up stage for Var.levelId and hands it the stage that was active before. The
 * constructor stores that stage. Load calls showAd(false) only when GameGlobal.doodle is set, then
 * requests the building atlas. AfterLoad sets the bg_guanka background and builds GameLevelUpStage
 * with the stored stage.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.MyStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.GameLevelUpStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class GameLevelUpLoader implements Loader
{

	private MyStage prevStage;

	public GameLevelUpLoader(MyStage prev)
	{
		prevStage = prev;
	}

	@Override
	public void AfterLoad()
	{
		SingleScreen.getInstance().background = Resource.getInstance().bgLoading.findRegion("bg_guanka");
		SingleScreen.getInstance().setStage(new GameLevelUpStage(Var.levelId, prevStage, 800, 1200));
	}

	@Override
	public void Load()
	{
		if (GameGlobal.doodle != null)
		{
			GameGlobal.doodle.showAd(false);
		}
		Resource.getInstance().loadAtlas("ui/building.atlas");
	}

	@Override
	public void Unload()
	{
		// The background path is rebuilt from Var.levelId, so levelId must not change between
		// loading this atlas and this call, or a different atlas is released.
		String fileName = "background/bg" + Var.kBuildingLevelSequnce[(Var.levelId - 1) / 10] + ".pack";
		Resource.getInstance().unloadAtlas(fileName);
	}
}
