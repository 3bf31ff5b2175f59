/*
 * Gallery for the blender editor that keeps its confirm button hidden until at least two images
 * are picked. The info text starts visible. Selecting a second or later image shows the OK button
 * and hides the text, and any deselection hides the button and shows the text again.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.BlenderEditorActivity;

import java.util.ArrayList;

public class BlenderGallery extends NewMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void startEditor() {
		editorIntent = new Intent(BlenderGallery.this, BlenderEditorActivity.class);
		super.startEditor();
	}

	@Override
	public void onImageSelected(String path) {
		final ArrayList<String> selectedImages = galleryView.getSelectedImages();
		// The base onImageSelected is never called here, and with only one image selected nothing
		// changes.
		if (selectedImages.size() >= 2) {
			galleryOkButton.setVisibility(View.VISIBLE);
			TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
			infoTextView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onImageDeselected(String path) {
		super.onImageDeselected(path);
		// Hidden even when two or more images are still selected after this deselection.
		galleryOkButton.setVisibility(View.INVISIBLE);
		View infoTextView = findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.VISIBLE);
	}
}
