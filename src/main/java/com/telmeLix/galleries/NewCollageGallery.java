/*
 * Collage builder that turns a template image into fill slots and lets the user put one picked
 * photo into each slot. On the first window focus, initViews starts a region fill at each
 * unvisited, fully transparent template pixel. It keeps a mask bitmap for each region with more
 * than ten filled pixels and caps the gallery selection at the number of slots. Selecting a photo
 * clips it into the first empty slot's mask, and the OK button shows once every slot has a path.
 * Deselecting in the grid, or removing from the thumbnail strip, empties a slot again. thumbs,
 * selectedPaths, imagePaths and selectedFlags are parallel lists indexed by slot.
 */
package com.telmeLix.galleries;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.telmeLix.CollageEditorActivity;
import com.telmeLix.adapters.ThumbnailAdapter;
import com.telmeLix.settings.AppSettings;
import com.telmeLix.helpers.common.BitmapUtils;
import com.telmeLix.helpers.fill.RegionFiller;
import com.telmeLix.helpers.mask.MaskState;

import java.util.ArrayList;

public class NewCollageGallery extends NewMainActivity implements ThumbnailAdapter.OnRemoveListener {

	private RecyclerView indicatorsList;
	ThumbnailAdapter adapter;
	/**
	 * Static list of slot mask bitmaps, one per slot, given to the thumbnail adapter. Removing a
	 * photo puts this list's entry back into adapter.items.
	 */
	public static ArrayList<Bitmap> thumbs;
	/**
	 * Path shown in each slot, where "" marks an empty slot. The OK check requires that no entry
	 * is "".
	 */
	public ArrayList<String> selectedPaths;
	/**
	 * Path placed in each slot, which onRemove reads to deselect the photo in the grid.
	 * removeImage clears selectedPaths but leaves this list unchanged.
	 */
	public ArrayList<String> imagePaths;
	/**
	 * true where the slot holds a photo. applySelectedImage fills the first slot that is still
	 * false.
	 */
	ArrayList<Boolean> selectedFlags;
	Paint paint;

	/**
	 * Scaled copy of the picked photo, recycled right after it is drawn into a slot.
	 */
	Bitmap scratchBitmap;
	int[] pixelBuffer;
	public Point seedPoint;
	RegionFiller regionFiller;
	/**
	 * sourceBitmap is the template, loaded with a 400 by 400 request. maskBitmap is the mask from
	 * the most recent region fill.
	 */
	Bitmap sourceBitmap = null, maskBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate() so the value is already in place while the base onCreate
		// runs.
		layoutId = R.layout.activity_new_collage_gallery;
		super.onCreate(savedInstanceState);

		indicatorsList = (RecyclerView) findViewById(R.id.indicatorsListView);
		indicatorsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

