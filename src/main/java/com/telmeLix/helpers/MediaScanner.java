/*
 * Asks the system media scanner to index one file as soon as the object is constructed, with no
 * callback.
 */
package com.telmeLix.helpers;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanner {

	public MediaScanner(Context context, File file) {
		MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
	}
}
