/*
 * Builds a borderless image button in code for each row and binds it from a list of name/id pairs.
 * The button's picture is the drawable found by the pair's first value, and a tap passes the
 * pair's second value to whatever listener setListener last stored.
 */
package com.telmeLix.adapters;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

/** The start screen's feature buttons: one image button a pair, a tap hands back the pair's id. */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Holder> {

	public interface OnOptionClickListener {
		void openGallery(int option);
	}

	private final Context context;
	/**
	 * The number of rows shown. entries must hold at least this many pairs, or binding the last
	 * rows throws.
	 */
	private final int count;
	private final ArrayList<Pair<String, Integer>> entries;
	private OnOptionClickListener listener;

	public OptionsAdapter(Context context, int count, ArrayList<Pair<String, Integer>> entries) {
		this.context = context;
		this.count = count;
		this.entries = entries;
	}

	public void setListener(OnOptionClickListener listener) {
		this.listener = listener;
	}

	static class Holder extends RecyclerView.ViewHolder {
		Holder(View view) { super(view); }
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(0);
		button.setAdjustViewBounds(true);
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new Holder(button);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final Pair<String, Integer> entry = entries.get(position);
		ImageButton button = (ImageButton) holder.itemView;
		// The drawable is looked up by name at bind time, so entry.first must be the name of a
		// drawable resource in this app's package.
		button.setImageResource(context.getResources().getIdentifier(entry.first, "drawable", context.getPackageName()));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the tap happens, so one set after binding still gets
				// the click.
				if (listener != null)
					listener.openGallery(entry.second);
			}
		});
	}

	@Override
	public int getItemCount() {
		return count;
	}
}
