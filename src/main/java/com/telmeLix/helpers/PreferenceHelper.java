/*
 * One shared wrapper around the private "app_preferences" file, for reading and writing strings.
 */
package com.telmeLix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static PreferenceHelper instance;
	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceHelper(context.getApplicationContext());
		return instance;
	}

	/** The chosen language, "" for the device's own. */
	public String getLanguage() {
		return getString("language", "");
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// apply writes in the background, but a read right after still sees the new value.
		preferences.edit().putString(key, value).apply();
	}
}
