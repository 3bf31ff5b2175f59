/*
 * Resets AppSettings for each test: it clears the private static instance, puts back the edit
 * options captured when this class was first used, and sets the given properties on the freshly
 * loaded settings.
 */
package com.telmeLix;

import android.support.v4.util.Pair;

import com.telmeLix.settings.AppSettings;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Properties;

/** Settings for one test: the shipped file read afresh, the given key/value pairs over it. */
public class TestSettings {

	/**
	 * Copied when this class is first initialised, before any test has changed the shared list.
	 * Every use then restores the same options, so edits made by one test don't reach the next.
	 */
	private static final ArrayList<Pair<String, Integer>> shippedOptions = new ArrayList<>(AppSettings.editOptions);

	public static void use(String... keyValues) throws Exception {
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppSettings.editOptions.clear();
		AppSettings.editOptions.addAll(shippedOptions);
		AppSettings.editOptionsCount = shippedOptions.size();
		Field settings = AppSettings.class.getDeclaredField("settings");
		settings.setAccessible(true);
		// With instance cleared, getInstance loads the settings anew; their Properties object is
		// then edited in place. Arguments are taken two at a time, and an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		Properties properties = (Properties) settings.get(AppSettings.getInstance(RuntimeEnvironment.getApplication()));
		for (int i = 0; i < keyValues.length; i += 2)
			properties.setProperty(keyValues[i], keyValues[i + 1]);
	}
}
