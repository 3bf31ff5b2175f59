package com.telmeLix.helpers.blender;

import android.content.Context;
import android.view.View;

import com.telmeLix.EditorActivity;

// SKELETON: filled for real by the blender issue.
public class BlenderController {
	public static final int FIRST_PICTURE = 1, SECOND_PICTURE = 2;
	public BlenderParams params;
	public boolean isSwitching;
	public View.OnTouchListener touchListener;

	public BlenderController(Context context, BlenderParams params, BlenderArea areaOne, BlenderArea areaTwo, EditorActivity editor) {
		this.params = params;
	}

	public void init() { }
	public void setBlendMode(int mode) { }
	public void switchPictures() { }
	public void refresh() { }
	public void release() { }
}
