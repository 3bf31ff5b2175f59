/*
 * Runs three photo-effect editors under Robolectric on a generated 300×200 photo whose left half
 * is red and right half blue, presses their finish button and checks pixels of the bitmap left in
 * AppSettings.finishedBitmap. open passes the photo's path as the one-element "all_path" array,
 * builds the editor and drains the main looper before returning. finish expects FinishActivity to
 * be the next screen before it reads the static result. Every expected colour follows from that
 * two-colour photo.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.telmeLix.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoEffectEditorsTest {

	EditorActivity open(Class<? extends EditorActivity> type) throws Exception {
		String path = TestPhotos.photo("halves", 300, 200, Color.RED, Color.BLUE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("all_path", new String[]{path});
		EditorActivity editor = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the tasks the editor posted while starting, so the finish click acts on a screen
		// that has finished setting up.
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	Bitmap finish(EditorActivity editor) {
		editor.finishButton.performClick();
		assertEquals(FinishActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// A static field, so it holds whatever the last finish wrote; the assertion above ties it
		// to this editor's finish.
		return AppSettings.finishedBitmap;
	}

	@Test
	public void mirrorReflectsTheLeftHalfOntoTheRight() throws Exception {
		Bitmap done = finish(open(MirrorEditorActivity.class));
		assertEquals(Color.RED, done.getPixel(5, done.getHeight() / 2));
		assertEquals(Color.RED, done.getPixel(done.getWidth() - 5, done.getHeight() / 2));
	}

	@Test
	public void pipShowsThePhotoFadedWithItsSquareInTheMiddle() throws Exception {
		Bitmap done = finish(open(PipEditorActivity.class));
		// side is three fifths of the shorter edge. For a 300×200 result, 200*3/5 = 120, so the
		// square spans y 40 to 160 and the white check at (150, 38) falls two pixels above it.
		int w = done.getWidth(), h = done.getHeight(), side = Math.min(w, h) * 3 / 5;
		int faded = done.getPixel(3, h / 2);
		// The left edge must be a lighter red, not the photo's pure red: full red channel with
		// green lifted above 100.
		assertTrue(faded != Color.RED && Color.red(faded) == 255 && Color.green(faded) > 100);
		assertEquals(Color.WHITE, done.getPixel(w / 2, (h - side) / 2 - 2));
		// A quarter of the square's side left and right of centre (30 pixels for side 120) lands
		// in the photo's red and blue halves inside the square.
		assertEquals(Color.RED, done.getPixel(w / 2 - side / 4, h / 2));
		assertEquals(Color.BLUE, done.getPixel(w / 2 + side / 4, h / 2));
	}

	@Test
	public void colorSplashIsGreyAndTheFingerBringsColoursBack() throws Exception {
		EditorActivity editor = open(ColorSplashActivity.class);
		int x = editor.editorLayout.getWidth() / 4, y = editor.editorLayout.getHeight() / 2;
		// A single ACTION_DOWN at a quarter of the width and mid-height lies in the red half. The
		// same (x, y) is read from the result, so the layout and the bitmap are taken to share
		// coordinates.
		editor.editorLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Bitmap done = finish(editor);
		assertEquals(Color.RED, done.getPixel(x, y));
		// A pixel near the top, away from the touch, must have equal red, green and blue, which
		// makes it grey.
		int grey = done.getPixel(x, 3);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
	}
}
