/*
 * reset clears the AppState load flags, and init calls getInstance(Context) so the settings file
 * is read before any context-free lookup.
 */
package com.telmeLix.startup;

import android.content.Context;

import com.telmeLix.helpers.common.AppState;
import com.telmeLix.settings.AppSettings;

/** What a start screen arms on each start: the settings are loaded and the loading screen re-armed. */
public class StartupState {

	public static void reset() {
		AppState.loaded = false;
		AppState.nativeAdsLoaded = false;
	}

	public static void init(Context context) {
		AppSettings.getInstance(context);
	}
}
