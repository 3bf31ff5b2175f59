// Stand-in for the maker's ad and CMS SDK: the base of a start screen. It reports the CMS ready once
// the screen runs; no ad ever loads.
package com.kovacnicaCmsLibrary;

import android.support.v7.app.AppCompatActivity;

public class CmsStartActivity extends AppCompatActivity {

	protected boolean paused, stopped, started;
	protected int requestCode;
	private boolean cmsReady;

	@Override
	public void onResume() {
		super.onResume();
		if (!cmsReady) {
			cmsReady = true;
			onCmsReady();
		}
	}

	public void onCmsReady() { }

	public void onStartBannerLoaded(String key) { }

	public void onStartBannerFailed(String key) { }

	public void onInterstitialClosed(String key) { }

	public void loadNativeAds(String key) { }

	public void pauseAds(String key) { }

	public void resumeAds(String key) { }
}
