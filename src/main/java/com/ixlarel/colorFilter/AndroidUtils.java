package com.ixlarel.colorFilter;

import android.graphics.Bitmap;

public class AndroidUtils {

	/**
	 * The bitmap's ARGB pixels, row after row (width*height ints).
	 */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return pixels;
	}
}
