package com.ixlarel.colorFilter;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap by the given angle about its centre; ImageProcessor applies it.
 */
public class RotateCommand {

	private int angle;

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public Bitmap process(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
