/*
 * Recolours packed pixels into a new width*height array, looking each colour channel up in a
 * 256-entry table that is rebuilt from exposure on every call; pixels must hold at least
 * width*height entries.
 */
package com.ixlarel.colorFilter;

/**
 * Brightens each colour channel c (0..255) to 255*(1 - exp(-c/255 * exposure)); alpha is kept.
 */
public class ExposureFilter {

	private float exposure = 1.0f;

	public void setExposure(float exposure) {
		this.exposure = exposure;
	}

	public int[] filter(int[] pixels, int width, int height) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Example at exposure 1: c = 255 gives 255*(1 - e^-1), about 161.2, cut to 161; c = 0
			// stays 0.
			table[c] = (int) (255 * (1 - Math.exp(-c / 255.0 * exposure)));
		}
		int[] result = new int[width * height];
		for (int i = 0; i < width * height; i++) {
			int p = pixels[i];
			int r = table[(p >> 16) & 0xff];
			int g = table[(p >> 8) & 0xff];
			int b = table[p & 0xff];
			result[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
		}
		return result;
	}
}
