/*
 * Builds a vertical list with one ImageView per entry of TEMPLATES. Each tap stores that
 * template's resource id in AppSettings.collageTemplate. The tap then either asks for
 * write-storage access or opens NewCollageGallery straight away. A granted reply in
 * onRequestPermissionsResult continues the same path into openGallery, which forwards the
 * "path_share" extra this screen was started with.
 */
package com.telmeLix;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewCollageGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.settings.AppSettings;

/** Lists the collage templates; the chosen one goes to the collage gallery, once storage access is granted. */
public class ChoseCollageActivity extends AppCompatActivity {

	/**
	 * Drawable resource ids in display order, top to bottom; the tapped one is what
	 * CollageEditorActivity later reads back from AppSettings.collageTemplate.
	 */
	static final int[] TEMPLATES = { R.drawable.collage_template_2, R.drawable.collage_template_3, R.drawable.collage_template_4 };
	private static final int PERMISSION_REQUEST = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_collage);
		LinearLayout templates = (LinearLayout) findViewById(R.id.templatesList);
		for (final int template : TEMPLATES) {
			ImageView view = new ImageView(this);
			view.setImageResource(template);
			view.setPadding(0, 8, 0, 8);
			view.setOnClickListener(v -> {
				// Stored before the permission check, because onRequestPermissionsResult gets no
				// template argument and must find the choice already saved when the grant arrives.
				AppSettings.getInstance(getApplicationContext()).collageTemplate = template;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
				else
					openGallery();
			});
			// Height 0 with weight 1 gives every template an equal share of the list's height:
			// with three templates, each takes a third.
			templates.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Refused access leaves the template list open.
		if (requestCode == PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			openGallery();
	}

	private void openGallery() {
		// The grid takes its selection mode in onCreate: multi; the gallery then limits it to the slots.
		NewMainActivity.maxPhotos = 10;
		Intent intent = new Intent(this, NewCollageGallery.class);
		intent.putExtra("path_share", getIntent().getStringExtra("path_share"));
		startActivity(intent);
	}
}
