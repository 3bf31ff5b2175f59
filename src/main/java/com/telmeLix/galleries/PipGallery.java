/*
 * Gallery subclass that sends the chosen photos to PipEditorActivity. After the base setup it
 * hides the info text and clears the grid padding. Its empty onImageSelected turns off both
 * auto-submission and showing the OK button on selection.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.PipEditorActivity;

public class PipGallery extends NewMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view= (TextView) findViewById(R.id.infoTextView);
        view.setVisibility(View.GONE);
        // For premium users, onWindowFocusChanged still sets the bottom padding later, on the
        // first focus change.
        galleryView.setPadding(0, 0,0,0);
    }
    @Override
    public void onImageSelected(String path) {
    }

    @Override
    public void onImageDeselected(String path) {
        super.onImageDeselected(path);
    }

    @Override
    protected void startEditor() {
        // Set before super.startEditor so the base class fills this intent with the paths, returns
        // it and starts it.
        editorIntent = new Intent(this, PipEditorActivity.class);

        super.startEditor();
    }
}
