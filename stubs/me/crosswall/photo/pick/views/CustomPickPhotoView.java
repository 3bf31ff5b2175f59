// Stand-in for the photo grid library me.crosswall.photo.pick (not served): the grid of the
// device's photos.
package me.crosswall.photo.pick.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;
import com.kovacnicaCmsLibrary.models.NativeAd;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.crosswall.photo.pick.a.b.b_2;
import me.crosswall.photo.pick.a.b.c;

/**
 * Shows the device's images in a grid, newest first, after any extra items, and tracks the
 * selected paths. a() stores layout and limits, sets a grid adapter and posts reload(), which
 * queries MediaStore between the progress setter's p() and q(). Taps on image cells go through
 * tap(), which casts the context to c to report picks, deselections or taps past the maximum; taps
 * on Integer extras go to the context as b_2. Thumbnails decode on bind, subsampled from the
 * shorter side.
 */
public class CustomPickPhotoView extends RecyclerView {

	/** Told when loading the photos starts and ends. */
	public interface a_2 {
		void p();
		void q();
	}

	private final ArrayList<String> selected = new ArrayList<>();
	private final ArrayList<Object> extras = new ArrayList<>();
	private final ArrayList<Object> items = new ArrayList<>();
	private a_2 progress;
	private int cell, mode, max, noPicture, selectedMark;

	public CustomPickPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgressSetter(a_2 setter) { progress = setter; }

	public void a(int cellLayout, int columns, int mode, int maxSelected, boolean showCamera, int noPictureDrawable,
			int selectedDrawable, int spacing, int padding, int textColor, int background) {
		cell = cellLayout;
		this.mode = mode;
		max = maxSelected;
		noPicture = noPictureDrawable;
		selectedMark = selectedDrawable;
		setLayoutManager(new GridLayoutManager(getContext(), columns));
		setAdapter(new Cells());
		post(this::reload);
	}

	public ArrayList<String> getSelectedImages() { return new ArrayList<>(selected); }

	/** Selects a photo of the grid as a tap would; false when the grid doesn't hold it. */
	public boolean selectImage(String path) {
		if (!items.contains(path)) return false;
		if (!selected.contains(path)) tap(path);
		return true;
	}

	public void deselectImage(String path) {
		selected.remove(path);
		changed();
	}

	public void setMaxSelected(int max) { this.max = max; }

	public void addExtraItems(ArrayList<Object> items) {
		extras.addAll(items);
		this.items.addAll(0, items);
		changed();
	}

	public void setNativeAds(ArrayList<NativeAd> ads) { }

	/** Lists the device's images again, newest first, after the extra items. */
	public void reload() {
		if (progress != null) progress.p();
		items.clear();
		items.addAll(extras);
		Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) items.add(cursor.getString(0));
			cursor.close();
		}
		changed();
		if (progress != null) progress.q();
	}

	public void d() { setAdapter(null); }

	private void changed() {
		if (getAdapter() != null) getAdapter().notifyDataSetChanged();
	}

	private void tap(String path) {
		c listener = (c) getContext();
		if (mode == me.crosswall.photo.pick.a_2.c) {
			selected.clear();
			selected.add(path);
			listener.k(path);
		} else if (selected.remove(path)) {
			listener.onImageDeselected(path);
		} else if (selected.size() >= max) {
			listener.l(path);
		} else {
			selected.add(path);
			listener.onImageSelected(path);
		}
		changed();
	}

	private static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
		options.inJustDecodeBounds = false;
		return decode(path, options);
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	private class Cells extends Adapter<ViewHolder> {
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			return new ViewHolder(LayoutInflater.from(getContext()).inflate(cell, parent, false)) { };
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			final Object item = items.get(position);
			ImageView photo = holder.itemView.findViewById(R.id.photo);
			ImageView mark = holder.itemView.findViewById(R.id.selected);
			mark.setImageResource(selectedMark);
			mark.setVisibility(selected.contains(item) ? VISIBLE : GONE);
			if (item instanceof Integer) {
				photo.setImageResource((Integer) item);
				holder.itemView.setOnClickListener(v -> {
					if (getContext() instanceof b_2) ((b_2) getContext()).c(position);
				});
				return;
			}
			holder.itemView.setOnClickListener(v -> tap((String) item));
			Bitmap bitmap = thumbnail((String) item);
			if (bitmap != null) photo.setImageBitmap(bitmap);
			else photo.setImageResource(noPicture);
		}

		@Override
		public int getItemCount() { return items.size(); }
	}
}
