/*
 * Stand-in for the core library's page registry (com.msagecore.p): the activity class that the
 * core opens for a landing page, and the context of each ad slot.
 */
package com.msagecore;

import android.content.Context;

import java.util.HashMap;

public final class p {

	public static Class<?> a;

	private static final HashMap<String, Context> sContexts = new HashMap<String, Context>();

	public static synchronized void a(Context context, String slotId) {
		sContexts.put(slotId, context);
	}

	public static synchronized void e(String slotId) {
		sContexts.remove(slotId);
	}

	public static synchronized void a(String slotId) {
		sContexts.remove(slotId);
	}
}
