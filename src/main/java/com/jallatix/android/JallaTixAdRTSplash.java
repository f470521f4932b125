/*
 * Public real-time splash ad whose methods only pass method names and arguments to the AsauAdBase
 * helpers initAd and invokeMethod. It names JallaTixAdCoreRTSplash as both its external and core
 * class path. The app's listener is wrapped in a private adapter before it is handed on. The
 * orientation argument takes ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
 */
package com.jallatix.android;

import android.content.Context;
import android.view.View;

/**
 * 实时开屏广告类
 */
public final class JallaTixAdRTSplash extends AsauAdBase {

	/**
	 * 竖屏方向
	 */
	public final static byte ORIENTATION_PORTRAIT = 1;

	/**
	 * 横屏方向
	 */
	public final static byte ORIENTATION_LANDSCAPE = 2;

	/**
	 * Both class-path getters return the same fully qualified name.
	 */
	@Override
	final String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCoreRTSplash";
	}

	@Override
	final String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCoreRTSplash";
	}

	public JallaTixAdRTSplash(Context context, String slotToken, View layoutView,
			byte orientation) {
		// Parameter types and values are listed in the same order, so changing the constructor
		// means editing both arrays together; orientation is autoboxed to Byte in the value array
		// while its type entry stays byte.class.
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

	public final void setJallaTixAdRTSplashListener(
			JallaTixAdRTSplashListener listener) {
		// The adapter is registered instead of the app's listener, and its declared type is
		// Object.
		invokeMethod("setJallaTixAdRTSplashListener",
				new Class[] { Object.class }, new MyCoreRTSplashListener(
						listener));
	}

	/**
	 * Each method forwards one callback unchanged; if the setter was given a null listener, the
	 * first forwarded callback throws NullPointerException.
	 */
	private class MyCoreRTSplashListener {

		private JallaTixAdRTSplashListener listener;

		public MyCoreRTSplashListener(JallaTixAdRTSplashListener listener) {
			this.listener = listener;
		}

		public void onJallaTixRTSplashShow() {
			listener.onJallaTixRTSplashShow();
		}

		public void onJallaTixRTSplashError(String error) {
			listener.onJallaTixRTSplashError(error);
		}

		public void onJallaTixRTSplashClose() {
			listener.onJallaTixRTSplashClose();
		}

	}

}
