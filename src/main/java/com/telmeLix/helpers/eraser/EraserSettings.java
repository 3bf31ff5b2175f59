package com.telmeLix.helpers.eraser;

/** The background eraser's choices: mode 0 colour, 1 pattern, 2 none, 3 photo. */
public class EraserSettings {
	public static int mode;
	public static boolean returnResult;
	public static int defaultMode;
}
