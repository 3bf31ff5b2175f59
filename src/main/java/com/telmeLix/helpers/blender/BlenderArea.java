/*
 * Draws one BlenderImage scaled to cover a width x height set from outside. If a mask is set, only
 * the picture's pixels where the mask is opaque are kept. BlenderController fills both areas and
 * gives the mask to the top one.
 */
package com.telmeLix.helpers.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeLix.EditorActivity;

/** One picture of the blender, drawn to cover the area; the top area shows through its mask. */
public class BlenderArea extends View {

	public static class BlenderImage {
		public Bitmap bitmap, originalBitmap;
		public Drawable drawable;
		public int width, height;
	}

	public int areaId;
	Bitmap mask;
	BlenderImage image;
	/**
	 * The drawing size in pixels comes from setWidth and setHeight, not from the view's measured
	 * size. While both are 0, nothing visible is drawn.
	 */
	int width, height;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint maskPaint = new Paint();

	public BlenderArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setEditorActivity(EditorActivity activity) {
		// nothing of the editor is needed: the controller hands the area its picture
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImage(Bitmap bitmap) {
		image = new BlenderImage();
		image.bitmap = bitmap;
		image.drawable = new BitmapDrawable(getResources(), bitmap);
		image.width = image.drawable.getIntrinsicWidth();
		image.height = image.drawable.getIntrinsicHeight();
		invalidate();
	}

	public BlenderImage getLastImage() {
		return image;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image == null || image.bitmap == null || image.bitmap.isRecycled())
			return;
		Bitmap b = image.bitmap;
		// Centre crop: the picture covers the whole area.
		float scale = Math.max(width / (float) b.getWidth(), height / (float) b.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Example: a 500x500 picture in a 1000x500 area gets scale 2 and is shifted up 250 pixels,
		// so its middle half shows.
		matrix.postTranslate((width - b.getWidth() * scale) / 2, (height - b.getHeight() * scale) / 2);
		// The layer confines DST_IN to this picture, so the mask removes its pixels and not what
		// lies below the view.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		canvas.drawBitmap(b, matrix, paint);
		// The mask is drawn at 0,0 without scaling, so its pixels line up with the area's.
		if (mask != null && !mask.isRecycled())
			canvas.drawBitmap(mask, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
}
