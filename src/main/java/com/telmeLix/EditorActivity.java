/*
 * Waits for the first layout pass in which editorLayout has a width. It then decodes the
 * "all_path" photos to the parent area's size. Two parallel lists are kept: bitmaps, which are
 * shown, and originals, the unfiltered copies. The hooks loadBlenderKey, setupEditor and
 * prepareBitmaps then run, and subclasses override them. Footer buttons come from
 * AppSettings.editOptions, and their Integer tags drive showFooterOption and onFooterSelected.
 * Crop and filter act on selectedPhoto and write through setPhoto, so the list and its view stay
 * in step. finishEditing renders editorLayout into a bitmap for FinishActivity.
 */
package com.telmeLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.CmsActivity;
import com.telmeLix.gpuimage.GpuFilter;
import com.telmeLix.gpuimage.GpuImageRenderer;
import com.telmeLix.helpers.BitmapLoader;
import com.telmeLix.helpers.ContextFilter;
import com.telmeLix.helpers.ExifHelper;
import com.telmeLix.helpers.common.AppState;
import com.telmeLix.settings.AppSettings;

import java.util.ArrayList;

/**
 * The free-edit editor and the base of the other editors: shows the photos of "all_path",
 * crops and filters the chosen one, and hands the picture in editorLayout to FinishActivity.
 */
public class EditorActivity extends CmsActivity {

	/**
	 * setContentView reads this in onCreate, so a subclass must change it before super.onCreate
	 * runs.
	 */
	protected int layoutId = R.layout.activity_editor;
	public RelativeLayout editorLayout;
	public View overlayLayout;
	public LinearLayout footerLayout;
	public ImageButton backButton, finishButton;
	public int dialogAction;
	public int selectedFooterOption, lastFooterOption;
	public boolean editFirstPicture = true;
	protected boolean cleanedUp;

	// The photos fitted to the editor, the same before any filter, and their views in photosLayout.
	public ArrayList<Bitmap> bitmaps = new ArrayList<>(), originals = new ArrayList<>();
	/**
	 * Entry i shows bitmaps entry i; selectedPhoto indexes both lists, and -1 marks no selection.
	 */
	public ArrayList<ImageView> photoViews = new ArrayList<>();
	public int selectedPhoto;
	LinearLayout photosLayout;

