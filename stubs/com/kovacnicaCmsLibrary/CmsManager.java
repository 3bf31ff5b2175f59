// Stand-in for the maker's ad and CMS SDK, which can't be had here: no ad ever loads or shows.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

public class CmsManager {

	public static ViewGroup getBannerView(Activity activity, String key) { return null; }

	public static ViewGroup getStickeezView(Activity activity, String key) { return null; }

	public static void requestStickeez(Activity activity, String key) { }

	public static boolean isInterstitialReady(Activity activity, String key) { return false; }

	/** Answers whether an interstitial was shown: never. */
	public static boolean showInterstitial(Activity activity, String key) { return false; }

	public static boolean isAdShowing() { return false; }

	public static ArrayList<NativeAd> getNativeAds(Activity activity, String key) { return new ArrayList<>(); }

	public static void onAction(Activity activity, String key) { }

	public static void onResume(Activity activity, CmsListener listener) { }

	public static void onPause(Activity activity) { }
}
