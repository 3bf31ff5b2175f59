/*
 * Composes the collage once, in onCreate, at the width and height MaskState holds. For each slot
 * index i, it copies the i-th NewCollageGallery thumb as the slot's mask and paints the i-th
 * chosen photo into it so that only the mask's opaque area keeps it. It then lays the slot onto
 * the collage. The template is drawn last, over every slot. Finish passes a copy to
 * FinishActivity.open, which recycles the picture it held before, so this screen's own collage
 * stays usable.
 */
package com.telmeLix;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewCollageGallery;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.helpers.mask.MaskState;
import com.telmeLix.settings.AppSettings;

/** The collage: each slot's photo clipped to the slot's mask, the template drawn over them. */
public class CollageEditorActivity extends AppCompatActivity implements View.OnClickListener {

	Bitmap collage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage_editor);

		int w = MaskState.width, h = MaskState.height;
		collage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(collage);
		Paint clip = new Paint(Paint.FILTER_BITMAP_FLAG);
		// SRC_IN keeps the photo only where the slot mask already has alpha, scaled by that alpha;
		// the mask's transparent pixels stay transparent.
		clip.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The loop runs over the thumbs and reads imagePaths at the same index, so imagePaths must
		// have at least as many entries as there are thumbs.
		for (int i = 0; i < NewCollageGallery.thumbs.size(); i++) {
			Bitmap photo = BitmapUtils.loadScaledBitmap(AppSettings.getInstance().collageGallery.imagePaths.get(i), w, h);
			// A photo that fails to load leaves its slot empty; the other slots are still drawn.
			if (photo == null)
				continue;
			// A mutable copy is needed to draw on it, and it leaves the gallery's thumb untouched.
			Bitmap slot = NewCollageGallery.thumbs.get(i).copy(Bitmap.Config.ARGB_8888, true);
			new Canvas(slot).drawBitmap(photo, 0, 0, clip);
			canvas.drawBitmap(slot, 0, 0, null);
			// Each slot and photo is recycled as soon as it is drawn, so only the composite stays
			// in memory.
			slot.recycle();
			photo.recycle();
		}
		Bitmap template = BitmapUtils.loadScaledBitmap(getResources(), AppSettings.getInstance().collageTemplate, w, h);
		canvas.drawBitmap(template, 0, 0, null);
		template.recycle();

		((ImageView) findViewById(R.id.collageImage)).setImageBitmap(collage);
		findViewById(R.id.buttonBack).setOnClickListener(this);
		findViewById(R.id.buttonFinish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonFinish) {
			FinishActivity.open(this, collage.copy(collage.getConfig(), true));
		} else
			onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Only the positive answer closes the screen; the negative one leaves the collage open.
		EditorActivity.askBeforeLeaving(this, (dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE)
				finish();
		});
	}
}
