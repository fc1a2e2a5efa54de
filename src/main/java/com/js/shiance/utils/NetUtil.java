/*
 * Checks the active network through ConnectivityManager and shows the network string as a short
 * toast when none is connected, unless the caller asks for no toast.
 */
package com.js.shiance.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvirix.ssdsss.R;

public class NetUtil {

	/** Whether a network is connected; when none is, says so in a toast. */
	public static boolean isNetwork(Context context) {
		return isNetwork(context, true);
	}

	public static boolean isNetwork(Context context, boolean showToast) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected && showToast) {
			ToastHelper.makeShort(context, R.string.network);
		}
		return connected;
	}
}
