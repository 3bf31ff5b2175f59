// Stand-in for the maker's ad and CMS SDK: the callbacks a screen gets from it.
package com.kovacnicaCmsLibrary;

public interface CmsListener {
	void onLoadingDone(boolean done);
	void onShowLoading();
	void onHideLoading();
	void onBannerLoaded(String key);
	void onBannerFailed(String key);
	void onStickeezReady(String key);
	void onStickeezLoaded(String key);
	void onInterstitialLoaded(String key);
	void onInterstitialFailed(String key);
	void onInterstitialClosed(String key);
	void loadNativeAds(String key);
	void onNativeAdsFailed(String key);
}