	/**
	 * Yes calls openNewBlenderGallery and then closes the editor; No leaves everything as it is.
	 */
	public DialogInterface.OnClickListener backDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				openNewBlenderGallery();
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		initViews();
		editorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener fires on every layout, and a zero width would give fit a zero
				// scale. It is removed before loading because fitEditor changes the layout params,
				// which would otherwise load the photos again.
				if (editorLayout.getWidth() > 0) {
					editorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					loadPhotos(getIntent().getStringArrayExtra("all_path"));
				}
			}
		});
	}

	public void initViews() {
		editorLayout = (RelativeLayout) findViewById(R.id.editorLayout);
		overlayLayout = findViewById(R.id.overlayLayout);
		footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		photosLayout = (LinearLayout) findViewById(R.id.photosLayout);
		backButton = (ImageButton) findViewById(R.id.buttonBack);
		backButton.setOnClickListener(v -> showBackDialog());
		finishButton = (ImageButton) findViewById(R.id.buttonFinish);
		finishButton.setOnClickListener(v -> finishEditing());

		// Each button's tag becomes the option value passed to showFooterOption, so every visible
		// tag must be an Integer.
		for (int i = 0; i < footerLayout.getChildCount(); i++) {
			ImageView button = getFooterButton(i, false);
			// The filter choice opens here: a subclass's onFooterSelected need not know it.
			button.setOnClickListener(v -> {
				showFooterOption((Integer) v.getTag());
				onFooterSelected(v, (Integer) v.getTag());
			});
			// With 4 options and 7 buttons, buttons 0 to 3 are shown and 4 to 6 are gone; the
			// hidden buttons get no tag.
			button.setVisibility(i < AppSettings.editOptions.size() ? View.VISIBLE : View.GONE);
			if (i < AppSettings.editOptions.size()) {
				button.setImageResource(getResources().getIdentifier(AppSettings.editOptions.get(i).first, "drawable", getPackageName()));
				button.setTag(AppSettings.editOptions.get(i).second);
			}
		}
	}

	/** Decodes the photos to fit the editor's area, then sizes editorLayout and sets the editor up. */
	void loadPhotos(String[] paths) {
		View area = (View) editorLayout.getParent();
		bitmaps.clear();
		originals.clear();
		if (paths != null) {
			for (String path : paths) {
				// Each path is decoded near the area's size and then turned upright. A null result
				// is skipped, so one unreadable path does not drop the rest.
				Bitmap bitmap = ExifHelper.applyOrientation(this, path, BitmapLoader.decodeSampledBitmap(path, area.getWidth(), area.getHeight()));
				if (bitmap != null) {
					bitmaps.add(fit(bitmap));
					// At first both lists hold the same bitmap object; setPhoto later replaces
					// only the shown one.
					originals.add(bitmaps.get(bitmaps.size() - 1));
				}
			}
		}
		// The method returns here, so the hooks below never run with an empty list.
		if (bitmaps.isEmpty()) {
			Toast.makeText(this, R.string.error_photos, Toast.LENGTH_SHORT).show();
			openBlenderGallery();
			return;
		}
		// prepareBitmaps runs last because subclass versions read originals and call setPhoto,
		// which needs the views that setupEditor creates.
		fitEditor();
		loadBlenderKey();
		setupEditor();
		prepareBitmaps();
	}

	Bitmap fit(Bitmap bitmap) {
		View area = (View) editorLayout.getParent();
		// Scale fits the whole photo into the area. With an area of 1080x1500 and a photo of
		// 2000x1000, the scale is min(0.54, 1.5) = 0.54, giving 1080x540.
		float scale = Math.min((float) area.getWidth() / bitmap.getWidth(), (float) area.getHeight() / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
	}

	/** editorLayout takes its whole area, or the size of the photo when there is one. */
	void fitEditor() {
		View area = (View) editorLayout.getParent();
		ViewGroup.LayoutParams params = editorLayout.getLayoutParams();
		// With one photo, editorLayout matches it exactly; with several, it fills the area.
		params.width = bitmaps.size() == 1 ? bitmaps.get(0).getWidth() : area.getWidth();
		params.height = bitmaps.size() == 1 ? bitmaps.get(0).getHeight() : area.getHeight();
		editorLayout.setLayoutParams(params);
	}

	/** Shows the photos one under the other in photosLayout, when the layout has one. */
	public void setupEditor() {
		if (photosLayout == null)
			return;
		photosLayout.removeAllViews();
		photoViews.clear();
		for (Bitmap bitmap : bitmaps) {
			ImageView view = new ImageView(this);
			view.setImageBitmap(bitmap);
			// indexOf gives the view's position because the views are added in the same order as
			// bitmaps.
			view.setOnClickListener(v -> selectPhoto(photoViews.indexOf(v)));
			photosLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			photoViews.add(view);
		}
		selectPhoto(0);
	}

	/** The photo that crop and filter act on; it shows on the selected background. */
	public void selectPhoto(int index) {
		selectedPhoto = index;
		// An index of -1 clears every mark.
		for (int i = 0; i < photoViews.size(); i++)
			photoViews.get(i).setBackgroundResource(i == index ? R.drawable.footer_btn_selected : 0);
	}

	/**
	 * Only the shown list and view change; originals is left alone, so applyEffect can start from
	 * the unfiltered picture again.
	 */
	void setPhoto(Bitmap bitmap) {
		bitmaps.set(selectedPhoto, bitmap);
		photoViews.get(selectedPhoto).setImageBitmap(bitmap);
	}

	public void prepareBitmaps() { }

	public void loadBlenderKey() { }

	public void openBlenderGallery() { }

	public void openNewBlenderGallery() { }

	public void onBlendModeChanged(int mode) { }

	public void hideOptions() { }

	public void resetOptions() { }

	/** Opens the choice of a footer option: crop ratios or filters. */
	public void showFooterOption(int option) {
		// Any option other than crop or filter opens nothing here.
		if (option == AppState.cropOptionId) {
			hideOptions();
			final ArrayList<String> ratios = AppSettings.getInstance(this).getAspectRatios();
			new AlertDialog.Builder(this).setTitle(R.string.crop)
					.setItems(ratios.toArray(new String[0]), (dialog, which) -> cropPhoto(ratios.get(which))).show();
		}
		else if (option == AppSettings.TAG_FILTER) {
			hideOptions();
			// The list position picks the filter: 0 is ContextFilter, and any other position n
			// becomes GpuFilter n, applied at full alpha 255.
			new AlertDialog.Builder(this).setTitle(R.string.filter)
					.setItems(R.array.filter_names, (dialog, which) ->
							applyEffect(this, which == 0 ? new ContextFilter(this) : new GpuFilter(which), 255)).show();
		}
	}

	/** Cuts the middle of the chosen photo to a ratio such as "4:3". */
	void cropPhoto(String ratio) {
		// When nothing is selected, or no photo views exist, nothing happens.
		if (selectedPhoto >= photoViews.size())
			return;
		// Expects "w:h": "4:3" gives 4 / 3, about 1.333.
		String[] parts = ratio.split(":");
		float wanted = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
		// Both copies are cropped and refitted, so a later filter starts from the cropped
		// unfiltered picture; fitEditor then resizes a single-photo editor.
		originals.set(selectedPhoto, fit(crop(originals.get(selectedPhoto), wanted)));
		setPhoto(fit(crop(bitmaps.get(selectedPhoto), wanted)));
		fitEditor();
	}

	static Bitmap crop(Bitmap bitmap, float ratio) {
		// Takes the largest centred rectangle with the ratio. A 1080x540 photo at 4:3 gives width
		// min(1080, 720) = 720 and height min(540, 810) = 540, with a left offset of 180.
		int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratio));
		int height = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() / ratio));
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
	}

	public void selectFooterItem(int tag, boolean selected) {
		// Buttons without a tag never equal the boxed value, so hidden buttons are skipped.
		for (int i = 0; i < footerLayout.getChildCount(); i++)
			if (Integer.valueOf(tag).equals(getFooterButton(i, true).getTag()))
				getFooterButton(i, true).setBackgroundResource(selected ? R.drawable.footer_btn_selected : 0);
	}

	public void updateFooterSelection(int selectedId) {
		for (int i = 0; i < footerLayout.getChildCount(); i++)
			getFooterButton(i, true).setBackgroundResource(0);
		selectFooterItem(selectedId, true);
	}

	/** Footer button 0..6; frame or not, it is the one view that holds the image, tag and background. */
	public ImageView getFooterButton(int index, boolean frame) {
		return (ImageView) footerLayout.getChildAt(index);
	}

	public void onFooterSelected(View v, int idx) {
		// The previous choice is kept in lastFooterOption before the new one is recorded.
		lastFooterOption = selectedFooterOption;
		selectedFooterOption = idx;
		updateFooterSelection(idx);
	}

	/** Back that a subclass consumed answers true; the editor then stays as it is. */
	public boolean handleBack() { return false; }

	@Override
	public void onBackPressed() {
		if (!handleBack())
			showBackDialog();
	}

	public void showBackDialog() {
		askBeforeLeaving(this, backDialogListener);
	}

	/** Asks whether to leave an editor; Yes and No both go to answer. */
	public static void askBeforeLeaving(Activity editor, DialogInterface.OnClickListener answer) {
		// Both buttons report to the same listener, which tells them apart by which.
		new AlertDialog.Builder(editor)
				.setMessage(editor.getString(R.string.GoBackFromEditorMessage))
				.setPositiveButton(editor.getString(R.string.GoBackFromEditorYes), answer)
				.setNegativeButton(editor.getString(R.string.GoBackFromEditorNo), answer).show();
	}

	/** The chosen photo filtered from its unfiltered copy, drawn over that copy with alpha (0..255). */
	public void applyEffect(Context context, GpuFilter filter, int alpha) {
		if (selectedPhoto >= photoViews.size())
			return;
		// The filter always reads the unfiltered copy, so filters replace one another instead of
		// stacking.
		GpuImageRenderer renderer = new GpuImageRenderer(context);
		renderer.setFilter(filter);
		renderer.setImage(originals.get(selectedPhoto));
		// The filtered image is drawn over the unfiltered one at the given alpha: at 128, the two
		// are blended roughly half and half.
		Bitmap result = originals.get(selectedPhoto).copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		new Canvas(result).drawBitmap(renderer.getFilteredBitmap(), 0, 0, paint);
		setPhoto(result);
	}

	/** Draws editorLayout, without the selection mark, into AppSettings.finishedBitmap and opens FinishActivity. */
	public void finishEditing() {
		int chosen = selectedPhoto;
		// The selection mark is cleared so the capture does not include it, then restored
		// afterwards.
		selectPhoto(-1);
		Bitmap finished = getBitmapFromView(editorLayout);
		selectPhoto(chosen);
		FinishActivity.open(this, finished);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photos picked again in the gallery that openBlenderGallery opened.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Reloading rebuilds both lists and the views; resetOptions then runs for the new
			// photos.
			loadPhotos(data.getStringArrayExtra("all_path"));
			resetOptions();
		}
	}

	public Bitmap getBitmapFromView(View view) {
		// The view must already be laid out, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		onCleanup();
		super.onDestroy();
	}

	/**
	 * Drops the references held by both lists and records in cleanedUp that this ran; onDestroy
	 * calls it before super.onDestroy.
	 */
	protected void onCleanup() {
		bitmaps.clear();
		originals.clear();
		cleanedUp = true;
	}
}
