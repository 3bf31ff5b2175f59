/*
 * Drives BlenderEditorActivity with a red photo and a blue photo and checks it by sampling pixels
 * from the editor layout drawn to a bitmap. Footer options are clicked by tag and touches go
 * straight to the mask layer. The main looper is drained after clicks so that queued work has run
 * before any pixels are read.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.BlenderGallery;
import com.telmeLix.gpuimage.GpuFilter;
import com.telmeLix.helpers.PreferenceHelper;
import com.telmeLix.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BlenderEditorActivityTest {

	BlenderEditorActivity blender;
	int w, h;

	@Before
	public void open() throws Exception {
		TestSettings.use();
		// Stored before the editor is built, so every test opens on this saved blend rather than
		// on the default key.
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("Blenderkey", "blender_9");
		blender = start();
		// Read after setup and idle, so the layout has its final size; pixel and touch use these
		// values to turn fractions into coordinates.
		w = blender.editorLayout.getWidth();
		h = blender.editorLayout.getHeight();
	}

	BlenderEditorActivity start() throws Exception {
		String[] paths = {TestPhotos.photo("one", Color.RED), TestPhotos.photo("two", Color.BLUE)};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlenderEditorActivity.class).putExtra("all_path", paths);
		BlenderEditorActivity editor = Robolectric.buildActivity(BlenderEditorActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	Bitmap shot(BlenderEditorActivity editor) {
		return editor.getBitmapFromView(editor.editorLayout);
	}

	/**
	 * Takes a fresh shot on each call; on a 500-pixel-wide layout, x = .98 samples column 490.
	 */
	int pixel(float x, float y) {
		return shot(blender).getPixel((int) (x * w), (int) (y * h));
	}

	void footer(int tag) {
		blender.footerLayout.findViewWithTag(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only a down event is sent, at the fractional position scaled by the layout size.
	 */
	void touch(float x, float y) {
		blender.maskLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * w, y * h, 0));
	}

	@Test
	public void opensBlendedAndStepsThroughTwentyModes() throws Exception {
		assertEquals(Color.RED, pixel(.02f, .5f));
		assertEquals(Color.BLUE, pixel(.98f, .5f));
		Bitmap first = shot(blender), last = first;
		Set<Integer> pictures = new HashSet<>();
		// Hashes the frame shown before each NEXT press; after 20 presses the editor has cycled
		// back to the start, and last holds the frame from just before the wrap.
		for (int i = 0; i < 20; i++) {
			last = shot(blender);
			int[] px = new int[w * h];
			last.getPixels(px, 0, w, 0, 0, w, h);
			pictures.add(Arrays.hashCode(px));
			footer(AppSettings.TAG_NEXT);
		}
		assertEquals(20, pictures.size());
		assertTrue(shot(blender).sameAs(first));
		// PREVIOUS from the first mode wraps round to the twentieth, which is the frame saved as
		// last.
		footer(AppSettings.TAG_PREVIOUS);
		assertTrue(shot(blender).sameAs(last));
		// The last key is saved and the next blender opens with it.
		assertTrue(shot(start()).sameAs(last));
	}

	@Test
	public void maskTouchBlendsOnlyInBlendModeAndPictureModeSwitchesAndFilters() {
		// Mode 8, restored from the saved key: picture one on the left, two on the right.
		touch(.75f, .5f);
		// In blend mode, the touch at three quarters of the width shows red where blue was, while
		// the right edge stays blue.
		assertEquals(Color.RED, pixel(.75f, .5f));
		assertEquals(Color.BLUE, pixel(.98f, .5f));

		blender.findViewById(R.id.blenderOption2).performClick();
		// After blenderOption2, the same kind of touch leaves the right edge blue.
		touch(.98f, .5f);
		assertEquals(Color.BLUE, pixel(.98f, .5f));

		footer(AppSettings.TAG_SWITCH);
		assertEquals(Color.BLUE, pixel(.02f, .5f));
		assertEquals(Color.RED, pixel(.98f, .5f));

		// GREY reaches only the left picture: its blue turns into a colour with equal red and
		// blue, while the right edge stays pure red.
		footer(AppSettings.TAG_FILTER);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(GpuFilter.GREY);
		int grey = pixel(.02f, .5f);
		assertNotEquals(Color.BLUE, grey);
		assertEquals(Color.red(grey), Color.blue(grey));
		assertEquals(Color.RED, pixel(.98f, .5f));
	}

	@Test
	public void finishOpensBlendedPictureAndBackAsksFirst() {
		// Finishing stores the blended bitmap at the layout width and starts FinishActivity;
		// pixels two in from each edge keep their colours.
		blender.finishButton.performClick();
		Intent next = shadowOf(blender).getNextStartedActivity();
		assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
		Bitmap finished = AppSettings.finishedBitmap;
		assertEquals(w, finished.getWidth());
		assertEquals(Color.RED, finished.getPixel(2, h / 2));
		assertEquals(Color.BLUE, finished.getPixel(w - 2, h / 2));

		blender.backButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button keeps the editor open; the positive one finishes it and opens
		// BlenderGallery.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(blender.isFinishing());
		blender.backButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(blender.isFinishing());
		assertEquals(BlenderGallery.class.getName(), shadowOf(blender).getNextStartedActivity().getComponent().getClassName());
	}
}
