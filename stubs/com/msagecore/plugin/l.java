/*
 * Stand-in for the core library's main-thread helper (com.msagecore.plugin.l).
 */
package com.msagecore.plugin;

import android.os.Handler;
import android.os.Looper;

public final class l {

	private static l sInstance;

	private static Handler sHandler;

	public static synchronized l a() {
		if (sInstance == null) {
			sInstance = new l();
		}
		return sInstance;
	}

	/**
	 * The main looper's handler.
	 */
	public static synchronized Handler b() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	/**
	 * True on the main thread.
	 */
	public static boolean c() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
