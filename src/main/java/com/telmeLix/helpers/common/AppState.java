/*
 * Static flags and the selected photo paths live on the class itself. Only the native ad list
 * belongs to the one shared instance.
 */
package com.telmeLix.helpers.common;

import com.kovacnicaCmsLibrary.models.NativeAd;

import java.util.ArrayList;

/** State the start screens and galleries share while the app runs. */
public class AppState {

	public static boolean nativeAdsLoaded, messageShown, loaded, cameraBusy, pendingBack, pendingExit,
			backPressed, keepSelection;
	public static int cropOptionId = 1;
	public static int selectedCount;
	public static String[] selectedPaths;

	private static final AppState instance = new AppState();

	/**
	 * Filled and read through getInstance().
	 */
	public final ArrayList<NativeAd> nativeAds = new ArrayList<>();

	public static AppState getInstance() {
		return instance;
	}
}
