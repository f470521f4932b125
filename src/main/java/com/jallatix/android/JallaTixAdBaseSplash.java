/*
 * Base of the two splash ads. initJallaTixAdView registers the subclass's observer under mSlotId,
 * runs the base init and then sends the slot's settings. The observer turns event codes into
 * messages on a main-looper handler, which calls the listener's methods by the names that the
 * subclass gives; the error and close paths and destroyAdView all end in onDestroy, which
 * unregisters the observer and takes the splash out of the layout view. bindWebview shows the ad
 * page in a WebView inside the layout view.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.msagecore.c.g;

abstract class JallaTixAdBaseSplash extends JallaTixAdView {

	protected Activity mActivity;

	protected View mLayoutView;

	protected Object mDevListener;

	private g.b mSplashObserver;

	JallaTixAdBaseSplash(Context context, String slotToken, View layoutView,
			byte orientation, boolean cached, int affiliateId, int affiliateSourceType) {
		super(context, slotToken, DISPLAY_TYPE_SPLASH_SCREEN, 0,
				JallaTixAnimeType.Anime_Random, affiliateId, affiliateSourceType, orientation, cached);
	}

	abstract g.b getObserver();

	abstract String getShowMethodName();

	abstract String getErrorMethodName();

	abstract String getCloseMethodName();

	protected final void initJallaTixAdView() {
		mSplashObserver = getObserver();
		g.a().a(mSlotId, mSplashObserver);
		super.initJallaTixAdView();
		sendAdvInfo();
	}

	final void onDestroy() {
		mDevListener = null;
		g.a().b(mSlotId, mSplashObserver);
		super.onDestroy();
	}

	public final void destroyAdView() {
		super.destroyAdView();
		onDestroy();
	}

	/**
	 * Puts the ad page at url in a WebView inside this view, and this view in the layout view.
	 */
	final void bindWebview(String url) {
		WebView webView = new WebView(mActivity);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		if (getParent() == null) {
			((ViewGroup) mLayoutView).addView(this, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 1 error, with the message in obj, 2 show, 3 close.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					invodMethod(mDevListener, getErrorMethodName(), (String)msg.obj);
					onDestroy();
					break;
				}
				case 2: {
					invodMethod(mDevListener, getShowMethodName());
					break;
				}
				case 3: {
					invodMethod(mDevListener, getCloseMethodName());
					onDestroy();
					break;
				}
			}
		}
	};
}
