/*
 * Gallery for the free-hand editor that hides the info text and starts EditorActivity through the
 * base startEditor. Any selection shows the OK button.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.EditorActivity;

import java.util.ArrayList;

public class FreeHandGallery extends NewMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);

	}

	@Override
	protected void startEditor() {
		editorIntent = new Intent(FreeHandGallery.this, EditorActivity.class);
		super.startEditor();
	}

	@Override
	public void onImageSelected(String path) {
		super.onImageSelected(path);
		// The button appears as soon as a single image is selected.
		galleryOkButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onImageDeselected(String path) {

		final ArrayList<String> selectedImages = galleryView.getSelectedImages();
		// The base deselect handler runs only once the last image is removed. Deselecting while
		// other images stay selected skips it.
		if (selectedImages.size() == 0) {
			super.onImageDeselected(path);
		}
	}
}
