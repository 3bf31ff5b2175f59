/*
 * Gallery for the face-selection screen that hides the info text, removes the grid padding and
 * starts SelectFacesActivity through the base startEditor. Selection does nothing extra.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.SelectFacesActivity;

public class FaceSwapGallery extends NewMainActivity {

	boolean firstLaunch = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);
		galleryView.setPadding(0, 0, 0, 0);

	}

	@Override
	protected void startEditor() {
		// firstLaunch lets the editor start only once per activity instance. Later calls, such as
		// a second confirm, do nothing, because this class never resets the flag.
		if (firstLaunch) {
			firstLaunch = false;
			editorIntent = new Intent(FaceSwapGallery.this, SelectFacesActivity.class);
			super.startEditor();
		}
	}

	@Override
	public void onImageSelected(String path) {
	}

	@Override
	public void onImageDeselected(String path) {
		super.onImageDeselected(path);
	}
}
