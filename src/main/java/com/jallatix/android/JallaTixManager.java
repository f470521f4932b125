/*
 * The SDK's public start: an app, or an adapter, starts it once with its publisher id, and the
 * work is handed on to JallaTixCoreManager.
 */
package com.jallatix.android;

import android.content.Context;

public final class JallaTixManager {

	private static JallaTixManager sInstance;

	private JallaTixManager() {
	}

	public static JallaTixManager getInstance() {
		if (sInstance == null) {
			sInstance = new JallaTixManager();
		}
		return sInstance;
	}

	/**
	 * 使用发布编码初始化JallaTix SDK
	 */
	public void initJallaTixManager(Context context, String publisherId) {
		JallaTixCoreManager.getInstance().initJallaTixManager(context, publisherId);
	}
}
