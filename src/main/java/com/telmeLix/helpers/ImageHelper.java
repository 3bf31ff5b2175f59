package com.telmeLix.helpers;

import android.app.Activity;
import android.graphics.Bitmap;

public class ImageHelper {

	public String capturePath;
	public Bitmap bitmap;
	private final Activity activity;

	public ImageHelper(Activity activity) {
		this.activity = activity;
	}

	public void capturePhoto(int requestCode) { }

	public void processCapture() { }
}
