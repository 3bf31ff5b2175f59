// Stand-in for the maker's ad and CMS SDK: its configuration. The app is not ad-free.
package com.kovacnicaCmsLibrary.config;

import android.content.Context;

public class CmsConfig {

	public static boolean isAdFree(Context context) { return false; }
}
