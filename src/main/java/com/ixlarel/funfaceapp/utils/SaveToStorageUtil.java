package com.ixlarel.funfaceapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SaveToStorageUtil {

	/**
	 * Writes the bitmap as Image<millis>.jpg into the Aging_Booth folder on external storage and
	 * returns the file's path, or null when it could not be written.
	 */
	public static String save(Bitmap bitmap, Context context) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/Aging_Booth");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		String fname = "Image" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(myDir, fname);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
