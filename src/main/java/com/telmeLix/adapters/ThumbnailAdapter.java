package com.telmeLix.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

// SKELETON: filled for real by the collage issue.
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {

	public interface OnRemoveListener {
		void onRemove(int index);
	}

	public ArrayList<Bitmap> items;

	public ThumbnailAdapter(Activity activity, ArrayList<Bitmap> thumbs) {
		items = new ArrayList<>(thumbs);
	}

	public void setOnRemoveListener(OnRemoveListener listener) { }

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) { super(view); }
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) { return new Holder(new View(parent.getContext())); }

	@Override
	public void onBindViewHolder(Holder holder, int position) { }

	@Override
	public int getItemCount() { return items.size(); }
}
