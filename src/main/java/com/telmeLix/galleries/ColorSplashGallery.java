/*
 * Gallery for the color-splash editor that hides the info text, removes the grid padding and hands
 * the selection to ColorSplashActivity through the base startEditor. onImageSelected is empty and
 * skips the base class, while deselection goes straight to the base handler.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.ColorSplashActivity;

public class ColorSplashGallery extends NewMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);
		galleryView.setPadding(0, 0, 0, 0);

	}

	@Override
	protected void startEditor() {
		editorIntent = new Intent(ColorSplashGallery.this, ColorSplashActivity.class);
		super.startEditor();
	}

	@Override
	public void onImageSelected(String path) {
	}

	@Override
	public void onImageDeselected(String path) {
		super.onImageDeselected(path);
	}
}
