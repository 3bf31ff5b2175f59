/*
 * Picker that leads into the eraser editor, either with gallery photos or with one of three extra
 * background tiles added to the grid. Picking photos sets EraserSettings.mode to 3 and stores the
 * paths. It then starts the editor unless EraserSettings.returnResult is set, and finishes.
 * c(index) handles the tiles: index 0 sets mode 2 and continues at once, while 1 and 2 set modes 0
 * and 1 and first open a background dialog. Work continues in onActivityResult only on RESULT_OK.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.DialogActivity;
import com.telmeLix.EraserEditorActivity;
import com.telmeLix.settings.AppSettings;
import com.telmeLix.helpers.eraser.EraserSettings;

import java.util.ArrayList;

public class NewGalleryEraserActivity extends NewMainActivity implements me.crosswall.photo.pick.a.b.b_2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (findViewById(R.id.infoTextView) != null)
			findViewById(R.id.infoTextView).setVisibility(View.GONE);

		ArrayList<Object> bgdElements = new ArrayList<Object>();
		// getIdentifier looks the drawables up by name at runtime and gives 0 for a name that does
		// not exist. The ids are added as Integer objects in this order.
		bgdElements.add(getResources().getIdentifier("no_bgd", "drawable", getPackageName()));
		bgdElements.add(getResources().getIdentifier("color_bgd", "drawable", getPackageName()));
		bgdElements.add(getResources().getIdentifier("patterns_bgd", "drawable", getPackageName()));

		galleryView.addExtraItems(bgdElements);
		galleryView.setPadding(0, 0, 0, 0);

	}

	@Override
	protected void startEditor() {
		AppSettings.getInstance().pickGallery = NewGalleryEraserActivity.this;

		editorIntent = new Intent(this, EraserEditorActivity.class);

		ArrayList<String> selectedImages = galleryView.getSelectedImages();
		String[] paths = new String[selectedImages.size()];
		for (int x = 0; x < paths.length; x++) {
			paths[x] = selectedImages.get(x);
		}
		AppSettings.selectedImagePaths = paths;
		EraserSettings.mode = 3;
		editorIntent.putExtra("all_path", paths);
		setResult(RESULT_OK, editorIntent);
		// With returnResult set, the caller gets the paths through setResult and no editor starts.
		// finish() runs in both cases.
		if (!EraserSettings.returnResult)
			startActivity(editorIntent);
		finish();
	}

	@Override
	public void c(int index) {
		switch (index) {
		case 0:
			EraserSettings.mode = 2;

			// The saved erase mode is reset to the default before the editor opens or the result
			// returns.
			AppSettings.savedEraseMode = EraserSettings.defaultMode;

			if (!EraserSettings.returnResult)
				startActivity(new Intent(this, EraserEditorActivity.class));
			else
				setResult(RESULT_OK);

			finish();
			break;

		case 1:
			EraserSettings.mode = 0;
			chooseBackground();
			break;

		case 2:
			EraserSettings.mode = 1;
			chooseBackground();
			break;

		// Any other index does nothing and leaves the screen open.
		default:
			break;
		}
	}

	private void chooseBackground() {
		Intent dialogIntent = new Intent(this, DialogActivity.class);
		dialogIntent.putExtra("type", -6);
		// 123 is the request code that onActivityResult checks.
		startActivityForResult(dialogIntent, 123);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 123) {
			// A result other than RESULT_OK leaves this screen open, so another tile or photo can
			// still be picked.
			if (resultCode == RESULT_OK) {
				if (!EraserSettings.returnResult)
					startActivity(new Intent(this, EraserEditorActivity.class));
				else
					setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the grid on every resume.
		galleryView.reload();
	}
}
