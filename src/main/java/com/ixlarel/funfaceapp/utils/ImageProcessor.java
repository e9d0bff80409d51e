package com.ixlarel.funfaceapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixlarel.colorFilter.RotateCommand;

/**
 * The one shared holder of the editor's bitmap. runCommand hands its result to the listener but
 * leaves the held bitmap as it was; save makes the last result the held bitmap.
 */
public class ImageProcessor {

	private static ImageProcessor instance = new ImageProcessor();

	private Bitmap bitmap;
	private Bitmap lastResult;
	private Context context;
	private ImageProcessorListener listener;

	private ImageProcessor() {
	}

	public static ImageProcessor getInstance() {
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		lastResult = null;
	}

	public void setApplicationCotnext(Context context) {
		this.context = context;
	}

	public void setProcessListener(ImageProcessorListener listener) {
		this.listener = listener;
	}

	public void runCommand(RotateCommand command) {
		listener.onProcessStart();
		lastResult = command.process(bitmap);
		listener.onProcessEnd(lastResult);
	}

	public void save() {
		if (lastResult != null) {
			bitmap = lastResult;
			lastResult = null;
		}
	}
}
