/*
 * Copies FaceSwapData's source bitmap, then draws each face bitmap i, scaled with filtering, into
 * the rectangle given by faceInfos i (left, top, right, bottom). faceInfos must therefore have at
 * least as many entries as faceBitmaps. Finish passes a copy to FinishActivity.open, which
 * recycles its previous picture. The other button simply finishes, without the leave dialog the
 * other editors show.
 */
package com.telmeLix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.helpers.faceswap.FaceInfo;
import com.telmeLix.helpers.faceswap.FaceSwapData;

/** Shows the photo with each face crop drawn, scaled, into the box its shuffled FaceInfo gives. */
public class SwapFacesActivity extends AppCompatActivity implements View.OnClickListener {

	Bitmap swapped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swap_faces);

		FaceSwapData data = FaceSwapData.getInstance();
		swapped = data.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(swapped);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		for (int i = 0; i < data.faceBitmaps.size(); i++) {
			FaceInfo info = data.faceInfos.get(i);
			// A null source rectangle takes the whole face bitmap, stretched to fill the box.
			canvas.drawBitmap(data.faceBitmaps.get(i), null, new RectF(info.left, info.top, info.right, info.bottom), paint);
		}
		((ImageView) findViewById(R.id.swapped)).setImageBitmap(swapped);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.finish) {
			FinishActivity.open(this, swapped.copy(swapped.getConfig(), true));
		} else
			finish();
	}
}
