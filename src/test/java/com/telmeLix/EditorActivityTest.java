/*
 * Exercises EditorActivity, FinishActivity and sharing. open passes the photo paths in the
 * all_path extra and drains the main looper. choose clicks a footer option by tag and then an item
 * in the dialog it shows, which is how filters and crop ratios are picked.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.gpuimage.GpuFilter;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

	EditorActivity open(String... paths) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("all_path", paths);
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	void choose(EditorActivity editor, int tag, int item) {
		editor.footerLayout.findViewWithTag(tag).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void freeEditFiltersAndCropsTheChosenPhotoAndFinishes() throws Exception {
		// Two photos, one plain red and one 300x200 all blue; each gets its own view in
		// photosLayout.
		EditorActivity editor = open(TestPhotos.photo("red", Color.RED), TestPhotos.photo("wide", 300, 200, Color.BLUE, Color.BLUE));
		assertEquals(2, editor.photosLayout.getChildCount());

		// Selecting the second photo makes the filter and the crop below apply to it alone.
		editor.photoViews.get(1).performClick();
		choose(editor, AppSettings.TAG_FILTER, GpuFilter.GREY);
		// Picks the 1:1 entry by its position in the aspect ratio list, so the crop has to come
		// out square.
		choose(editor, AppState.cropOptionId, AppSettings.getInstance(editor).getAspectRatios().indexOf("1:1"));
		Bitmap cropped = editor.bitmaps.get(1);
		assertEquals(cropped.getWidth(), cropped.getHeight());

		editor.finishButton.performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
		Bitmap finished = AppSettings.finishedBitmap;
		assertEquals(editor.editorLayout.getWidth(), finished.getWidth());
		// The photos are stacked: red fills the upper half and the filtered photo the lower half,
		// where equal red, green and blue show that GREY ran.
		assertEquals(Color.RED, finished.getPixel(finished.getWidth() / 2, finished.getHeight() / 4));
		int grey = finished.getPixel(finished.getWidth() / 2, finished.getHeight() * 3 / 4);
		assertNotEquals(Color.BLUE, grey);
		assertEquals(Color.red(grey), Color.blue(grey));
		assertEquals(Color.green(grey), Color.blue(grey));

		// Building FinishActivity from the started intent writes the image to a file that is not
		// empty.
		FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, next).setup().get();
		assertTrue(finish.file.length() > 0);
	}

	@Test
	public void backAsksFirstYesLeavesNoStays() throws Exception {
		EditorActivity editor = open(TestPhotos.photo("wide", 300, 200, Color.BLUE, Color.RED));
		// The layout keeps the photo's 3:2 shape: a 600x400 layout gives 300*400 = 200*600, and
		// the tolerance of 300 allows one pixel of rounding in the height.
		assertEquals(300 * editor.editorLayout.getHeight(), 200 * editor.editorLayout.getWidth(), 300);

		// Back asks first: the negative button keeps the editor open, and the positive one
		// finishes it.
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());

		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void finishSharesTheSavedImage() throws Exception {
		TestPhotos.grantStorage();
		// Set directly as the image FinishActivity saves, with storage access granted above.
		AppSettings.finishedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FinishActivity finish = Robolectric.buildActivity(FinishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinishActivity.class)).setup().get();
		finish.findViewById(R.id.buttonShare).performClick();
		// The started intent wraps the send intent in EXTRA_INTENT. Its stream is a content Uri
		// whose authority is the package name plus .files and whose last segment is the saved
		// file's name.
		Intent send = shadowOf(finish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(finish.getPackageName() + ".files", shared.getAuthority());
		assertEquals(finish.file.getName(), shared.getLastPathSegment());
		assertTrue(finish.file.exists());
	}
}
