/*
 * Gallery screen that passes the chosen image paths to the background-erase editor. onCreate hides
 * the info text and removes the grid's padding. startEditor copies the selection into a string
 * array, stores it in AppSettings and as the "all_path" extra, sets it as the activity result, and
 * opens the editor only when shouldStartEditor() allows. onResume reloads the gallery.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.EraseBackgroundActivity;
import com.telmeLix.settings.AppSettings;

import java.util.ArrayList;

public class BgdEraserGallery extends NewMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);
		galleryView.setPadding(0, 0, 0, 0);

	}

	@Override
	protected void startEditor() {
		AppSettings.getInstance().eraserGallery = BgdEraserGallery.this;
		editorIntent = new Intent(BgdEraserGallery.this, EraseBackgroundActivity.class);
		ArrayList<String> selectedImages = galleryView.getSelectedImages();
		// The array has the same size as the selection, so an empty selection gives a zero-length
		// array, which is still stored and sent.
		String[] paths = new String[selectedImages.size()];
		for (int x = 0; x < paths.length; x++) {
			paths[x] = selectedImages.get(x);
		}
		AppSettings.selectedImagePaths = paths;
		editorIntent.putExtra("all_path", paths);
		// The result intent carrying the paths is set even when shouldStartEditor() returns false.
		setResult(RESULT_OK, editorIntent);
		if (shouldStartEditor())
			startActivity(editorIntent);
	}

	@Override
	public void onImageDeselected(String path) {
		super.onImageDeselected(path);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, not only on the first start.
		galleryView.reload();
	}
}
