/*
 * Shared settings for one blend: the mask size, the chosen pattern index, the mask itself and the
 * brush width.
 */
package com.telmeLix.helpers.blender;

import android.content.Context;
import android.graphics.Bitmap;

/** Size of the blend, the chosen blend mask and the width of the finger that paints it. */
public class BlenderParams {
	public int width, height, blendIndex;
	public Bitmap maskBitmap;
	public float brushSize;

	public BlenderParams(int width, int height, Context context) {
		this.width = width;
		this.height = height;
		// 40 dp converted to pixels, for example 80 on a density-2 screen.
		brushSize = 40 * context.getResources().getDisplayMetrics().density;
	}
}
