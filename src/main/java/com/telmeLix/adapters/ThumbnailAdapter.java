/*
 * Binds a list of bitmaps to inflated thumbnail items. Each item's remove control reports its
 * current adapter position to the OnRemoveListener, which decides what to do with the list.
 */
package com.telmeLix.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.FPCA.Photo.Background.Eraser.App.R;

import java.util.ArrayList;

/** The collage slots in a row: each slot's thumbnail with a control that empties it. */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {

	public interface OnRemoveListener {
		void onRemove(int index);
	}

	public ArrayList<Bitmap> items;
	private final LayoutInflater inflater;
	private OnRemoveListener removeListener;

	public ThumbnailAdapter(Activity activity, ArrayList<Bitmap> thumbs) {
		inflater = activity.getLayoutInflater();
		// This is a copy of the given list, so later adds or removes on the caller's list don't
		// change what is shown; the bitmaps themselves are shared.
		items = new ArrayList<>(thumbs);
	}

	public void setOnRemoveListener(OnRemoveListener listener) {
		removeListener = listener;
	}

	class Holder extends RecyclerView.ViewHolder {
		final ImageView thumb;

		Holder(View view) {
			super(view);
			thumb = (ImageView) view.findViewById(R.id.thumb);
			// The position is read at click time, so it stays right after items shift.
			// setOnRemoveListener must be called before any tap.
			view.findViewById(R.id.remove).setOnClickListener(v -> removeListener.onRemove(getAdapterPosition()));
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.item_collage_thumb, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.thumb.setImageBitmap(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
