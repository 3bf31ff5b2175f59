package com.telmeLix.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;

/** A spinning image in its container; without a container it does nothing. */
public class LoadingIndicator {

	private final RelativeLayout container;
	private ImageView image;

	public LoadingIndicator(RelativeLayout container, int drawableId) {
		this.container = container;
		if (container != null) {
			image = new ImageView(container.getContext());
			image.setImageResource(drawableId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(image, lp);
			show();
		}
	}

	public void show() {
		if (container != null) {
			container.setVisibility(View.VISIBLE);
			image.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.rotate_picture));
		}
	}

	public void hide() {
		if (container != null) {
			image.clearAnimation();
			container.setVisibility(View.GONE);
		}
	}
}
