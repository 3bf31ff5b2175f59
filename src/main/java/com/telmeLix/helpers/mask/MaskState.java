/*
 * Static fields RegionFiller reads: the template width, its ARGB pixels and the visited marks.
 */
package com.telmeLix.helpers.mask;

/** The collage template being scanned for slots: its size, pixels and the pixels already visited. */
public class MaskState {
	public static int width, height;
	public static int[] pixels;
	public static boolean[] visited;
}
