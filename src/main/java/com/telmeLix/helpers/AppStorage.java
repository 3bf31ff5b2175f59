/*
 * Maps file names to a folder named after the app inside Pictures on external storage, and opens
 * write streams there.
 */
package com.telmeLix.helpers;

import android.app.Activity;
import android.os.Environment;

import com.FPCA.Photo.Background.Eraser.App.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The app's folder in the shared Pictures folder, where the media store finds what it writes. */
public class AppStorage implements StorageHelper {

	private final File folder;

	public AppStorage(Activity activity) {
		folder = new File(Environment.getExternalStorageDirectory(),
				Environment.DIRECTORY_PICTURES + "/" + activity.getString(R.string.app_name));
	}

	@Override
	public OutputStream createStream(String name) throws FileNotFoundException {
		// The folder is created on every stream so that a first write finds it; getFile alone
		// doesn't create it.
		folder.mkdirs();
		return new FileOutputStream(getFile(name));
	}

	@Override
	public File getFile(String name) {
		return new File(folder, name);
	}
}
