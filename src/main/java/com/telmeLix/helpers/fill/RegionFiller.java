package com.telmeLix.helpers.fill;

import android.graphics.Bitmap;
import android.graphics.Point;

// SKELETON: filled for real by the collage issue.
public class RegionFiller {
	public int filledCount;

	public RegionFiller(Object a, Object b, Bitmap mask, Point seed, int color, int fillColor, int[] buffer, boolean run) { }
}
