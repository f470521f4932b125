/*
 * Stand-in for the core library's plug-in base (com.msagecore.plugin.n): the core creates a
 * registered plug-in, starts it with init and hands it each call through execute.
 */
package com.msagecore.plugin;

import android.content.Context;

public abstract class n {

	public static final int STATUS_OK = 1;

	public static final int STATUS_INVALID_ACTION = 7;

	public static final int STATUS_ERROR = 9;

	public void init(Context context) {
	}

	public abstract void execute(String method, String data,
			MSageCoreCallbackContext callbackContext);
}
