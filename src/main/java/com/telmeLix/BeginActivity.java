/*
 * Acts as the launch entry point. It picks NewStartActivity or OldStartActivity from a string
 * resource. If the app was opened through a send intent carrying an image, it forwards that
 * image's path. It then starts the chosen screen and finishes itself, so it is not left on the
 * back stack.
 */
package com.telmeLix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.facebook.ads.AdSettings;

public class BeginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_begin);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Intent startHere;
        // Only the exact resource text "YES" selects NewStartActivity; any other value falls back
        // to OldStartActivity.
        if (getString(R.string.newStartActivity).equals("YES")) {
            startHere = new Intent(this, NewStartActivity.class);
        }
        else {
            startHere = new Intent(this, OldStartActivity.class);
        }
        //splash-shared from another application
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    String imagePath = getPathFromUri(uri);
                    // The next screen gets the path under the "path_share" extra; it may be an
                    // empty string when the lookup fails.
                    startHere.putExtra("path_share",imagePath);
                }
            }
        }
        startActivity(startHere);
        finish();
    }

    private String getPathFromUri(Uri originalUri) {
        // A null cursor falls back to the URI's own path. If the DATA column exists but reading it
        // throws, "" is returned. With no DATA column, the whole URI string is returned instead of
        // a file path.
        Cursor cursor = getContentResolver().query(originalUri, null, null, null, null);
        String path = "";
        if (cursor == null) {
            //came from content other Gallery
            path = originalUri.getPath();
        } else {
            //came from Gallery
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            if (idx != -1) {
                try {
                    path = cursor.getString(idx);
                } catch (Exception e) {
                }
            } else {
                try {
                    path = originalUri.toString();
                } catch (Exception e) {
                }
            }
            cursor.close();
        }

        return path;
    }
}
