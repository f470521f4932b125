/*
 * Lazily created singleton with no state. createInstance builds it once and does not keep the
 * context, and getInstance returns null until createInstance has run.
 */
package com.jallatix.android;

import android.content.Context;

class JallaTixDownloadManager {

	private static JallaTixDownloadManager sInstance;

	static JallaTixDownloadManager createInstance(Context context) {
		if (sInstance == null) {
			sInstance = new JallaTixDownloadManager(context);
		}
		return sInstance;
	}

	private JallaTixDownloadManager(Context context) {

	}

	static JallaTixDownloadManager getInstance() {
		return sInstance;
	}

	public void destroy() {
	}

}
