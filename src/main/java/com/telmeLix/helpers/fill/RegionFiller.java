/*
 * Does all its work in the constructor, and only when fillNow is set; otherwise filledCount stays
 * 0. MaskState must already hold the template, its width and a visited array as long as pixels.
 * Every reached point gets a colour in pixels, which is then copied into mask.
 */
package com.telmeLix.helpers.fill;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.telmeLix.helpers.mask.MaskState;

/**
 * Fills the fully transparent template region around the seed (4-connected, iteratively) into
 * the mask: fillColor inside, borderColor on its edge, transparent elsewhere.
 */
public class RegionFiller {
	public int filledCount;

	public RegionFiller(Object unusedA, Object unusedB, Bitmap mask, Point seed, int borderColor, int fillColor, int[] pixels, boolean fillNow) {
		if (!fillNow)
			return;
		int w = MaskState.width;
		int[] queue = new int[pixels.length];
		int head = 0, tail = 0;
		queue[tail++] = seed.x + seed.y * w;
		MaskState.visited[queue[0]] = true;
		while (head < tail) {
			// Points are row-major: with w = 100, p = 250 is x = 50, and its neighbours are 249,
			// 251, 150 and 350.
			int p = queue[head++], x = p % w;
			boolean edge = false;
			for (int n : new int[] { x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w }) {
				if (n < 0 || n >= pixels.length || MaskState.pixels[n] >>> 24 != 0)
					edge = true;
				else if (!MaskState.visited[n]) {
					MaskState.visited[n] = true;
					queue[tail++] = n;
				}
			}
			pixels[p] = edge ? borderColor : fillColor;
		}
		filledCount = tail;
		mask.setPixels(pixels, 0, w, 0, 0, w, mask.getHeight());
	}
}
