/*
 * Starts the camera so it writes a new photo into the app's picture folder, and after the camera
 * returns, adds that photo to the gallery grid. capturePath carries the file from the first call
 * to the second.
 */
package com.telmeLix.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.helpers.common.AppState;

import java.io.File;

import me.crosswall.photo.pick.views.CustomPickPhotoView;

public class ImageHelper {

	public String capturePath;
	public Bitmap bitmap;
	private final Activity activity;

	public ImageHelper(Activity activity) {
		this.activity = activity;
	}

	/** Starts the camera app writing to a new file in the app's picture folder. */
	public void capturePhoto(int requestCode) {
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
			// Without camera permission, it only requests it and returns, clearing the shared busy
			// flag. The caller must start the capture again after permission is granted.
			AppState.cameraBusy = false;
			return;
		}
		File file = new AppStorage(activity).getFile(System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		capturePath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority must match a FileProvider declared for the package name plus ".files".
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Puts the photo just taken into the grid and selects it. */
	public void processCapture() {
		// The media scanner is told about the new file before the grid reloads and selects it by
		// path.
		new MediaScanner(activity, new File(capturePath));
		CustomPickPhotoView grid = (CustomPickPhotoView) activity.findViewById(R.id.gridGallery);
		grid.reload();
		grid.selectImage(capturePath);
	}
}
