/*
 * Sets up the cut scene for the chapter that holds Var.levelId. Load requests that chapter's
 * building background atlas and its cut atlas. AfterLoad clears the screen background and installs
 * a new CutSceneStage. Unload releases background atlases 1 to 12 and cut atlases 1 to 16 by
 * number, not just the two it requested.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.stages.CutSceneStage;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.vars.Var;

public class CutSceneLoader implements Loader
{
	String bgFileName;
	String regionName;

	@Override
	public void AfterLoad()
	{
		SingleScreen.getInstance().background = null;
		
		SingleScreen.getInstance().setStage(new CutSceneStage(SingleScreen.getInstance()));
	}

	@Override
	public void Load()
	{
		// Levels come in groups of ten, so levelId 23 gives (23-1)/10 = 2 and the building number
		// is kBuildingLevelSequnce[2].
		int buildingSeq = Var.kBuildingLevelSequnce[(Var.levelId-1)/10];
		bgFileName = "background/bg" + buildingSeq + ".pack";
		regionName = "" + buildingSeq;
		Resource.getInstance().loadAtlas(bgFileName);
		int chapter=((Var.levelId-1)/10)+1;
		// Chapters past 16 reuse cut16; for example, levelId 171 gives chapter 18 and index 16.
		int index = chapter <= 16 ? chapter : 16;
		String cutFileName = "background/cut" + index + ".pack";
		Resource.getInstance().loadAtlas(cutFileName);
	}

	@Override
	public void Unload()
	{
		String fileName;
		for(int i = 1; i < 13; ++i)
		{
			fileName = "background/bg" + i + ".pack";
			Resource.getInstance().unloadAtlas(fileName);
		}
		
		for(int j = 1; j<=16; ++j)
		{
			fileName = "background/cut" + j + ".pack";
			Resource.getInstance().unloadAtlas(fileName);
		}
	}

}
