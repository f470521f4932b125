/*
 * Stand-in for the core library's observer registry (com.msagecore.c.g): observers are kept
 * under a key, the SDK's slot id, and the core hands an (action, data) to those of one key.
 */
package com.msagecore.c;

import java.util.ArrayList;
import java.util.HashMap;

public final class g {

	public interface b {
		void update(String action, Object data);
	}

	private static g sInstance;

	private final HashMap<String, ArrayList<b>> mObservers = new HashMap<String, ArrayList<b>>();

	public static synchronized g a() {
		if (sInstance == null) {
			sInstance = new g();
		}
		return sInstance;
	}

	public synchronized void a(String key, b observer) {
		ArrayList<b> observers = mObservers.get(key);
		if (observers == null) {
			observers = new ArrayList<b>();
			mObservers.put(key, observers);
		}
		observers.add(observer);
	}

	public synchronized void b(String key, b observer) {
		ArrayList<b> observers = mObservers.get(key);
		if (observers != null) {
			observers.remove(observer);
		}
	}

	public synchronized void b() {
		mObservers.clear();
	}

	/**
	 * Hands (action, data) to every observer registered under key.
	 */
	public void a(String key, String action, Object data) {
		ArrayList<b> observers;
		synchronized (this) {
			observers = mObservers.get(key);
			if (observers == null) {
				return;
			}
			observers = new ArrayList<b>(observers);
		}
		for (b observer : observers) {
			observer.update(action, data);
		}
	}
}
