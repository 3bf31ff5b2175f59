/*
 * Builds a new picture the size of the first photo. It is filled white, the photo is drawn over it
 * at alpha 110, and a white border is added. The photo's centre square (crop with ratio 1) is then
 * scaled into a centred frame three fifths of the shorter side. The result replaces originals[0]
 * and the shown photo.
 */
package com.telmeLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** The photo faded over the whole editor, and its middle square in a white frame in the centre. */
public class PipEditorActivity extends EditorActivity {

	@Override
	public void prepareBitmaps() {
		Bitmap photo = originals.get(0);
		// For 1000x600, side = 600 × 3 / 5 = 360 and border = 18, so the frame spans x 320..680
		// and y 120..480.
		int w = photo.getWidth(), h = photo.getHeight(), side = Math.min(w, h) * 3 / 5, border = side / 20;
		Bitmap pip = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(pip);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(110);
		canvas.drawBitmap(photo, 0, 0, paint);
		Rect frame = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		// setColor also resets the alpha to 255, so the border is solid white despite the earlier
		// setAlpha(110).
		paint.setColor(Color.WHITE);
		canvas.drawRect(frame.left - border, frame.top - border, frame.right + border, frame.bottom + border, paint);
		canvas.drawBitmap(crop(photo, 1), null, frame, null);
		originals.set(0, pip);
		setPhoto(pip);
	}
}