		TextView infoTextView = (TextView) findViewById(R.id.infoTextView);
		infoTextView.setVisibility(View.GONE);
		// Both lists start empty. initViews appends one "" entry per slot.
		selectedPaths = new ArrayList<String>();
		imagePaths = new ArrayList<String>();

	}

	/**
	 * Keeps the template scan to the first focus gain only. Later focus changes skip initViews.
	 */
	boolean firstFocus2 = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstFocus2) {
			firstFocus2 = false;
			initViews();
		}
	}

	private void initViews() {
		indicatorsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

		// If this yields null, the whole setup below is skipped: no slots, no adapter, and
		// maxPhotos keeps its old value.
		sourceBitmap = BitmapUtils.loadScaledBitmap(getResources(), AppSettings.getInstance().collageTemplate, 400, 400);

		if (sourceBitmap != null) {
			thumbs = new ArrayList<Bitmap>();
			selectedFlags = new ArrayList<Boolean>();

			paint = new Paint();
			paint.setAntiAlias(false);
			paint.setFilterBitmap(true);
			paint.setDither(false);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// MaskState's static width, height, pixels and visited are filled before any
			// RegionFiller is built. applySelectedImage later reads width and height to scale
			// photos.
			MaskState.width = sourceBitmap.getWidth();
			MaskState.height = sourceBitmap.getHeight();

			// Get pixels of original image
			MaskState.pixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
			sourceBitmap.getPixels(MaskState.pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

			// visited matches pixels index for index, using x + y * width.
			MaskState.visited = new boolean[MaskState.pixels.length];

			for (int i = 0; i < MaskState.visited.length; i++)
				MaskState.visited[i] = false;

			// Row-major scan with i as y and j as x. For a 400-wide template, pixel (5, 2) is
			// index 5 + 2 * 400 = 805.
			for (int i = 0; i < sourceBitmap.getHeight(); i++) {
				for (int j = 0; j < sourceBitmap.getWidth(); j++) {

					if (isTransparentPixel(j + i * sourceBitmap.getWidth())) { // alpha == 0 pixel in original image found
						// Each unvisited transparent pixel starts a candidate slot, with its own
						// fresh mask bitmap and pixel buffer.
						if (!MaskState.visited[j + i * sourceBitmap.getWidth()]) { // check is pixel was visited
							maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
							seedPoint = new Point(j, i);
							pixelBuffer = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
							regionFiller = new RegionFiller(null, null, maskBitmap, seedPoint, Color.BLACK, Color.RED, pixelBuffer, true);

							// only regions with more than 10 filled pixels become collage slots
							if (regionFiller.filledCount > 10) {
								// A new slot starts with empty paths and a false flag, and the
								// strip shows its bare mask.
								selectedPaths.add("");
								imagePaths.add("");
								thumbs.add(maskBitmap);
								selectedFlags.add(false);
							}
						}
					} else {
						MaskState.visited[j + i * sourceBitmap.getWidth()] = true; // if pixel isn't completely transparent mark it as visited
					}
				}
			}

			// A template with three kept regions allows three selections. A template with none
			// gives zero.
			NewMainActivity.maxPhotos = selectedPaths.size();
			galleryView.setMaxSelected(NewMainActivity.maxPhotos);

			adapter = new ThumbnailAdapter(this, thumbs);
			adapter.setOnRemoveListener(this);
			indicatorsList.setAdapter(adapter);

			// The scan arrays are dropped once the slots exist. width and height stay set for
			// scaling photos.
			MaskState.pixels = null;
			MaskState.visited = null;

			// When a shared path came in, it is selected in the grid. If selectImage returns
			// false, startSaveTask() runs instead.
			if (sharePath != null && !sharePath.equals("")) {
				if (!galleryView.selectImage(sharePath))
					startSaveTask();
			}
			// #7f000000 is black with alpha 0x7f, which is 127 of 255, so roughly half
			// see-through.
			indicatorsList.setBackgroundColor(Color.parseColor("#7f000000"));
		}
	}

	/**
	 * The unsigned shift by 24 brings the alpha byte down. For example, 0x00FF0000 gives 0 and
	 * counts as transparent, while 0x80FFFFFF gives 128.
	 */
	protected boolean isTransparentPixel(int index) {
		int transparency = (MaskState.pixels[index] >>> 24) & 0xFF;
		return transparency == 0;
	}

	@Override
	protected void startEditor() {

		// Unlike most galleries here, this one builds the intent itself and never calls
		// super.startEditor(). It stores this instance and the paths in AppSettings, sets the
		// result, and starts the editor only when shouldStartEditor() allows.
		editorIntent = new Intent(NewCollageGallery.this, CollageEditorActivity.class);
		AppSettings.getInstance().collageGallery = NewCollageGallery.this;
		ArrayList<String> selectedImages = galleryView.getSelectedImages();
		String[] paths = new String[selectedImages.size()];
		for (int x = 0; x < paths.length; x++) {
			paths[x] = selectedImages.get(x);
		}
		AppSettings.selectedImagePaths = paths;

		if (editorIntent != null) {
			editorIntent.putExtra("all_path", paths);
			setResult(RESULT_OK, editorIntent);
			if (shouldStartEditor())
				startActivity(editorIntent);
		}
	}

	@Override
	public void onImageSelected(String path) {
		applySelectedImage(path);
	}

	/**
	 * Fills only the first slot whose flag is false and returns after it, so with every slot full
	 * nothing happens. If the mask or the scaled photo is missing or recycled, it logs and
	 * returns, leaving the slot empty.
	 */
	private void applySelectedImage(String path) {
		if (thumbs != null) {
			for (int i = 0; i < thumbs.size(); i++) {
				if (!selectedFlags.get(i)) {
					scratchBitmap = BitmapUtils.loadScaledBitmap(path, MaskState.width, MaskState.height);

					if (thumbs.get(i) != null && !thumbs.get(i).isRecycled()) {
						// copy(..., true) gives a mutable bitmap, which Canvas needs, and the
						// original mask bitmap stays unchanged.
						Bitmap workingBitmap = thumbs.get(i).copy(thumbs.get(i).getConfig(), true);
						Canvas c = new Canvas(workingBitmap);

						Paint paint = new Paint();
						paint.setAntiAlias(true);
						paint.setFilterBitmap(true);
						paint.setDither(false);
						// With SRC_IN, photo pixels are kept only where the mask copy already has
						// alpha, so the photo takes the slot's shape.
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

						if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
							c.drawBitmap(scratchBitmap.copy(scratchBitmap.getConfig(), true), new Matrix(), paint);

							adapter.items.set(i, workingBitmap);

							if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
								scratchBitmap.recycle();
								scratchBitmap = null;
							}

							selectedFlags.set(i, true);
							selectedPaths.set(i, path);
							adapter.notifyItemChanged(i);
							indicatorsList.smoothScrollToPosition(i);

							// ok stays true only if no slot path is "", meaning every slot has a
							// photo.
							boolean ok = true;
							for (int x = 0; x < thumbs.size(); x++) {
								if (selectedPaths.get(x).equals("")) {
									ok = false;
									break;
								}
							}

							if (ok)
								galleryOkButton.setVisibility(View.VISIBLE);

							imagePaths.set(i, path);

							return;
						} else {
							Log.i("RECYCLE", "onClick drawBitmap");
							return;
						}
					} else {
						Log.i("RECYCLE", "onClick");
						return;
					}

				}
			}
		}
	}

	/**
	 * Hides OK at once, even when no slot matches. Only the first slot whose path equals the given
	 * one is restored to its bare mask, and a null path changes nothing else.
	 */
	private void removeImage(String path) {

		galleryOkButton.setVisibility(View.GONE);

		if (path != null) {
			for (int i = 0; i < thumbs.size(); i++) {
				if (selectedPaths.get(i) != null && path.equals(selectedPaths.get(i))) {
					adapter.items.set(i, thumbs.get(i));
					adapter.notifyItemChanged(i);
					selectedPaths.set(i, "");
					selectedFlags.set(i, false);
					galleryOkButton.setVisibility(View.GONE);
					return;
				}
			}

		}
	}

	@Override
	public void onImageDeselected(String path) {
		super.onImageDeselected(path);
		removeImage(path);
	}

	@Override
	public void onRemove(int index) {
		// The path comes from imagePaths, because selectedPaths for this index has just been
		// cleared.
		selectedPaths.set(index, "");

		String removePath = imagePaths.get(index);
		// An empty slot holds "" here, so the grid is left alone.
		if (!removePath.equals(""))
			galleryView.deselectImage(removePath);

		selectedFlags.set(index, false);
		imagePaths.set(index, "");
		adapter.items.set(index, thumbs.get(index));
		adapter.notifyItemChanged(index);
		selectedPaths.set(index, "");
		galleryOkButton.setVisibility(View.GONE);
		selectedFlags.set(index, false);

	}

	@Override
	public void releaseBitmaps() {
		if (!released) {
			if (thumbs != null) {
				for (int i = 0; i < thumbs.size(); i++) {
					if (thumbs.get(i) != null && !thumbs.get(i).isRecycled()) {
						thumbs.get(i).recycle();
						thumbs.set(i, null);
					}
				}
				thumbs.clear();
				thumbs = null;
				thumbs = new ArrayList<Bitmap>();
			}

			if (adapter.items != null) {
				for (int i = 0; i < adapter.items.size(); i++) {
					if (adapter.items.get(i) != null && !adapter.items.get(i).isRecycled()) {
						adapter.items.get(i).recycle();
						adapter.items.set(i, null);
					}
				}
				adapter.items.clear();
				adapter.items = null;
				adapter.items = new ArrayList<Bitmap>();
			}

			if (scratchBitmap != null && !scratchBitmap.isRecycled()) {
				scratchBitmap.recycle();
				scratchBitmap = null;
			}

			if (maskBitmap != null)
				maskBitmap.recycle();
			maskBitmap = null;

			if (sourceBitmap != null)
				sourceBitmap.recycle();
			sourceBitmap = null;

			released = true;
		}
	}
}
