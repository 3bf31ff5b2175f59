/*
 * The screen is found by the class name in the intent that BeginActivity starts, and it is built
 * with that same intent. It is then drawn from its decor view after the main looper is drained, so
 * layout work that was posted has run before the pixels are taken.
 */
package com.telmeLix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;

/**
 * The app's start in its host: launches BeginActivity as the Android launcher does, follows to the
 * screen that opens and writes it to target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity begin = Robolectric.buildActivity(BeginActivity.class, launcher).setup().get();
		// This is null if BeginActivity started nothing, and the next line then throws.
		Intent next = Shadows.shadowOf(begin).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// Bitmap.createBitmap throws for a zero width or height, so the decor view must already
		// have been laid out.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen.getClass().getName() + ", its screen is in target/screen.png");
	}
}
