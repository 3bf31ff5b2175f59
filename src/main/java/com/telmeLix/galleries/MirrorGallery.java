/*
 * Gallery for the mirror editor that hides the info text, removes the grid padding and starts
 * MirrorEditorActivity through the base startEditor. Selection does nothing extra.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.MirrorEditorActivity;

public class MirrorGallery extends NewMainActivity {

	boolean mirrorStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);
		galleryView.setPadding(0, 0, 0, 0);

	}

	@Override
	protected void startEditor() {
		// mirrorStarted lets the editor open only once per instance. Later calls are ignored,
		// because this class never sets the flag back to false.
		if (!mirrorStarted) {
			mirrorStarted = true;
			editorIntent = new Intent(MirrorGallery.this, MirrorEditorActivity.class);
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
