/*
 * Moves from gameplay back to level select. Load requests the select screen's UI atlases, and
 * requests Luminance.pack only when GameGlobal.isGalaxY() is false. Unload releases the game and
 * world atlases that LevelSelect2GameLoader.Load requested, frees the game stage, drops background
 * atlases 1 to 12 and cut atlases 1 to 16, and stops music. AfterLoad sets the background and
 * music before showing the level select stage.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.GameGlobal;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.Resource;
import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.screens.SingleScreen;

public class Game2LevelSelectLoader implements Loader
{
	@Override
	public void AfterLoad()
	{
		changeBackground();
		SingleScreen.getInstance().setStage(SingleScreen.getInstance().getLevelSelectStage());
	}

	@Override
	public void Load()
	{
		Resource.getInstance().loadAtlas("ui/Pre.pack");
		Resource.getInstance().loadAtlas("ui/building.atlas");
		if (!GameGlobal.isGalaxY()) {
			Resource.getInstance().loadAtlas("ui/Luminance.pack");
		}
	}

	@Override
	public void Unload()
	{
		Resource.getInstance().unloadAtlas("ui/Game.pack");
		
		Resource.getInstance().unloadAtlas("world/second.pack");
		Resource.getInstance().unloadAtlas("world/first.pack");
		Resource.getInstance().unloadAtlas("world/wood.atlas");
		Resource.getInstance().unloadAtlas("world/third.pack");
		
		// The game stage is freed here, so the next entry into play goes through
		// SingleScreen.getGameStage again.
		SingleScreen.getInstance().freeGameStage();
		String fileName;
		for(int i = 1; i <= 12; ++i)
		{
			fileName = "background/bg" + i + ".pack";
			Resource.getInstance().unloadAtlas(fileName);
		}
		for(int j = 1; j<=16; ++j)
		{
			fileName = "background/cut" + j + ".pack";
			Resource.getInstance().unloadAtlas(fileName);
		}
		SingleScreen.getInstance().stopMusic();
	}

	protected void changeBackground()
	{
		SingleScreen.getInstance().background = Resource.getInstance().bgLoading.findRegion("bg_guanka");
		// This is the same setMusic(1, true) call that InitLoader.AfterLoad makes at startup.
		SingleScreen.getInstance().setMusic(1, true);
	}
}
