/*
 * Runs GpuFilter.GREY over the first unfiltered photo and adds the grey result as an ImageView
 * that fills overlayLayout, above the coloured photo. Every touch event clears a disc from that
 * grey bitmap with a CLEAR brush, letting the colours underneath show through.
 */
package com.telmeLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmeLix.gpuimage.GpuFilter;

/** A grey copy of the photo over it; the finger wipes the grey away and the colours come back. */
public class ColorSplashActivity extends EditorActivity {

	@Override
	public void prepareBitmaps() {
		final Bitmap grey = new GpuFilter(GpuFilter.GREY).apply(originals.get(0));
		final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
		brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		ImageView view = new ImageView(this);
		view.setImageBitmap(grey);
		view.setOnTouchListener((v, event) -> {
			// Radius is 30 dp: at density 2 that is 60 pixels. Down, move and up events all draw,
			// so a drag leaves a trail of discs.
			new Canvas(grey).drawCircle(event.getX(), event.getY(), 30 * getResources().getDisplayMetrics().density, brush);
			v.invalidate();
			return true;
		});
		((ViewGroup) overlayLayout).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
