/*
 * Holds a 4x5 ColorMatrix picked by type and applies it by drawing a bitmap through it onto a new
 * ARGB bitmap.
 */
package com.telmeLix.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** A colour filter done on the CPU: the picture drawn through a ColorMatrix. */
public class GpuFilter {

	/**
	 * Any other type leaves the matrix as the identity.
	 */
	public static final int GREY = 1, SEPIA = 2, INVERT = 3, BRIGHT = 4;

	protected final ColorMatrix matrix = new ColorMatrix();

	/** Leaves the picture as it is. */
	public GpuFilter() { }

	public GpuFilter(int type) {
		if (type == GREY || type == SEPIA)
			matrix.setSaturation(0);
		if (type == SEPIA)
			matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0}));
		else if (type == INVERT)
			matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
		else if (type == BRIGHT)
			matrix.set(new float[]{1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0});
	}

	/** A new bitmap: the given one through this filter. */
	public Bitmap apply(Bitmap bitmap) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
