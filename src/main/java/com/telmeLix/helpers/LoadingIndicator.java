/*
 * Adds a centred image to the given container and starts it spinning at once. show and hide then
 * change the container's visibility, not the image's.
 */
package com.telmeLix.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.FPCA.Photo.Background.Eraser.App.R;

/** A spinning image in its container, which shows or hides it; without a container it does nothing. */
public class LoadingIndicator {

	private final RelativeLayout container;

	public LoadingIndicator(RelativeLayout container, int drawableId) {
		this.container = container;
		if (container != null) {
			ImageView image = new ImageView(container.getContext());
			image.setImageResource(drawableId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(image, lp);
			// The animation runs from construction, so the spinner is already turning whenever the
			// container is shown.
			image.startAnimation(AnimationUtils.loadAnimation(container.getContext(), R.anim.rotate_picture));
		}
	}

	public void show() {
		if (container != null)
			container.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE also frees the container's space in the layout.
		if (container != null)
			container.setVisibility(View.GONE);
	}
}
