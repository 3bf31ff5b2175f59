/*
 * Holds one filter and one image, and returns a filtered copy on request.
 */
package com.telmeLix.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Runs a GpuFilter over an image, on the CPU. */
public class GpuImageRenderer {

	/**
	 * Starts as the identity filter, so the output matches the input until setFilter is called.
	 */
	private GpuFilter filter = new GpuFilter();
	private Bitmap image;

	public GpuImageRenderer(Context context) { }

	public void setFilter(GpuFilter filter) { this.filter = filter; }

	/**
	 * Must be called before getFilteredBitmap.
	 */
	public void setImage(Bitmap bitmap) { image = bitmap; }

	/** A new bitmap: the image through the filter; the image stays as it was. */
	public Bitmap getFilteredBitmap() { return filter.apply(image); }
}
