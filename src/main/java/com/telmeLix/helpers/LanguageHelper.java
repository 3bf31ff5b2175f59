/*
 * Overrides the locale of the app's resources with a chosen language code.
 */
package com.telmeLix.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LanguageHelper {

	private static final LanguageHelper instance = new LanguageHelper();

	public static LanguageHelper getInstance() {
		return instance;
	}

	/** Switches the app's resources to the language; an empty one keeps the device's. */
	public void setLanguage(Context context, String language) {
		if (language == null || language.isEmpty())
			return;
		Locale locale = new Locale(language);
		// setDefault changes the locale for the whole process, while updateConfiguration changes
		// only the given context's resources. Views already built keep their text.
		Locale.setDefault(locale);
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
}
