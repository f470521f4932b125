/*
 * Stand-in for the core library's entry (com.msagecore.f is obfuscated and served by no
 * registry). It keeps the plug-in registry, the context that the SDK hands it, and a
 * log of every (action, data) that the SDK sends. It shows and fetches no ads: the host's part
 * reads the log with getSent and runs a registered plug-in with runPlugin, as the real core does
 * when an ad event comes in.
 */
package com.msagecore;

import android.content.Context;
import android.util.Log;

import com.msagecore.plugin.MSageCoreCallbackContext;
import com.msagecore.plugin.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class f {

	private static f sInstance;

	private static final HashMap<String, Class<?>> sPlugins = new HashMap<String, Class<?>>();

	Context mContext;

	private final List<Object[]> mSent = new ArrayList<Object[]>();

	public static synchronized f a() {
		if (sInstance == null) {
			sInstance = new f();
		}
		return sInstance;
	}

	/**
	 * Registers a plug-in class under its name.
	 */
	public static void a(String name, Class<?> pluginClass) {
		synchronized (sPlugins) {
			sPlugins.put(name, pluginClass);
		}
	}

	public void a(Context context, Object resources) {
		mContext = context;
	}

	/**
	 * Receives what the SDK sends to the core: logs it and keeps it for the host's part.
	 */
	public void a(String action, Object data) {
		Log.i("MSageCore", action + " " + data);
		synchronized (mSent) {
			mSent.add(new Object[] { action, data });
		}
	}

	/**
	 * Forgets the context and what was sent.
	 */
	public void b() {
		mContext = null;
		synchronized (mSent) {
			mSent.clear();
		}
	}

	/**
	 * The host's part: each (action, data) sent so far, oldest first.
	 */
	public List<Object[]> getSent() {
		synchronized (mSent) {
			return new ArrayList<Object[]>(mSent);
		}
	}

	/**
	 * The host's part: creates the plug-in registered under name, starts it with the context and
	 * runs one method; the result arrives in the returned callback context.
	 */
	public MSageCoreCallbackContext runPlugin(String name, String method, String data)
			throws Exception {
		Class<?> pluginClass;
		synchronized (sPlugins) {
			pluginClass = sPlugins.get(name);
		}
		if (pluginClass == null) {
			throw new IllegalArgumentException("no plug-in named " + name);
		}
		n plugin = (n) pluginClass.newInstance();
		plugin.init(mContext);
		MSageCoreCallbackContext callbackContext = new MSageCoreCallbackContext();
		plugin.execute(method, data, callbackContext);
		return callbackContext;
	}
}
