/*
 * onCreate shows AppSettings.finishedBitmap, writes it through AppStorage as a PNG named by the
 * current time, and passes the file to MediaScanner. The share button is wired only after a
 * successful save, so share always has a file. share sends the file as a FileProvider URI,
 * granting read access to the receiving app. open is how editors reach this screen. It recycles
 * the previous finished picture before storing the new one, which is why editors pass copies.
 */
package com.telmeLix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.helpers.AppStorage;
import com.telmeLix.helpers.MediaScanner;
import com.telmeLix.settings.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Shows the editor's picture (AppSettings.finishedBitmap), saves it in the app's folder and shares that file. */
public class FinishActivity extends AppCompatActivity {

	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish);
		((ImageView) findViewById(R.id.finishedImage)).setImageBitmap(AppSettings.finishedBitmap);

		AppStorage storage = new AppStorage(this);
		// The millisecond timestamp keeps names apart, as in photo_<millis>.png.
		String name = "photo_" + System.currentTimeMillis() + ".png";
		try (OutputStream out = storage.createStream(name)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			AppSettings.finishedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			file = storage.getFile(name);
			new MediaScanner(this, file);
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
			findViewById(R.id.buttonShare).setOnClickListener(v -> share());
		} catch (IOException e) {
			Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
		}
	}

	void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The authority must equal that of a FileProvider declared for the app.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".files", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
	}

	/** Opens this screen on an editor's picture, which becomes AppSettings.finishedBitmap. */
	public static void open(Activity editor, Bitmap picture) {
		// The old picture is recycled here, so no screen may still be showing or using it.
		if (AppSettings.finishedBitmap != null)
			AppSettings.finishedBitmap.recycle();
		AppSettings.finishedBitmap = picture;
		editor.startActivity(new Intent(editor, FinishActivity.class));
		notifyStarted(editor);
	}

	/** An editor opened this screen: the start screen, when next shown, comes back from share. */
	public static void notifyStarted(Activity activity) {
		// Only the flag is set; the activity argument is not used.
		AppSettings.returnedFromShare = true;
	}
}
