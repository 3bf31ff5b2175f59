/*
 * Reads display messages from the shared AppSettings properties, where a missing key gives "", and
 * decodes bitmaps from a resource or a path, resizing them to an exact size through scale.
 */
package com.telmeLix.helpers.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telmeLix.settings.AppSettings;

/** Messages from the settings file, and bitmaps loaded at a given size. */
public class BitmapUtils {

	public static boolean adsEnabled = true;
	public static boolean homeOptionsShown;
	public static boolean skipLoading;

	public String getAlertMessage(Context context) {
		return text(AppSettings.getInstance(context).getString("alertMessage"));
	}

	public String getOptionMessage(String optionName) {
		// Takes the settings without a context, so the key is found only if an earlier
		// getInstance(Context) call has already read the file.
		return text(AppSettings.getInstance().getString("message_" + optionName));
	}

	public String getMessage(Context context) {
		return text(AppSettings.getInstance(context).getString("galleryMessage"));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	public static Bitmap loadScaledBitmap(Resources res, int resId, int width, int height) {
		return scale(BitmapFactory.decodeResource(res, resId), width, height);
	}

	public static Bitmap loadScaledBitmap(String path, int width, int height) {
		return scale(BitmapFactory.decodeFile(path), width, height);
	}

	private static Bitmap scale(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height))
			return bitmap;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// The decoded original is freed once it is copied; the early return above keeps a bitmap
		// that needs no resizing from being recycled and then returned.
		bitmap.recycle();
		return scaled;
	}
}
