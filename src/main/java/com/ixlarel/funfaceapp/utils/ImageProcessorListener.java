/*
 * Callbacks around ImageProcessor.runCommand: one before the command runs, one with its result.
 */
package com.ixlarel.funfaceapp.utils;

import android.graphics.Bitmap;

public interface ImageProcessorListener {

	void onProcessStart();

	void onProcessEnd(Bitmap result);
}
