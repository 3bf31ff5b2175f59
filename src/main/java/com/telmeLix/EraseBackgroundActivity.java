/*
 * Decodes the first path of "all_path", or else of AppSettings.selectedImagePaths, at screen size
 * and turns it upright. It is kept as a mutable ARGB bitmap that the touch listener erases with a
 * CLEAR stroke. Touch points are mapped from view to bitmap coordinates through the inverse of the
 * ImageView's image matrix. Each event draws a line from the previous point, so a drag leaves a
 * continuous transparent path. Next stores the bitmap itself in EraserSettings.cutout, where
 * EraserEditorActivity later reads it, and opens the background gallery.
 */
package com.telmeLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewGalleryEraserActivity;
import com.telmeLix.helpers.BitmapLoader;
import com.telmeLix.helpers.ExifHelper;
import com.telmeLix.helpers.eraser.EraserSettings;
import com.telmeLix.settings.AppSettings;

/** Erases the photo where the finger goes; Next keeps the cut-out and opens the background gallery. */
public class EraseBackgroundActivity extends AppCompatActivity {

	Bitmap bitmap;
	Canvas canvas;
	ImageView imageView;
	float lastX, lastY;
	Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erase_background);

		String[] paths = getIntent().getStringArrayExtra("all_path");
		String path = (paths != null ? paths : AppSettings.selectedImagePaths)[0];
		DisplayMetrics dm = getResources().getDisplayMetrics();
		bitmap = ExifHelper.applyOrientation(this, path, BitmapLoader.decodeSampledBitmap(path, dm.widthPixels, dm.heightPixels))
				.copy(Bitmap.Config.ARGB_8888, true);
		// The bitmap is marked as having alpha so that cleared pixels count as transparent
		// wherever it is drawn.
		bitmap.setHasAlpha(true);
		canvas = new Canvas(bitmap);
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);

		imageView = (ImageView) findViewById(R.id.eraseImage);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(touchListener);

		// savedEraseMode sets the brush width; a value of zero or less falls back to
		// EraserSettings.defaultMode.
		if (AppSettings.savedEraseMode <= 0)
			AppSettings.savedEraseMode = EraserSettings.defaultMode;

		findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap object itself is stored, not a copy.
				EraserSettings.cutout = bitmap;
				startActivity(new Intent(EraseBackgroundActivity.this, NewGalleryEraserActivity.class));
			}
		});
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// View coordinates to bitmap coordinates.
			Matrix inverse = new Matrix();
			imageView.getImageMatrix().invert(inverse);
			float[] p = {event.getX(), event.getY()};
			inverse.mapPoints(p);
			// A new touch starts its line at its own point instead of joining the previous
			// stroke's end.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = p[0];
				lastY = p[1];
			}
			// Width is 2 × savedEraseMode dp in view pixels, converted to bitmap pixels. With a
			// mode of 10 and density 2, that is 40 view pixels; at a view scale of 0.5, mapRadius
			// turns it into 80 bitmap pixels.
			eraser.setStrokeWidth(inverse.mapRadius(2 * AppSettings.savedEraseMode * getResources().getDisplayMetrics().density));
			canvas.drawLine(lastX, lastY, p[0], p[1], eraser);
			lastX = p[0];
			lastY = p[1];
			imageView.invalidate();
			return true;
		}
	};

	@Override
	public void onBackPressed() {
		// Only the positive answer closes; the erased bitmap is not kept when leaving this way.
		EditorActivity.askBeforeLeaving(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE)
					finish();
			}
		});
	}
}
