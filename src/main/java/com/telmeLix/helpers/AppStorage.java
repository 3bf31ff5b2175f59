package com.telmeLix.helpers;

import android.app.Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AppStorage implements StorageHelper {

	private final File folder;

	public AppStorage(Activity activity) {
		folder = activity.getExternalFilesDir("Pictures");
	}

	@Override
	public OutputStream createStream(String name) throws FileNotFoundException {
		folder.mkdirs();
		return new FileOutputStream(getFile(name));
	}

	@Override
	public File getFile(String name) {
		return new File(folder, name);
	}
}
