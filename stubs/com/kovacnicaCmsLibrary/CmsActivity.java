// Stand-in for the maker's ad and CMS SDK: the base of an ordinary screen; no banner ever loads.
package com.kovacnicaCmsLibrary;

import android.support.v7.app.AppCompatActivity;

public class CmsActivity extends AppCompatActivity {

	public void onBannerLoaded(String key) { }

	public void onBannerFailed(String key) { }
}
