/*
 * Stand-in for the core library's network helper (com.msagecore.c_2): reads the network state
 * from ConnectivityManager with the context that the SDK gave com.msagecore.f.
 */
package com.msagecore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class c_2 {

	private static c_2 sInstance;

	public static synchronized c_2 a() {
		if (sInstance == null) {
			sInstance = new c_2();
		}
		return sInstance;
	}

	/**
	 * "none" without a connected network, else "wifi" or "mobile".
	 */
	public String u() {
		ConnectivityManager manager = (ConnectivityManager) f.a().mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
