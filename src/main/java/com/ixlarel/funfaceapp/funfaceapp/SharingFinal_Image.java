/*
 * Keeps three static bitmap slots (the original photo, the aged render and the comparison image)
 * that one screen sets and a later one reads. Each is null until set, and setters store the
 * reference as given.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps handed from screen to screen.
 */
public class SharingFinal_Image {

	/**
	 * Set by MainActivity from the picked or received photo.
	 */
	private static Bitmap originalBitmap;
	private static Bitmap ageingbitmap;
	private static Bitmap comparisionBitmap;

	public static Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

	public static void setOriginalBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
	}

	public static Bitmap getAgeingbitmap() {
		return ageingbitmap;
	}

	public static void setAgeingbitmap(Bitmap bitmap) {
		ageingbitmap = bitmap;
	}

	public static Bitmap getComparisionBitmap() {
		return comparisionBitmap;
	}

	public static void setComparisionBitmap(Bitmap bitmap) {
		comparisionBitmap = bitmap;
	}
}
