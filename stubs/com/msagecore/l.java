/*
 * Stand-in for a core library singleton (com.msagecore.l) that the SDK releases when it is destroyed;
 * it keeps no state.
 */
package com.msagecore;

public final class l {

	private static l sInstance;

	public static synchronized l a() {
		if (sInstance == null) {
			sInstance = new l();
		}
		return sInstance;
	}

	public void b() {
		sInstance = null;
	}
}
