package com.telmeLix.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: filled for real by the editor issue.
public class GpuImageRenderer {
	private Bitmap image;
	public GpuImageRenderer(Context context) { }
	public void setFilter(GpuFilter filter) { }
	public void setImage(Bitmap bitmap) { image = bitmap; }
	public Bitmap getFilteredBitmap() { return image.copy(image.getConfig(), true); }
}
