/*
 * Stretches a bitmap to an exact size with filtering, ignoring its aspect ratio, so a 200x100
 * bitmap asked for at 300x300 is distorted.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.graphics.Bitmap;

/** Bitmap sizing for the own ad. */
public class BitmapScaler {

	/** The bitmap scaled to exactly width x height (as Matrix.ScaleToFit.FILL). */
	public static Bitmap scaleToFill(Bitmap b, int width, int height) {
		return Bitmap.createScaledBitmap(b, width, height, true);
	}
}
