/*
 * The file is read only by getInstance(Context), and only on a call that finds no instance yet, so
 * that overload has to run before the context-free one for any key to be found. Feature switches
 * are looked up in the loaded properties on every call. The mode flags are instance fields set
 * through setters, while the many static fields carry images, paths and flags from one screen to
 * the next.
 */
package com.telmeLix.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.telmeLix.galleries.NewCollageGallery;
import com.telmeLix.helpers.common.AppState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * The app's configuration, read once from assets/settings.properties, and the state that the
 * screens hand to each other.
 */
public class AppSettings {

	public static final int MODE_BLENDER = 0;
	public static final int MODE_PICTURE1 = 1;
	public static final int MODE_PICTURE2 = 2;

	// Footer option ids; AppState.cropOptionId is 1.
	public static final int OPTION_BLENDER = 0;
	public static final int TAG_FILTER = 2;
	public static final int TAG_EDIT = 3;
	public static final int TAG_PREVIOUS = 4;
	public static final int TAG_NEXT = 5;
	public static final int TAG_SWITCH = 6;

	/** The editor's footer options: drawable name and option id. */
	public static ArrayList<Pair<String, Integer>> editOptions = new ArrayList<>(Arrays.asList(
			new Pair<>("icon_crop", AppState.cropOptionId),
			new Pair<>("icon_filter", TAG_FILTER)));
	/**
	 * Counted once when the class loads; later changes to editOptions do not update it.
	 */
	public static int editOptionsCount = editOptions.size();

	public static boolean loadingShown, restartRequested, returnedFromGallery, returnedFromShare;
	public static Bitmap finishedBitmap;
	public static int blenderBackgroundColor = 0;
	public static boolean showBlenderTutorial = true;
	public static int activeBlenderLayer;
	public static String blenderKey = "blender_1", previousBlenderKey;
	public static boolean returnToEditor, inFaceSwapEditor, returningToGallery, shouldRefresh;
	public static String[] selectedImagePaths;
	public static int savedEraseMode;

	public int collageTemplate;
	public Activity selectFacesActivity, eraserGallery, pickGallery;
	public NewCollageGallery collageGallery;

	/**
	 * Created by whichever getInstance overload runs first, and never cleared here.
	 */
	private static AppSettings instance;

	private final Properties settings = new Properties();
	private final ArrayList<String> aspectRatios = new ArrayList<>();
	private boolean freeEditMode, blenderMode, mirrorMode, pipMode, faceSwapMode, colorSplashMode,
			collageMode, bgdEraserMode, singleImageMode, cropEnabled = true;

	/**
	 * A missing or unreadable file is only logged, which leaves the properties empty, and the
	 * aspect ratio list then holds just "1:1". With aspectRatios=1:1,4:3 the list becomes ["1:1",
	 * "4:3"]; the split is on commas with no trimming.
	 */
	public static AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings();
			try (InputStream in = context.getAssets().open("settings.properties")) {
				instance.settings.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance.aspectRatios.addAll(Arrays.asList(instance.getString("aspectRatios", "1:1").split(",")));
		}
		return instance;
	}

	/**
	 * Makes an empty instance if none exists, skipping the file and the aspect ratios, and a later
	 * getInstance(Context) call will not fill it.
	 */
	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings();
		return instance;
	}

	/** Clears what one editing session left behind. */
	public static void reset() {
		selectedImagePaths = null;
		returnToEditor = false;
		shouldRefresh = false;
	}

	public String getString(String key) {
		return settings.getProperty(key);
	}

	private String getString(String key, String def) {
		return settings.getProperty(key, def);
	}

	/**
	 * Boolean.parseBoolean accepts "true" in any letter case and nothing else, so "TRUE" switches
	 * a feature on, while "yes", "1" or a missing key leaves it off.
	 */
	private boolean isOn(String key) {
		return Boolean.parseBoolean(getString(key, "false"));
	}

	/**
	 * Returns the live list, so any change a caller makes is seen by every later caller.
	 */
	public ArrayList<String> getAspectRatios() { return aspectRatios; }

	public boolean isFreeEditEnabled() { return isOn("freeEdit"); }
	public boolean isBlendersEnabled() { return isOn("blender"); }
	public boolean isMirrorsEnabled() { return isOn("mirror"); }
	public boolean isPipEnabled() { return isOn("pip"); }
	public boolean isFaceSwapEnabled() { return isOn("faceSwap"); }
	public boolean isColorSplashEnabled() { return isOn("colorSplash"); }
	public boolean isCollageEnabled() { return isOn("collage"); }
	public boolean isBgdEraserEnabled() { return isOn("bgdEraser"); }

	public boolean isNativeAdsOn() { return isOn("nativeAdsOn"); }

	/** No purchase can be made here: the app is never premium. */
	public boolean isPremium() { return false; }

	/** The ad stand-in never shows an ad. */
	public boolean isAdShown() { return false; }

	/**
	 * The mode setters only record a flag on the instance; they do not touch the properties or the
	 * static fields.
	 */
	public void setFreeEditMode(boolean on) { freeEditMode = on; }
	public void setBlenderMode(boolean on) { blenderMode = on; }
	public void setMirrorMode(boolean on) { mirrorMode = on; }
	public void setPipMode(boolean on) { pipMode = on; }
	public void setFaceSwapMode(boolean on) { faceSwapMode = on; }
	public void setColorSplashMode(boolean on) { colorSplashMode = on; }
	public void setCollageMode(boolean on) { collageMode = on; }
	public void setBgdEraserMode(boolean on) { bgdEraserMode = on; }
	public void setSingleImageMode(boolean on) { singleImageMode = on; }
	public void setCropEnabled(boolean on) { cropEnabled = on; }
}
