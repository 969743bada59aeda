package com.lf.controler.tools;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

	/**
	 * How a downloaded image is decoded: the pixel config and the size it is shown at (0: full size).
	 */
	public static class BitmapOptions {
		public Bitmap.Config config;
		public int requireWidth;
		public int requireHeight;
	}
}
