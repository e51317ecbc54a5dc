/*
 * Moves from level select into play for Var.levelId. Load requests the game UI, world and chapter
 * background atlases, and the cut atlas only on a chapter's first level. AfterLoad runs Resource's
 * tile, animation and particle setup, takes the background region from the atlas Load requested,
 * and shows the game stage. Unload stops music, releases the level select atlases, and frees the
 * level select and main menu stages.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class LevelSelect2GameLoader implements Loader
{
	@Override
	public void AfterLoad()
	{
		Resource.getInstance().setTileMask();
		Resource.getInstance().setTileWood();
		Resource.getInstance().setFAnimation();
		Resource.getInstance().setParticle();
		
		int buildingSeq = Var.kBuildingLevelSequnce[(Var.levelId-1)/10];
		String bgFileName = "background/bg" + buildingSeq + ".pack";
		String regionName = "" + buildingSeq;
		// The path matches the one Load built, so the same levelId must hold for both. The region
		// name is the bare building number, for example "5" in bg5.pack.
		TextureAtlas atlas = Resource.getInstance().getAtlas(bgFileName);
		SingleScreen.getInstance().background = atlas.findRegion(regionName);
		
		SingleScreen.getInstance().setStage(SingleScreen.getInstance().getGameStage());
	}

	@Override
	public void Load()
	{
		int maxCutScene=16;
		Resource.getInstance().loadAtlas("ui/Game.pack");
		Resource.getInstance().loadAtlas("world/wood.atlas");
		Resource.getInstance().loadAtlas("world/first.pack");
		Resource.getInstance().loadAtlas("world/second.pack");
		Resource.getInstance().loadAtlas("world/third.pack");

		String fileName = "background/bg" + Var.kBuildingLevelSequnce[(Var.levelId-1)/10] + ".pack";
		Resource.getInstance().loadAtlas(fileName);
		
		// This is true for levels 1, 11, 21 and so on; levelId 11 gives cutNum 2 and requests
		// cut2.pack.
		if(Var.levelId%10 == 1)
		{
			int cutNum = (((Var.levelId-1)/10)+1);
			int index = cutNum <= maxCutScene ? cutNum : maxCutScene; 
			String cutFileName = "background/cut" + index + ".pack";
			Resource.getInstance().loadAtlas(cutFileName);
		}
	}

	@Override
	public void Unload()
	{
		SingleScreen.getInstance().stopMusic();
		Resource.getInstance().unloadAtlas("ui/building.atlas");
		Resource.getInstance().unloadAtlas("ui/Pre.pack");
		Resource.getInstance().unloadAtlas("ui/Luminance.pack");
		SingleScreen.getInstance().freeLevelSelectStage();
		SingleScreen.getInstance().freeMainMenuStage();
	}
}
