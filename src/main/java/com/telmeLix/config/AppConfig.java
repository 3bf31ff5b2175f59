/*
 * Reads boolean switches that AppSettings stores as strings, through one shared instance.
 */
package com.telmeLix.config;

import android.content.Context;

import com.telmeLix.settings.AppSettings;

/** The editor's behaviour switches, read from the app's settings file. */
public class AppConfig {

	private static AppConfig instance;
	private final AppSettings settings;

	private AppConfig(Context context) {
		settings = AppSettings.getInstance(context);
	}

	public static AppConfig getInstance(Context context) {
		// The instance is built once, from the first context passed; later contexts are ignored.
		if (instance == null)
			instance = new AppConfig(context);
		return instance;
	}

	public boolean clearBackgroundOnFinish() {
		// parseBoolean returns true only for "true" in any letter case, so a missing or different
		// value reads as false.
		return Boolean.parseBoolean(settings.getString("config.clearBackgroundOnFinish"));
	}

	public boolean backShowsBlenderOptions() {
		return Boolean.parseBoolean(settings.getString("config.backShowsBlenderOptions"));
	}
}
