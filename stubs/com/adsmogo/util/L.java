/*
 * Stand-in for the AdsMogo host's log helper, writing to android.util.Log.
 */
package com.adsmogo.util;

import android.util.Log;

public final class L {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d_developer(String tag, String msg) {
		Log.d(tag, msg);
	}
}
