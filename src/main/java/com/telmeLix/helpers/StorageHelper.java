/*
 * AppStorage implements this: getFile names a file in the folder, and createStream opens it for
 * writing.
 */
package com.telmeLix.helpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/** Where the app keeps the pictures it writes. */
public interface StorageHelper {
	OutputStream createStream(String name) throws FileNotFoundException;
	File getFile(String name);
}
