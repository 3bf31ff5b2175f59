package com.telmeLix.helpers.blender;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: filled for real by the blender issue.
public class BlenderParams {
	public int width, height, blendIndex;
	public Bitmap maskBitmap;

	public BlenderParams(int width, int height, Context context) {
		this.width = width;
		this.height = height;
	}
}
