/*
 * Drives the app's entry screens under Robolectric: BeginActivity forwarding a shared image,
 * NewStartActivity's option grid and OldStartActivity's buttons, with the storage request, the
 * refusal dialogs and the settings screen in between. Each test starts from the shipped settings
 * re-read by TestSettings.use, with ads on. The storage request is answered through
 * TestPhotos.answerStorageRequest, which grants the permission first when it grants and then calls
 * onRequestPermissionsResult. next skips started intents without a component, so a permission
 * request does not count as the next screen. grid lays the RecyclerView out so its item views
 * exist and can be clicked.
 */
package com.telmeLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.galleries.BlenderGallery;
import com.telmeLix.galleries.MirrorGallery;
import com.telmeLix.galleries.NewMainActivity;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.settings.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	/**
	 * The single permission the screens request, as answerStorageRequest also expects.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Before
	public void shippedSettings() throws Exception {
		TestSettings.use();
		// adsEnabled is static and outlives a test, so it is set back to true here; the ads-off
		// test clears it itself.
		BitmapUtils.adsEnabled = true;
	}

	/** The next screen started, past the system's permission request. */
	private static String next(Activity activity) {
		// Robolectric records a permission request as a started intent with an action and no
		// component. Each call consumes one entry; the loop drops such entries and gives null once
		// nothing is left.
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() == null)
			next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static RecyclerView grid(NewStartActivity start) {
		RecyclerView grid = start.findViewById(R.id.optionsGridView);
		// A RecyclerView makes no item views until it is measured and laid out; at 480×800 all
		// eight options counted below get a child view.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	@Test
	public void beginOpensNewStartWithSharedImageAndCloses() throws Exception {
		String photo = TestPhotos.photo("shared", 0xffff0000);
		// An ACTION_SEND carrying a file: Uri. BeginActivity must pass it on as the plain file
		// path under "path_share" and finish itself.
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photo)));
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class, share).setup().get();
		Intent next = shadowOf(begin).getNextStartedActivity();
		assertEquals(NewStartActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(photo, next.getStringExtra("path_share"));
		assertTrue(begin.isFinishing());
	}

	@Test
	public void newStartGridOpensGalleryOnceStorageIsGranted() throws Exception {
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		RecyclerView grid = grid(start);
		// With the shipped settings the grid has eight options and no alert dialog appears on
		// start.
		assertEquals(8, grid.getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		grid.getChildAt(0).performClick(); // mirrors, the first button
		// Before the answer nothing with a component has started; the tap has only asked for
		// storage.
		assertNull(next(start));
		TestPhotos.answerStorageRequest(start, true);
		assertEquals(MirrorGallery.class.getName(), next(start));
		// The mirror option limits the gallery to one photo and leaves no crop entry among the
		// edit options.
		assertEquals(1, NewMainActivity.maxPhotos);
		for (Pair<String, Integer> option : AppSettings.editOptions)
			assertNotEquals(AppState.cropOptionId, (int) option.second); // mirror edits without crop

		start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		grid(start).getChildAt(1).performClick(); // collage: its template chooser asks for storage access
		// The chooser comes back at once, with no permission answer given, so the grid does not
		// wait on storage for this option.
		assertEquals(ChoseCollageActivity.class.getName(), next(start));
	}

	@Test
	public void refusedStorageShowsRationaleOrSettingsDialog() throws Exception {
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		// The rationale flag decides which dialog follows a refusal: true gives the explanation
		// dialog, whose positive button asks again.
		shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		grid(start).getChildAt(3).performClick(); // blender
		TestPhotos.answerStorageRequest(start, false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.permission_storage_gallery), shadowOf(dialog).getMessage().toString());
		// Kept so the identity check below proves the positive button issued a new request.
		ShadowActivity.PermissionsRequest first = shadowOf(start).getLastRequestedPermission();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // asks again
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(first, shadowOf(start).getLastRequestedPermission());

		// With the rationale flag false, a refusal gives the dialog that points to the app's
		// settings instead.
		shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		TestPhotos.answerStorageRequest(start, false);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.permission_storage_gallery_settings), shadowOf(dialog).getMessage().toString());
		// Cleared so the intent read below is the one the button starts, not an earlier permission
		// request.
		shadowOf(start).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system's app-details settings screen.
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
	}

	@Test
	public void withAdsOffAskingAgainOrGoingToSettingsKeepsTheScreenForItsResult() throws Exception {
		// With ads off, neither dialog button may finish the screen: it stays open to receive what
		// comes back.
		BitmapUtils.adsEnabled = false;
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		grid(start).getChildAt(3).performClick(); // blender
		TestPhotos.answerStorageRequest(start, false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // asks again
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(start.isFinishing());

		shadowOf(start.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		TestPhotos.answerStorageRequest(start, false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // app settings
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(start.isFinishing());
		// The settings screen was started for result. Storage is granted before RESULT_CANCELED is
		// delivered, and the blender gallery still opens, so the screen checks the permission
		// itself rather than the result code.
		Intent settings = shadowOf(start).getNextStartedActivityForResult().intent;
		TestPhotos.grantStorage();
		shadowOf(start).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertEquals(BlenderGallery.class.getName(), next(start));
	}

	@Test
	public void oneFeatureOpensItsGalleryAtOnce() throws Exception {
		// Every feature but blender is switched off. The start screen skips the grid, opens
		// BlenderGallery with a limit of two photos and finishes.
		TestSettings.use("freeEdit", "false", "mirror", "false", "pip", "false", "faceSwap", "false",
				"colorSplash", "false", "collage", "false", "bgdEraser", "false");
		// Granted beforehand, so no permission request comes between the screen and the gallery.
		TestPhotos.grantStorage();
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		assertEquals(BlenderGallery.class.getName(), next(start));
		assertEquals(2, NewMainActivity.maxPhotos);
		assertTrue(start.isFinishing());
	}

	@Test
	public void configuredAlertMessageShowsInDialog() throws Exception {
		TestSettings.use("alertMessage", "Welcome");
		NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
		// The alertMessage setting appears in a dialog as soon as the screen is up.
		assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void oldStartShowsEnabledFeaturesAndOpensPicker() throws Exception {
		// The old screen appends message_mirrors_btn to alertMessage, giving "Pick one. Mirror
		// it."; message_pip_btn's text does not reach the dialog, although pip's button is
		// visible.
		TestSettings.use("alertMessage", "Pick one.", "message_mirrors_btn", " Mirror it.", "message_pip_btn", " unused");
		OldStartActivity start = Robolectric.buildActivity(OldStartActivity.class).setup().get();
		for (int id : new int[]{R.id.freeEdit, R.id.blender, R.id.mirror, R.id.pip, R.id.faceSwap, R.id.splash, R.id.collage, R.id.backgroundEraser})
			assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
		assertEquals("Pick one. Mirror it.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		start.findViewById(R.id.mirror).performClick();
		TestPhotos.answerStorageRequest(start, true);
		// The old screen's mirror button opens the generic NewMainActivity picker, where the new
		// screen opens MirrorGallery.
		assertEquals(NewMainActivity.class.getName(), next(start));
		start.findViewById(R.id.collage).performClick(); // a launch is under way: ignored
		assertNull(next(start));

		start = Robolectric.buildActivity(OldStartActivity.class).setup().get();
		start.findViewById(R.id.collage).performClick();
		// On a fresh old screen, with no launch under way, collage goes straight to the template
		// chooser.
		assertEquals(ChoseCollageActivity.class.getName(), next(start));
	}

	@Test
	public void backClosesStartScreens() throws Exception {
		// Both start screens share StartActivity. The looper is drained after back, so a finish
		// posted from onBackPressed also counts.
		for (Class<? extends StartActivity> screen : new Class[]{NewStartActivity.class, OldStartActivity.class}) {
			StartActivity start = Robolectric.buildActivity(screen).setup().get();
			start.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(start.isFinishing());
		}
	}
}
