/*
 * Walks through the background eraser. A photo is erased, the fill for the erased part is chosen
 * in NewGalleryEraserActivity and its DialogActivity, and the result is finished in
 * EraserEditorActivity. Activity results are passed back by hand with receiveResult. Because
 * EraserSettings and the gallery limit are static, setUp resets the values these tests depend on.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.GalleriesTest;
import com.telmeLix.galleries.NewGalleryEraserActivity;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.helpers.eraser.EraserSettings;
import com.telmeLix.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {

	@Before
	public void setUp() throws Exception {
		TestPhotos.grantStorage();
		NewMainActivity.maxPhotos = 1;
		EraserSettings.returnResult = false;
		AppSettings.savedEraseMode = EraserSettings.defaultMode;
	}

	/**
	 * The bitmap currently shown in editorImage; the cast fails if the drawable is not a
	 * BitmapDrawable.
	 */
	static Bitmap shown(Activity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editorImage)).getDrawable()).getBitmap();
	}

	static NewGalleryEraserActivity gallery(Intent intent) {
		return Robolectric.buildActivity(NewGalleryEraserActivity.class, intent).setup().get();
	}

	/**
	 * Pending main-looper tasks run first so the grid has bound its cells; otherwise the view
	 * holder lookup would give null.
	 */
	static void tap(Activity gallery, int cell) {
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		((RecyclerView) gallery.findViewById(R.id.gridGallery)).findViewHolderForAdapterPosition(cell).itemView.performClick();
	}

	@Test
	public void erasedPartShowsChosenColour() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), EraseBackgroundActivity.class)
				.putExtra("all_path", new String[] {TestPhotos.photo("erase", Color.RED)});
		// visible() attaches and lays out the window, so eraseImage has a real size for the centre
		// touch.
		EraseBackgroundActivity erase = Robolectric.buildActivity(EraseBackgroundActivity.class, in).setup().visible().get();
		View image = erase.findViewById(R.id.eraseImage);
		float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
		// A down event and a one-pixel move at the centre of the image erase there.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 1, y, 0));
		// Back with an erase in progress only shows a dialog; the activity does not finish.
		erase.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(erase.isFinishing());

		erase.findViewById(R.id.buttonNext).performClick();
		NewGalleryEraserActivity gallery = gallery(shadowOf(erase).getNextStartedActivity());
		// Cell 1 does not return at once; it starts DialogActivity for a choice, and its type
		// extra is checked below.
		tap(gallery, 1);
		Intent dialogIntent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(-6, dialogIntent.getIntExtra("type", 0));
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
		((ViewGroup) dialog.findViewById(R.id.choices)).getChildAt(3).performClick();
		// Clicking the fourth choice sets RESULT_OK, and feeding that back to the gallery makes it
		// start the editor.
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		shadowOf(gallery).receiveResult(dialogIntent, Activity.RESULT_OK, null);

		EraserEditorActivity editor = Robolectric.buildActivity(EraserEditorActivity.class,
				shadowOf(gallery).getNextStartedActivity()).setup().get();
		Bitmap picture = shown(editor);
		// The erased centre now shows green, while the untouched corner keeps the photo's red.
		assertEquals(Color.GREEN, picture.getPixel(100, 100));
		assertEquals(Color.RED, picture.getPixel(2, 2));
		editor.findViewById(R.id.buttonFinish).performClick();
		// sameAs compares pixels, so finishing hands on exactly the image that was shown.
		assertTrue(picture.sameAs(AppSettings.finishedBitmap));
		assertEquals(FinishActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noBackgroundStaysTransparentAndPhotoShowsThrough() throws Exception {
		// A 10x10 red cut-out with one transparent pixel at (5, 5) is put in EraserSettings, so
		// the editor, built without an intent, shows it.
		Bitmap cutout = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		cutout.eraseColor(Color.RED);
		cutout.setPixel(5, 5, Color.TRANSPARENT);
		EraserSettings.cutout = cutout;
		EraserSettings.mode = 0;
		EraserEditorActivity editor = Robolectric.buildActivity(EraserEditorActivity.class).setup().get();
		editor.findViewById(R.id.buttonBackground).performClick();
		Intent galleryIntent = shadowOf(editor).getNextStartedActivity();
		NewGalleryEraserActivity gallery = gallery(galleryIntent);
		// Cell 0 ends the gallery without starting anything and sets returnResult; the editor's
		// result handling then leaves (5, 5) transparent and clears the flag.
		tap(gallery, 0);
		assertTrue(gallery.isFinishing());
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertTrue(EraserSettings.returnResult);
		shadowOf(editor).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), null);
		assertEquals(Color.TRANSPARENT, shown(editor).getPixel(5, 5));
		assertFalse(EraserSettings.returnResult);

		// Registers the media provider and scans a blue photo so that the gallery can list it for
		// the second pick.
		Robolectric.setupContentProvider(GalleriesTest.Media.class, "media");
		MediaScannerConnection.scanFile(editor, new String[] {TestPhotos.photo("bgd", Color.BLUE)}, null, null);
		editor.findViewById(R.id.buttonBackground).performClick();
		galleryIntent = shadowOf(editor).getNextStartedActivity();
		gallery = gallery(galleryIntent);
		// Cell 3 returns that photo through the result intent: the mode becomes 3, blue shows
		// through at (5, 5), and the red cut-out stays at (0, 0).
		tap(gallery, 3);
		shadowOf(editor).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		assertEquals(3, EraserSettings.mode);
		assertEquals(Color.BLUE, shown(editor).getPixel(5, 5));
		assertEquals(Color.RED, shown(editor).getPixel(0, 0));
	}

	@Test
	public void cancellingColourDialogKeepsGalleryOpen() {
		NewGalleryEraserActivity gallery = gallery(null);
		tap(gallery, 1);
		Intent dialogIntent = shadowOf(gallery).getNextStartedActivity();
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertTrue(dialog.isFinishing());
		// The gallery, built with no intent, opened the dialog from cell 1; passing the cancel
		// result back leaves the gallery open and starts nothing.
		shadowOf(gallery).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);
		assertFalse(gallery.isFinishing());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
