/*
 * One eagerly created instance carries the face crops, the matching FaceInfo list and the source
 * photo between the face screens. release frees the crops and empties both lists, but for the
 * photo it only drops the reference.
 */
package com.telmeLix.helpers.faceswap;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** What SelectFacesActivity hands to SwapFacesActivity: face crops, where each goes, the photo. */
public class FaceSwapData {
	private static final FaceSwapData instance = new FaceSwapData();
	public final ArrayList<Bitmap> faceBitmaps = new ArrayList<>();
	public final ArrayList<FaceInfo> faceInfos = new ArrayList<>();
	public Bitmap sourceBitmap;
	public boolean showTutorial = true, tutorialShown;

	public static FaceSwapData getInstance() { return instance; }

	/** Recycles the crops; the photo belongs to SelectFacesActivity, which recycles it. */
	public void release() {
		for (Bitmap b : faceBitmaps)
			b.recycle();
		faceBitmaps.clear();
		faceInfos.clear();
		sourceBitmap = null;
	}
}
