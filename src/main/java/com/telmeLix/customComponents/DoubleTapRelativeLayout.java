/*
 * Receives double taps from a FaceArea and answers each one by adding a face marker at the tapped
 * point.
 */
package com.telmeLix.customComponents;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;

/** Holds a FaceArea; a double tap on a free spot of it adds a face there. */
public class DoubleTapRelativeLayout extends RelativeLayout {
	public DoubleTapRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

	public void onDoubleTap(FaceArea faceArea, PointF position) {
		// A fresh bitmap is decoded for each new face. The position stays in view pixels, because
		// addFace converts it.
		faceArea.addFace(BitmapFactory.decodeResource(getResources(), R.drawable.face_select), position);
	}
}
