/*
 * Replaces the first photo, in both originals and the shown list, with a copy whose right half
 * mirrors its left half. Later filters therefore start from the mirrored picture.
 */
package com.telmeLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** The photo with its left half reflected onto the right. */
public class MirrorEditorActivity extends EditorActivity {

	@Override
	public void prepareBitmaps() {
		Bitmap photo = originals.get(0), mirror = photo.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mirror);
		// Mirroring about the centre maps x to width - x, so with a width of 1000, the left
		// rectangle 0..500 lands on 1000..500.
		canvas.scale(-1, 1, photo.getWidth() / 2f, 0);
		Rect left = new Rect(0, 0, photo.getWidth() / 2, photo.getHeight());
		canvas.drawBitmap(photo, left, left, null);
		originals.set(0, mirror);
		setPhoto(mirror);
	}
}
