/*
 * Loader contract: Load requests assets, Unload releases them, and AfterLoad switches stage.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.loader;

public interface Loader
{
	public void Load();
	public void Unload();
	public void AfterLoad();
}
