package com.telmeLix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.NewCollageGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.settings.AppSettings;

/** Lists the collage templates; the chosen one goes to the collage gallery. */
public class ChoseCollageActivity extends AppCompatActivity {

	static final int[] TEMPLATES = { R.drawable.collage_template_2, R.drawable.collage_template_3, R.drawable.collage_template_4 };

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
				AppSettings.getInstance(getApplicationContext()).collageTemplate = template;
				// The grid takes its selection mode in onCreate: multi; the gallery then limits it to the slots.
				NewMainActivity.maxPhotos = 10;
				Intent intent = new Intent(this, NewCollageGallery.class);
				intent.putExtra("path_share", getIntent().getStringExtra("path_share"));
				startActivity(intent);
			});
			templates.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}
}
