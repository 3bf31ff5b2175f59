// Stand-in for the Facebook Audience Network SDK (not served): it keeps the test devices it is given.
package com.facebook.ads;

import java.util.ArrayList;

public class AdSettings {

	static final ArrayList<String> testDevices = new ArrayList<>();

	public static void addTestDevice(String deviceHash) {
		testDevices.add(deviceHash);
	}
}
