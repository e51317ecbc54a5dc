/*
 * Holds one level's tutorial steps in the array the constructor receives, which is stored without
 * copying.
 */
package com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy;

import com.alvaza.game.tap.pet.rescue.puzzle.tapfrenzy.tutorial.TutorialItem;

/**
 * The steps of one level's tutorial, in order.
 */
public class TutorialsInfo {
	public TutorialItem[] item;

	public TutorialsInfo(TutorialItem... item) {
		this.item = item;
	}
}
