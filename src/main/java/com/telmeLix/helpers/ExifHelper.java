/*
 * Reads a photo file's EXIF orientation and rotates the decoded bitmap to match.
 */
package com.telmeLix.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class ExifHelper {

	/** Turns the bitmap upright as the photo's EXIF orientation says. */
	public static Bitmap applyOrientation(Context context, String path, Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int degrees = 0;
		try {
			// Only the three plain rotations are handled. Mirrored orientations and unreadable
			// files leave degrees at 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
			}
		} catch (Exception e) {
			// no EXIF: keep it as decoded
		}
		// In that case the same bitmap comes back, not a copy.
		if (degrees == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The rotated copy is filtered, and the input bitmap isn't recycled.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
