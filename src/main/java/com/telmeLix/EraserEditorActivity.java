/*
 * compose builds a new picture the size of EraserSettings.cutout. Mode 0 fills it with
 * EraserSettings.color, mode 1 tiles the EraserSettings.pattern drawable, and mode 3 draws the
 * first chosen photo scaled to that size. Any other mode leaves it transparent, and the cut-out is
 * drawn on top. compose runs from onCreate with the launching Intent, and again with the result
 * Intent when the background gallery returns OK. EraserSettings.returnResult is set while that
 * gallery is open and cleared on any result for REQUEST_BACKGROUND. Finish passes a copy because
 * FinishActivity.open recycles its previous picture.
 */
package com.telmeLix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewGalleryEraserActivity;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.helpers.eraser.EraserSettings;
import com.telmeLix.settings.AppSettings;

/** The cut-out over the chosen background: none, a colour, a pattern or a photo. */
public class EraserEditorActivity extends AppCompatActivity {

	private static final int REQUEST_BACKGROUND = 124;
	ImageView imageView;
	Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eraser_editor);
		imageView = (ImageView) findViewById(R.id.editorImage);
		compose(getIntent());

		findViewById(R.id.buttonBackground).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EraserSettings.returnResult = true;
				startActivityForResult(new Intent(EraserEditorActivity.this, NewGalleryEraserActivity.class), REQUEST_BACKGROUND);
			}
		});
		findViewById(R.id.buttonFinish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FinishActivity.open(EraserEditorActivity.this, picture.copy(picture.getConfig(), true));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BACKGROUND) {
			EraserSettings.returnResult = false;
			if (resultCode == RESULT_OK)
				compose(data);
		}
	}

	/** Draws the background EraserSettings.mode names, then the cut-out over it. */
	void compose(Intent intent) {
		Bitmap cutout = EraserSettings.cutout;
		// EraserSettings.cutout must already be set; the picture always takes its size.
		int w = cutout.getWidth(), h = cutout.getHeight();
		picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		if (EraserSettings.mode == 0) {
			canvas.drawColor(EraserSettings.color);
		} else if (EraserSettings.mode == 1) {
			Paint paint = new Paint();
			// REPEAT on both axes tiles the pattern across the whole canvas, starting at the
			// top-left corner.
			paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), EraserSettings.pattern),
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			canvas.drawPaint(paint);
		} else if (EraserSettings.mode == 3) {
			// The paths come from the result Intent, falling back to
			// AppSettings.selectedImagePaths when it carries none.
			String[] paths = intent == null ? null : intent.getStringArrayExtra("all_path");
			if (paths == null)
				paths = AppSettings.selectedImagePaths;
			canvas.drawBitmap(BitmapUtils.loadScaledBitmap(paths[0], w, h), 0, 0, null);
		}
		canvas.drawBitmap(cutout, 0, 0, null);
		imageView.setImageBitmap(picture);
	}
}
