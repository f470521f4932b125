/*
 * Stand-in for the AdsMogo host's listener that hears an adapter's results.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

public interface AdsMogoCoreListener {

	void requestAdSuccess(ViewGroup adView, int adType);

	void requestAdFail(ViewGroup adView);

	void playEnd();

	void ErrorPlayEnd();

	void onInterstitialRequestResult(boolean isSucceed);

	void onInterstitialShowSucceed();

	void onInterstitialClickCount();

	void onInterstitialClosed(boolean isError);
}
