/*
 * Reports the active network as none, Wi-Fi or mobile, and gives names for those states.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalneno.corelib.app.AppContext;

/**
 * 当前网络状态
 */
public class NetworkUtils {
	public static final int STATE_NONE = 0;
	public static final int STATE_WIFI = 1;
	public static final int STATE_MOBILE = 2;

	public static int getNetworkState() {
		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return STATE_NONE;
			}
			// Any connected type that is not Wi-Fi, such as ethernet, counts as mobile.
			return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_MOBILE;
		} catch (Exception e) {
			// Any failure, including a missing connectivity service, reads as no network.
			return STATE_NONE;
		}
	}

	public static String getNetworkStateName(int state) {
		switch (state) {
		case STATE_WIFI:
			return "WIFI";
		case STATE_MOBILE:
			return "MOBILE";
		// Unknown state values are named NONE.
		default:
			return "NONE";
		}
	}
}
