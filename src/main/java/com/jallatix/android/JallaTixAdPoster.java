/*
 * Public poster (interstitial) ad whose methods only pass method names and arguments to the
 * AsauAdBase helpers initAd and invokeMethod. It names JallaTixAdCorePoster as both its external
 * and core class path. The app's listener is wrapped in a private adapter before it is handed on.
 */
package com.jallatix.android;

import android.content.Context;

public final class JallaTixAdPoster extends AsauAdBase {

	@Override
	final String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCorePoster";
	}

	@Override
	final String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCorePoster";
	}

	public JallaTixAdPoster(Context context, String slotToken, int adSize) {
		initAd(context, new Class[] { Context.class, String.class, int.class },
				new Object[] { context, slotToken, adSize });
	}

	/**
	 * 显示海报广告
	 */
	public final void show() {
		invokeMethod("show", null);
	}

	/**
	 * 销毁当前广告View。
	 */
	public final void destroyAdView() {
		invokeMethod("destroyAdView", null);
	}

	public final void setJallaTixAdPosterListener(JallaTixAdPosterListener listener) {
		invokeMethod("setJallaTixAdPosterListener", new Class[] { Object.class },
				new MyCorePosterListener(listener));
	}

	/**
	 * Each method forwards one callback unchanged.
	 */
	private class MyCorePosterListener {

		private JallaTixAdPosterListener listener;

		public MyCorePosterListener(JallaTixAdPosterListener listener) {
			this.listener = listener;
		}

		public void onJallaTixPosterPreShow() {
			listener.onJallaTixPosterPreShow();
		}

		public void onJallaTixPosterError(String error) {
			listener.onJallaTixPosterError(error);
		}

		public void onJallaTixPosterClick() {
			listener.onJallaTixPosterClick();
		}

		public void onJallaTixPosterClose() {
			listener.onJallaTixPosterClose();
		}
	}
}
