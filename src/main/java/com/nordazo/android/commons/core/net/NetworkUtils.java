/*
 * Reports whether the device has a connected network by asking the connectivity service for the
 * active network.
 */
package com.nordazo.android.commons.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/** @return whether the device has a connected network */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as offline, just like a network that exists but is not
		// connected.
		return info != null && info.isConnected();
	}
}
