package com.telmeLix.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: filled for real by the face swap issue.
public class FaceArea extends View {

	public static class Face {
		public float getX() { return 0; }
		public float getY() { return 0; }
		public float getWidth() { return 0; }
		public float getHeight() { return 0; }
		public float getRotation() { return 0; }
		public float getScaleX() { return 1; }
		public float getScaleY() { return 1; }
		public float getLeft() { return 0; }
		public float getTop() { return 0; }
		public float getRight() { return 0; }
		public float getBottom() { return 0; }
	}

	public boolean isEditing;

	public FaceArea(Context context, AttributeSet attrs) { super(context, attrs); }

	public void finishEditing() { isEditing = false; }
	public int getNumOfImages() { return 0; }
	public void addFace(Bitmap icon, PointF position) { }
	public void deleteSelectedFace() { }
	public void setBitmap(Bitmap bitmap) { }
	public void setListener(DoubleTapRelativeLayout listener) { }
	public Bitmap getFaceBitmap(int index) { return null; }
	public Bitmap cropFace(Bitmap bitmap, int index) { return null; }
	public Face getFace(int index) { return new Face(); }
	public void release() { }
}
