/*
 * A layout that first holds a centred logo image and, once a non-empty ad list arrives, swaps the
 * logo for a text view of the first ad.
 */
package com.telmeLix.customComponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

/** The start screen's ad strip: it shows the logo until native ads come, then one page an ad. */
public class NativeAdsPager extends RelativeLayout {

	public enum Type { LOGO }

	/**
	 * The pager's own copy, refilled on every setNativeAds call.
	 */
	private final ArrayList<NativeAd> ads = new ArrayList<>();

	public NativeAdsPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the logo; a tint of -1 leaves it as drawn. */
	public void setup(int page, Type type, int logoId, boolean autoScroll, int logoTint, int textColor, int background) {
		ImageView logo = new ImageView(getContext());
		logo.setImageResource(logoId);
		// SRC_ATOP paints the tint only over the logo's opaque pixels, so its shape is kept.
		if (logoTint != -1)
			logo.setColorFilter(logoTint, PorterDuff.Mode.SRC_ATOP);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(logo, lp);
	}

	public void setNativeAds(Activity activity, ArrayList<NativeAd> nativeAds) {
		ads.clear();
		ads.addAll(nativeAds);
		// An empty list keeps the logo on screen, though the stored list is still cleared.
		if (!ads.isEmpty()) {
			removeAllViews();
			TextView page = new TextView(activity);
			page.setText(ads.get(0).toString());
			addView(page);
		}
	}

	// Its pages don't turn by themselves, so there is nothing to pause or resume.
	public void onActivityResume() { }

	public void onActivityStop() { }

	public void pauseAds() { }

	public void resumeAds() { }
}
