/*
 * Runs every photo gallery against a fake MediaStore provider registered under the "media"
 * authority. It lists the paths saved through the media scanner shadow, then the three
 * single-colour photos written in setUp. open sets the static NewMainActivity.maxPhotos before
 * building a gallery, then drains the main looper so the grid's posted reload fills it; tap clicks
 * a grid cell and drains again. The tests cover which editor each gallery starts and with which
 * paths, the two-photo limit, camera capture, shared images and closing.
 */
package com.telmeLix.galleries;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.*;
import com.telmeLix.helpers.AppStorage;
import com.telmeLix.helpers.common.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {

	/** MediaStore's images: the scanned files, then the test's photos. */
	public static class Media extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric builds and the test share one list; setUp
		 * clears and refills it.
		 */
		static final ArrayList<String> photos = new ArrayList<>();
		public boolean onCreate() { return true; }
		/**
		 * Whatever the URI, projection, selection or order, the result has one DATA column:
		 * scanned paths first, then photos in list order. With nothing scanned, grid positions 0,
		 * 1 and 2 are a, b and c.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String x : ShadowMediaScannerConnection.getSavedPaths()) c.addRow(new Object[]{x});
			for (String x : photos) c.addRow(new Object[]{x});
			return c;
		}
		/**
		 * The other provider methods return null or zero and store nothing.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	ArrayList<String> photos = Media.photos;

	@Before
	public void setUp() throws Exception {
		TestPhotos.grantStorage();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// "media" is the authority of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so the grid's
		// query reaches Media.
		Robolectric.setupContentProvider(Media.class, "media");
		// cameraBusy is static and keeps its value between tests, so it is reset before the camera
		// flow is used.
		AppState.cameraBusy = false;
		photos.clear();
		photos.addAll(Arrays.asList(TestPhotos.photo("a", Color.RED), TestPhotos.photo("b", Color.GREEN), TestPhotos.photo("c", Color.BLUE)));
	}

	private <T extends NewMainActivity> T open(Class<T> gallery, int max, String share) {
		NewMainActivity.maxPhotos = max;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), gallery).putExtra("path_share", share);
		T g = Robolectric.buildActivity(gallery, intent).setup().get();
		idle();
		return g;
	}

	/**
	 * runToEndOfTasks also runs tasks posted with a delay, not only those already due.
	 */
	private void idle() { shadowOf(Looper.getMainLooper()).runToEndOfTasks(); }

	private void tap(NewMainActivity g, int index) {
		g.galleryView.findViewHolderForAdapterPosition(index).itemView.performClick();
		idle();
	}

	private boolean okShown(NewMainActivity g) { return g.galleryOkButton.getVisibility() == View.VISIBLE; }

	@Test
	public void everyGalleryStartsItsEditorWithTheChosenPhotos() {
		// Each row gives the gallery, the editor it must start and the photo limit. Multi-photo
		// rows add whether OK shows after one tap and after two. Single-photo galleries start
		// their editor on the first tap. CollageGallery keeps OK hidden after two taps, yet the
		// click below still starts its editor, because performClick does not check visibility.
		Object[][] cases = {
				{FreeHandGallery.class, EditorActivity.class, 10, true, true},
				{BlenderGallery.class, BlenderEditorActivity.class, 2, false, true},
				{CollageGallery.class, CollageEditorActivity.class, 10, false, false},
				{MirrorGallery.class, MirrorEditorActivity.class, 1},
				{PipGallery.class, PipEditorActivity.class, 1},
				{FaceSwapGallery.class, SelectFacesActivity.class, 1},
				{ColorSplashGallery.class, ColorSplashActivity.class, 1},
				{BgdEraserGallery.class, EraseBackgroundActivity.class, 1}};
		for (Object[] c : cases) {
			NewMainActivity g = open((Class<NewMainActivity>) c[0], (Integer) c[2], null);
			tap(g, 1);
			// Grid position 1 is photo b, since Media lists the photos in order.
			String[] chosen = {photos.get(1)};
			if (c.length > 3) {
				assertEquals(c[3], okShown(g));
				tap(g, 0);
				assertEquals(c[4], okShown(g));
				// Paths go to the editor in tap order, b then a, not in grid order.
				chosen = new String[]{photos.get(1), photos.get(0)};
				g.galleryOkButton.performClick();
			}
			Intent editor = shadowOf(g).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), editor.getComponent().getClassName());
			assertArrayEquals(chosen, editor.getStringArrayExtra("all_path"));
		}
	}

	@Test
	public void blenderWantsTwoPhotosAndNoMore() {
		BlenderGallery g = open(BlenderGallery.class, 2, null);
		View info = g.findViewById(R.id.infoTextView);
		tap(g, 0);
		tap(g, 1);
		assertEquals(View.GONE, info.getVisibility());
		// A third photo past the limit of two is refused with a toast and selects nothing.
		tap(g, 2);
		assertEquals(g.getString(R.string.MoreThenXPhotosSelectedMessage), ShadowToast.getTextOfLatestToast());
		// Deselecting a leaves only b: OK hides again and the info text comes back.
		tap(g, 0);
		assertFalse(okShown(g));
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals(Arrays.asList(photos.get(1)), g.galleryView.getSelectedImages());
	}

	@Test
	public void cameraPhotoIsSelectedAndCancelledOneRemoved() throws Exception {
		FreeHandGallery g = open(FreeHandGallery.class, 10, null);
		// The same flow twice: a cancelled capture must delete the file written to capturePath,
		// while an accepted one keeps it.
		for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			g.cameraButton.performClick();
			Intent camera = shadowOf(g).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			// Writes a photo to capturePath, as the camera app would before returning.
			Files.copy(Paths.get(TestPhotos.photo("new", Color.CYAN)), Paths.get(g.imageHelper.capturePath));
			shadowOf(g).receiveResult(camera, result, null);
			idle();
			assertEquals(result == Activity.RESULT_OK, new File(g.imageHelper.capturePath).exists());
		}
		// Only the accepted capture ends up selected.
		assertEquals(Arrays.asList(g.imageHelper.capturePath), g.galleryView.getSelectedImages());
	}

	@Test
	public void sharedImageIsSelectedOrFirstSaved() throws Exception {
		// A plain path that is already in the grid is simply selected.
		assertEquals(Arrays.asList(photos.get(2)), open(FreeHandGallery.class, 10, photos.get(2)).galleryView.getSelectedImages());
		// A file: Uri is not a grid path, so the gallery saves a copy first. The loop waits in
		// real time, up to about two seconds, until that copy is selected.
		String shared = Uri.fromFile(new File(TestPhotos.photo("shared", Color.YELLOW))).toString();
		FreeHandGallery g = open(FreeHandGallery.class, 10, shared);
		for (int i = 0; i < 200 && g.galleryView.getSelectedImages().isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		String saved = g.galleryView.getSelectedImages().get(0);
		// The selected file must be AppStorage's file of the same name, so it is the app's own
		// copy.
		assertEquals(new AppStorage(g).getFile(new File(saved).getName()), new File(saved));
		assertTrue(new File(saved).exists());
	}

	@Test
	public void closesWithoutStorageAccessAndOnBack() {
		FreeHandGallery g = open(FreeHandGallery.class, 10, null);
		// Back closes the gallery.
		g.onBackPressed();
		assertTrue(g.isFinishing());
		// Without write access, a newly opened gallery finishes at once.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(open(FreeHandGallery.class, 10, null).isFinishing());
	}
}
