/*
 * Reads only the image's size first, picks a sample size, then decodes the image reduced and
 * mutable.
 */
package com.telmeLix.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

	/** Decodes the file at the largest power-of-two reduction that still covers width x height. */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 4000x3000 file asked for 1000x750 gets sample 4, because a quarter is still
		// 1000x750 while an eighth would be too small.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inMutable = true;
		return BitmapFactory.decodeFile(path, options);
	}
}
