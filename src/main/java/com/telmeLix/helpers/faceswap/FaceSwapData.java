package com.telmeLix.helpers.faceswap;

import android.graphics.Bitmap;

import java.util.ArrayList;

// SKELETON: filled for real by the face swap issue.
public class FaceSwapData {
	private static final FaceSwapData instance = new FaceSwapData();
	public final ArrayList<Bitmap> faceBitmaps = new ArrayList<>();
	public final ArrayList<FaceInfo> faceInfos = new ArrayList<>();
	public Bitmap sourceBitmap;
	public boolean showTutorial, tutorialShown;

	public static FaceSwapData getInstance() { return instance; }

	public void release() { }
}
