/*
 * Public splash ad whose methods only pass method names and arguments to the AsauAdBase helpers
 * initAd and invokeMethod. It names JallaTixAdCoreSplash as both its external and core class path.
 * The app's listener is wrapped in a private adapter before it is handed on. Orientation takes
 * ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
 */
package com.jallatix.android;

import android.content.Context;
import android.view.View;

public final class JallaTixAdSplash extends AsauAdBase {
	/**
	 * 竖屏方向
	 */
	public final static byte ORIENTATION_PORTRAIT = 1;

	/**
	 * 横屏方向
	 */
	public final static byte ORIENTATION_LANDSCAPE = 2;

	@Override
	final String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCoreSplash";
	}

	/**
	 * Both class-path getters return the same fully qualified name.
	 */
	@Override
	final String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCoreSplash";
	}

	public JallaTixAdSplash(Context context, String slotToken, View layoutView,
			byte orientation) {
		// Types and values must stay in matching order; the byte orientation is autoboxed to Byte
		// in the value array while its type entry stays byte.class.
		initAd(context, new Class[] { Context.class, String.class,
				View.class, byte.class }, new Object[] { context, slotToken,
				layoutView, orientation });
	}

	/**
	 * 销毁当前广告View。请在合适的地方调用该方法做释放广告View的资源，如果不再使用该广告View建议将其销毁。
	 */
	public final void destroyAdView() {
		invokeMethod("destroyAdView", null);
	}

	public final void setJallaTixAdSplashListener(
			JallaTixAdSplashListener listener) {
		// The adapter is registered, not the app's listener, and its declared type is Object.
		invokeMethod("setJallaTixAdSplashListener",
				new Class[] { Object.class }, new MyCoreSplashListener(
						listener));
	}

	/**
	 * Each method forwards one callback unchanged; a null listener makes the first forwarded
	 * callback throw NullPointerException.
	 */
	private class MyCoreSplashListener {

		private JallaTixAdSplashListener listener;

		public MyCoreSplashListener(JallaTixAdSplashListener listener) {
			this.listener = listener;
		}

		public void onJallaTixSplashShow() {
			listener.onJallaTixSplashShow();
		}

		public void onJallaTixSplashError(String error) {
			listener.onJallaTixSplashError(error);
		}

		public void onJallaTixSplashClose() {
			listener.onJallaTixSplashClose();
		}

	}

}
