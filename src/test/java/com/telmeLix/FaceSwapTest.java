/*
 * Drives SelectFacesActivity through its FaceArea view with synthetic touches, then
 * SwapFacesActivity and FaceSwapGallery. The photo is shown 320 wide, so view coordinates are 0.8
 * of photo coordinates: a touch at view x = 80 lands on photo x = 100. touch sends single-pointer
 * events stamped with the current uptime, drag chains a down, one move and an up, and touch2
 * builds two-pointer events.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.customComponents.FaceArea;
import com.telmeLix.galleries.FaceSwapGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceSwapTest {
	SelectFacesActivity select;

	@Before
	public void open() throws Exception {
		// 400x200 photo, left half red, right half blue, shown at 320x160
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectFacesActivity.class)
				.putExtra("all_path", new String[] { TestPhotos.photo("faces", 400, 200, Color.RED, Color.BLUE) });
		ActivityController<SelectFacesActivity> controller = Robolectric.buildActivity(SelectFacesActivity.class, intent).setup();
		// Window focus is given and the looper drained before the face area's width is checked.
		controller.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		select = controller.get();
		assertEquals(320, select.faceArea.getWidth());
	}

	void touch(int action, float x, float y) {
		select.faceArea.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	@Test
	public void swapsTwoMarkedFaces() {
		select.findViewById(R.id.addFace).performClick();
		// The face from addFace is dragged from the centre (160, 80) to view (80, 80), which is
		// photo (100, 100) over the red half.
		drag(160, 80, 80, 80);
		// double tap on a free spot adds the second face there
		drag(240, 80, 240, 80);
		drag(240, 80, 240, 80);
		assertEquals(2, select.faceArea.getNumOfImages());
		select.findViewById(R.id.next).performClick();
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(SwapFacesActivity.class.getName(), next.getComponent().getClassName());

		SwapFacesActivity swap = Robolectric.buildActivity(SwapFacesActivity.class, next).setup().get();
		swap.findViewById(R.id.finish).performClick();
		assertEquals(FinishActivity.class.getName(), shadowOf(swap).getNextStartedActivity().getComponent().getClassName());
		// The swapped faces trade colours: photo (100, 100) becomes blue and (300, 100) becomes
		// red, while corners outside both faces keep their colours.
		int[][] expected = { { 100, 100, Color.BLUE }, { 300, 100, Color.RED }, { 5, 5, Color.RED }, { 395, 195, Color.BLUE } };
		for (int[] p : expected)
			assertEquals(p[2], AppSettings.finishedBitmap.getPixel(p[0], p[1]));
		// Back simply finishes SwapFacesActivity.
		swap.findViewById(R.id.back).performClick();
		assertTrue(swap.isFinishing());
	}

	@Test
	public void nextNeedsTwoFacesAndDeleteRemovesSelected() {
		// With no faces, Next shows the two-face toast.
		select.findViewById(R.id.next).performClick();
		assertEquals(select.getString(R.string.min2FacesMessage), ShadowToast.getTextOfLatestToast());
		select.findViewById(R.id.addFace).performClick();
		select.findViewById(R.id.addFace).performClick();
		// Two faces are added at the centre and one is dragged to view x = 80; the one left at the
		// centre is then tapped to select it and deleted.
		drag(160, 80, 80, 80);
		touch(MotionEvent.ACTION_DOWN, 160, 80);
		touch(MotionEvent.ACTION_UP, 160, 80);
		select.findViewById(R.id.deleteFace).performClick();
		assertEquals(1, select.faceArea.getNumOfImages());
		// The survivor is the dragged face, at photo x = 80 / 0.8 = 100.
		assertEquals(100, select.faceArea.getFace(0).getX(), 0.01);
		select.findViewById(R.id.next).performClick();
		// With one face, Next starts nothing, and the toast count is still one.
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	void touch2(int action, float x0, float y0, float x1, float y1) {
		// Pointer ids are 0 and 1, matching the first finger's down and the second finger's
		// pointer-down.
		PointerProperties[] p = { new PointerProperties(), new PointerProperties() };
		PointerCoords[] c = { new PointerCoords(), new PointerCoords() };
		p[1].id = 1;
		c[0].x = x0; c[0].y = y0; c[1].x = x1; c[1].y = y1;
		select.faceArea.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void twoFingersScaleAndRotateFace() {
		select.findViewById(R.id.addFace).performClick();
		touch(MotionEvent.ACTION_DOWN, 160, 80);
		// The fingers start 20 px apart horizontally. Moving the second finger to (160, 120)
		// leaves them 40 px apart vertically, so the face scales by 40 / 20 = 2 and turns 90
		// degrees.
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 80, 180, 80);
		touch2(MotionEvent.ACTION_MOVE, 160, 80, 160, 120);
		// the first finger lifts; the second one drags on
		touch2(MotionEvent.ACTION_POINTER_UP, 160, 80, 160, 120);
		// After the first finger lifts, the second moves 10 view px to the right. That shifts the
		// face by 10 / 0.8 = 12.5 photo px, from x = 200 to 212.5, while y stays at 100.
		touch(MotionEvent.ACTION_MOVE, 170, 120);
		FaceArea.Face face = select.faceArea.getFace(0);
		assertEquals(2, face.getScaleX(), 0.01);
		assertEquals(90, face.getRotation(), 0.01);
		assertEquals(250, face.getRight() - face.getLeft(), 0.5);
		assertEquals(212.5, face.getX(), 0.01);
		assertEquals(100, face.getY(), 0.01);
	}

	@Test
	public void backOpensFaceSwapGallery() {
		// Set high first, so the assert shows that Back itself brings the limit down to 1.
		NewMainActivity.maxPhotos = 10;
		select.findViewById(R.id.back).performClick();
		Intent back = shadowOf(select).getNextStartedActivity();
		assertEquals(FaceSwapGallery.class.getName(), back.getComponent().getClassName());
		assertEquals(1, NewMainActivity.maxPhotos);
		assertTrue(select.isFinishing());
	}
}
