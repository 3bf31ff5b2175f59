/*
 * Keeps face markers in photo-pixel coordinates and draws them over the photo, scaled to the
 * view's width. A touch first picks the top-most face whose box holds the finger. After that, one
 * finger moves the face, and two fingers scale and rotate it from a baseline taken when the second
 * finger lands. A double tap on empty space goes to the DoubleTapRelativeLayout, which calls
 * addFace back. Each face caches its matrix and box, so update must run after any change to it.
 */
package com.telmeLix.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Face markers over the photo, which is drawn as the background. Faces are kept in photo pixels;
 * one finger drags the touched face, two scale and rotate it.
 */
public class FaceArea extends View {

	/** A marker: centre x, y, unscaled size, rotation (degrees), scale and bounding box. */
	public static class Face {
		Bitmap icon;
		float x, y, width, height, rotation, scale = 1;
		final Matrix matrix = new Matrix();
		final RectF box = new RectF();

		/**
		 * Moves the icon's centre to the origin, stretches it to width x height times scale,
		 * rotates it, then places it at x, y. box is the axis-aligned bound of the turned icon, so
		 * at 45 degrees it is wider than the icon.
		 */
		void update() {
			matrix.setTranslate(-icon.getWidth() / 2f, -icon.getHeight() / 2f);
			matrix.postScale(scale * width / icon.getWidth(), scale * height / icon.getHeight());
			matrix.postRotate(rotation);
			matrix.postTranslate(x, y);
			box.set(0, 0, icon.getWidth(), icon.getHeight());
			matrix.mapRect(box);
		}

		public float getX() { return x; }
		public float getY() { return y; }
		public float getWidth() { return width; }
		public float getHeight() { return height; }
		public float getRotation() { return rotation; }
		public float getScaleX() { return scale; }
		public float getScaleY() { return scale; }
		public float getLeft() { return box.left; }
		public float getTop() { return box.top; }
		public float getRight() { return box.right; }
		public float getBottom() { return box.bottom; }
	}

	public boolean isEditing;

	ArrayList<Face> faces = new ArrayList<>();
	int selected = -1;
	Bitmap bitmap;
	DoubleTapRelativeLayout listener;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Paint framePaint = new Paint();
	float lastX, lastY, startSpan, startAngle, startScale, startRotation;
	/**
	 * Starts far in the past so the first tap never counts as a double tap. Half of Long.MIN_VALUE
	 * keeps eventTime minus it from overflowing.
	 */
	long lastTap = Long.MIN_VALUE / 2;

	public FaceArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Faces are drawn at alpha 160 of 255, so the photo shows through them.
		paint.setAlpha(160);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
	}

	/** View pixels per photo pixel. */
	float viewScale() {
		// Before a bitmap is set or the view is laid out, the scale is 1. Example: a 540-wide view
		// over a 1080-wide photo gives 0.5.
		return bitmap == null || getWidth() == 0 ? 1 : (float) getWidth() / bitmap.getWidth();
	}

	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }

	public void setListener(DoubleTapRelativeLayout listener) { this.listener = listener; }

	public int getNumOfImages() { return faces.size(); }

	public Face getFace(int index) { return faces.get(index); }

	/** Adds a face at its natural screen size, at position (view pixels) or, if null, the centre. */
	public void addFace(Bitmap icon, PointF position) {
		float s = viewScale();
		Face face = new Face();
		face.icon = icon;
		// Dividing by the scale keeps the icon at its own pixel size on screen. With scale 0.5, a
		// 100-pixel icon becomes 200 photo pixels and is drawn back at 100.
		face.width = icon.getWidth() / s;
		face.height = icon.getHeight() / s;
		face.x = position == null ? bitmap.getWidth() / 2f : position.x / s;
		face.y = position == null ? bitmap.getHeight() / 2f : position.y / s;
		face.update();
		faces.add(face);
		selected = faces.size() - 1;
		invalidate();
	}

	public void deleteSelectedFace() {
		if (selected >= 0)
			faces.remove(selected);
		selected = -1;
		isEditing = false;
	}

	public void finishEditing() {
		isEditing = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.scale(viewScale(), viewScale());
		for (Face face : faces)
			canvas.drawBitmap(face.icon, face.matrix, paint);
		if (isEditing && selected >= 0)
			canvas.drawRect(faces.get(selected).box, framePaint);
	}

	/** Face index's marker alone, at its place, on a transparent bitmap of this view's size. */
	public Bitmap getFaceBitmap(int index) {
		Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.scale(viewScale(), viewScale());
		canvas.drawBitmap(faces.get(index).icon, faces.get(index).matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/** Cuts face index's box out of a bitmap of this view's size; the given bitmap is recycled. */
	public Bitmap cropFace(Bitmap bitmap, int index) {
		float s = viewScale();
		RectF box = new RectF(faces.get(index).box);
		// box is in photo pixels, so it is scaled to view pixels to match the given bitmap.
		// roundOut then widens it to whole pixels, so 10.2 to 50.7 becomes 10 to 51.
		box.set(box.left * s, box.top * s, box.right * s, box.bottom * s);
		Rect r = new Rect();
		box.roundOut(r);
		Bitmap crop = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
		new Canvas(crop).drawBitmap(bitmap, -r.left, -r.top, null);
		bitmap.recycle();
		return crop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float s = viewScale();
		float x = e.getX() / s, y = e.getY() / s;
		Face face = selected >= 0 ? faces.get(selected) : null;
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = -1;
			// Searching from the end picks the face drawn last, which is on top where boxes
			// overlap.
			for (int i = faces.size() - 1; i >= 0 && selected < 0; i--)
				if (faces.get(i).box.contains(x, y))
					selected = i;
			isEditing = selected >= 0;
			if (selected < 0) {
				// Only a down on empty space counts toward a double tap. The view-pixel point is
				// passed on because addFace does its own scaling.
				if (listener != null && e.getEventTime() - lastTap < ViewConfiguration.getDoubleTapTimeout())
					listener.onDoubleTap(this, new PointF(e.getX(), e.getY()));
				lastTap = e.getEventTime();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (face != null) {
				// Sets the pinch baseline: later moves scale and rotate relative to these values,
				// not step by step.
				startSpan = span(e);
				startAngle = angle(e);
				startScale = face.scale;
				startRotation = face.rotation;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With two fingers down, the one staying is the other index. Its position becomes
			// lastX, lastY, so the next one-finger move continues from it instead of jumping.
			int k = e.getActionIndex() == 0 ? 1 : 0;
			x = e.getX(k) / s;
			y = e.getY(k) / s;
			break;
		case MotionEvent.ACTION_MOVE:
			if (face == null)
				break;
			if (e.getPointerCount() > 1) {
				// Example: fingers 100 px apart at the start and 150 px now give 1.5 times the
				// start scale, and the angle change adds to the start rotation.
				face.scale = startScale * span(e) / startSpan;
				face.rotation = startRotation + angle(e) - startAngle;
			} else {
				// The move is the change since the last event, in photo pixels, and the centre is
				// kept inside the photo.
				face.x = Math.max(0, Math.min(bitmap.getWidth(), face.x + x - lastX));
				face.y = Math.max(0, Math.min(bitmap.getHeight(), face.y + y - lastY));
			}
			face.update();
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	static float span(MotionEvent e) {
		return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
	}

	static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}

	public void release() {
		faces.clear();
		selected = -1;
		bitmap = null;
	}
}
