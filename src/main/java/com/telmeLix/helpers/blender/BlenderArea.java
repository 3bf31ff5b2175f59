package com.telmeLix.helpers.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telmeLix.EditorActivity;

// SKELETON: filled for real by the blender issue.
public class BlenderArea extends View {

	public static class BlenderImage {
		public Bitmap bitmap, originalBitmap;
		public Drawable drawable;
		public int width, height;
	}

	public int areaId;

	public BlenderArea(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setEditorActivity(EditorActivity activity) { }

	public void setWidth(int width) { }

	public void setHeight(int height) { }

	public BlenderImage getLastImage() { return null; }
}
