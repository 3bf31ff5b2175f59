/*
 * Static fields that the background eraser screens use to share the chosen mode, the cut-out
 * photo, its colour or pattern, and a return flag.
 */
package com.telmeLix.helpers.eraser;

import android.graphics.Bitmap;

/** The background eraser's choices: mode 0 colour, 1 pattern, 2 none, 3 photo. */
public class EraserSettings {
	public static int mode;
	public static boolean returnResult;
	/** Erase mode: the brush radius in dp. */
	public static int defaultMode = 20;
	/** The erased photo, and the colour or pattern drawable chosen for it. */
	public static Bitmap cutout;
	public static int color, pattern;
}
