/*
 * Tests the collage path: the template chooser and its storage request, the NewCollageGallery
 * slots, and the image CollageEditorActivity composes. setUp taps the third template without
 * access and grants it. It checks the gallery intent and opens the gallery without the shared
 * path. It then feeds the gallery three single-colour photos and lays the window out at 320×470,
 * so the slot views exist. The tests read the slot thumbnails, empty a slot, or open the editor
 * from the gallery's OK intent, then finish or leave it.
 */
package com.telmeLix.galleries;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.ChoseCollageActivity;
import com.telmeLix.CollageEditorActivity;
import com.telmeLix.FinishActivity;
import com.telmeLix.TestPhotos;
import com.telmeLix.TestSettings;
import com.telmeLix.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };
	NewCollageGallery gallery;
	RecyclerView slots;

	/** A fresh install: the template tap asks for storage access first and opens nothing yet. */
	static ChoseCollageActivity tapTemplateWithoutAccess() {
		// Denied explicitly: in refusedAccessLeavesTemplatesOpen, setUp has already granted
		// storage earlier in the same test.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent intent = new Intent().putExtra("path_share", "content://shared");
		// Child 2 is the third template, which setUp expects to store collage_template_3.
		ChoseCollageActivity chooser = Robolectric.buildActivity(ChoseCollageActivity.class, intent).setup().get();
		((LinearLayout) chooser.findViewById(R.id.templatesList)).getChildAt(2).performClick();
		// A permission request appears as a started intent with this action, so the tap opened no
		// screen yet.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(chooser).getNextStartedActivity().getAction());
		return chooser;
	}

	@Before
	public void setUp() throws Exception {
		TestSettings.use();
		ChoseCollageActivity chooser = tapTemplateWithoutAccess();
		TestPhotos.answerStorageRequest(chooser, true);
		Intent next = shadowOf(chooser).getNextStartedActivity();
		assertEquals(NewCollageGallery.class.getName(), next.getComponent().getClassName());
		assertEquals("content://shared", next.getStringExtra("path_share"));
		// The chosen template is stored in the AppSettings singleton before the gallery starts.
		assertEquals(R.drawable.collage_template_3, AppSettings.getInstance().collageTemplate);

		// Removed so the gallery starts with no shared image, leaving the three photos below as
		// the only ones.
		next.removeExtra("path_share");
		ActivityController<NewCollageGallery> controller = Robolectric.buildActivity(NewCollageGallery.class, next).setup();
		controller.windowFocusChanged(true);
		gallery = controller.get();
		assertFalse(gallery.isFinishing());
		slots = (RecyclerView) gallery.findViewById(R.id.indicatorsListView);
		for (int i = 0; i < 3; i++) {
			// OK stays hidden until all three slots of the template are filled.
			assertEquals(View.GONE, gallery.galleryOkButton.getVisibility());
			gallery.onImageSelected(TestPhotos.photo("p" + i, COLORS[i]));
		}
		assertEquals(View.VISIBLE, gallery.galleryOkButton.getVisibility());
		View decor = gallery.getWindow().getDecorView();
		// Measuring and laying out the window creates the slot list's view holders. Without this,
		// findViewHolderForAdapterPosition in cell() gives null.
		decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 320, 470);
	}

	@Test
	public void refusedAccessLeavesTemplatesOpen() throws Exception {
		ChoseCollageActivity chooser = tapTemplateWithoutAccess();
		TestPhotos.answerStorageRequest(chooser, false);
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertFalse(chooser.isFinishing());
	}

	View cell(int i) {
		return slots.findViewHolderForAdapterPosition(i).itemView;
	}

	Bitmap thumb(int i) {
		return ((BitmapDrawable) ((ImageView) cell(i).findViewById(R.id.thumb)).getDrawable()).getBitmap();
	}

	@Test
	public void slotsFillInOrderAndEmpty() {
		assertEquals(3, NewCollageGallery.thumbs.size());
		// slot centres: left column, right top, right bottom
		assertEquals(Color.RED, thumb(0).getPixel(105, 200));
		// Each slot's thumbnail covers the whole template with only its own region filled: slot 1
		// is green at its own centre and transparent (0) at slot 2's.
		assertEquals(Color.GREEN, thumb(1).getPixel(295, 105));
		assertEquals(Color.BLUE, thumb(2).getPixel(295, 295));
		assertEquals(0, thumb(1).getPixel(295, 295));

		cell(1).findViewById(R.id.remove).performClick();
		assertEquals(View.GONE, gallery.galleryOkButton.getVisibility());
		// Emptying a slot leaves an empty string in its place, so the later slots keep their
		// positions. The adapter's item is again the very object held in the static thumbs list
		// for that slot.
		assertEquals("", gallery.imagePaths.get(1));
		assertSame(NewCollageGallery.thumbs.get(1), gallery.adapter.items.get(1));
	}

	@Test
	public void editorComposesSlotsUnderTemplate() {
		gallery.galleryOkButton.performClick();
		Intent next = shadowOf(gallery).getNextStartedActivity();
		assertEquals(CollageEditorActivity.class.getName(), next.getComponent().getClassName());
		CollageEditorActivity editor = Robolectric.buildActivity(CollageEditorActivity.class, next).setup().get();
		Bitmap collage = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.collageImage)).getDrawable()).getBitmap();
		// The composed collage uses the same coordinates as the slot thumbnails, with each photo
		// in its slot.
		assertEquals(Color.RED, collage.getPixel(105, 200));
		assertEquals(Color.GREEN, collage.getPixel(295, 105));
		assertEquals(Color.BLUE, collage.getPixel(295, 295));
		// The opaque border colour the template should show: at the top edge between the columns,
		// and between the two right-hand slots.
		assertEquals(0xFFF5E6C8, collage.getPixel(200, 5));
		assertEquals(0xFFF5E6C8, collage.getPixel(295, 200));

		editor.findViewById(R.id.buttonFinish).performClick();
		assertEquals(FinishActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// sameAs compares size, configuration and every pixel, so the finished bitmap must match
		// the one on screen exactly.
		assertTrue(AppSettings.finishedBitmap.sameAs(collage));

		// Back shows a confirmation dialog instead of leaving; only its positive button, once the
		// looper has run, finishes the editor.
		editor.onBackPressed();
		assertFalse(editor.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}
}
