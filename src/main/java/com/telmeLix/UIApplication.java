/*
 * Loads AppSettings when the process starts and offers a static check for a connected network.
 */
package com.telmeLix;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmeLix.settings.AppSettings;

public class UIApplication extends Application {

	/** Settings are read before any screen, so AppSettings.getInstance() holds them wherever the app starts. */
	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.getInstance(this);
	}

	/**
	 * Gives true only when a ConnectivityManager exists and reports an active, connected network;
	 * a missing service or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
