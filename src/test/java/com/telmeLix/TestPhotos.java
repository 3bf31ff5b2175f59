/*
 * Writes solid-colour PNGs into the application's cache directory and drives the storage
 * permission flow for the screen tests. photo draws a bitmap split down the middle into two
 * colours and returns the file path; the two-argument form gives a 200×200 photo in a single
 * colour. answerStorageRequest checks the activity's last request, calls grantStorage when it
 * grants, and then hands the activity the result under the request code it actually used.
 */
package com.telmeLix;

import static org.junit.Assert.assertArrayEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Photos on disk for the tests, and the storage access the screens ask for. */
public class TestPhotos {

	/** A PNG of the given size: left half leftColor, right half rightColor. */
	public static String photo(String name, int width, int height, int leftColor, int rightColor) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(leftColor);
		// The split is at width / 2, so for a width of 300 the halves are columns 0 to 149 and 150
		// to 299.
		canvas.drawRect(0, 0, width / 2f, height, paint);
		paint.setColor(rightColor);
		canvas.drawRect(width / 2f, 0, width, height, paint);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the pixels read back keep the exact colours the tests compare;
			// the quality argument has no effect for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	public static String photo(String name, int color) throws Exception {
		return photo(name, 200, 200, color, color);
	}

	/** Storage access granted; FileProvider forgets the storage folders an earlier test had. */
	public static void grantStorage() throws Exception {
		// Reflection on a private static field of FileProvider; if the field is not there,
		// getDeclaredField throws NoSuchFieldException and the test fails.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		Application app = RuntimeEnvironment.getApplication();
		// Both read and write are granted, though the screens' request names only write.
		Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** Answers the activity's storage request as the user does. */
	public static void answerStorageRequest(Activity activity, boolean grant) throws Exception {
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
		// The last request must be for exactly write storage. A screen that has made no request
		// leaves nothing to answer.
		assertArrayEquals(storage, request.requestedPermissions);
		// Granting comes before the callback, so a screen that checks the permission inside
		// onRequestPermissionsResult sees it granted.
		if (grant)
			grantStorage();
		activity.onRequestPermissionsResult(request.requestCode, storage,
				new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
	}
}
