/*
 * Public banner ad whose methods only pass method names and arguments to the AsauAdBase helpers
 * initAd and invokeMethod. It names JallaTixAdCoreBanner as both its external and core class
 * path. The app's listener is wrapped in a private adapter, which hands this banner back to it.
 */
package com.jallatix.android;

import android.content.Context;
import android.view.View;

public final class JallaTixAdBanner extends AsauAdBase {

	@Override
	final String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCoreBanner";
	}

	@Override
	final String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCoreBanner";
	}

	public JallaTixAdBanner(Context context, String slotToken) {
		// The banner's size is chosen from the screen width.
		ScreenInfo.init(context);
		initAd(context, new Class[] { Context.class, String.class },
				new Object[] { context, slotToken });
	}

	/**
	 * 设置广告刷新间隔（秒），0为不刷新
	 */
	public final void setAdRefreshInterval(int intervalTime) {
		invokeMethod("setAdRefreshInterval", new Class[] { int.class }, intervalTime);
	}

	/**
	 * 获取广告View，将其加入布局中显示
	 */
	public final View getAdView() {
		return (View) getAdInstance();
	}

	/**
	 * 销毁当前广告View。
	 */
	public final void destroyAdView() {
		invokeMethod("destroyAdView", null);
	}

	public final void setJallaTixAdBannerListener(JallaTixAdBannerListener listener) {
		invokeMethod("setJallaTixAdBannerListener", new Class[] { Object.class },
				new MyCoreBannerListener(listener));
	}

	/**
	 * Each callback forwards with JallaTixAdBanner.this, so the app sees this wrapper rather than
	 * the inner view.
	 */
	private class MyCoreBannerListener {

		private JallaTixAdBannerListener mListener;

		public MyCoreBannerListener(JallaTixAdBannerListener listener) {
			mListener = listener;
		}

		public void onJallaTixBannerShow() {
			mListener.onJallaTixBannerShow(JallaTixAdBanner.this);
		}

		public void onJallaTixBannerError(String error) {
			mListener.onJallaTixBannerError(JallaTixAdBanner.this, error);
		}

		public void onJallaTixBannerClick() {
			mListener.onJallaTixBannerClick(JallaTixAdBanner.this);
		}

		public void onJallaTixBannerPopupWindow() {
			mListener.onJallaTixBannerPopupWindow(JallaTixAdBanner.this);
		}

		public void onJallaTixBannerHideWindow() {
			mListener.onJallaTixBannerHideWindow(JallaTixAdBanner.this);
		}
	}
}
