/*
 * Callbacks for a real-time splash ad: shown, failed with an error text, and closed.
 */
package com.jallatix.android;

public interface JallaTixAdRTSplashListener {
	public void onJallaTixRTSplashShow();

	public void onJallaTixRTSplashError(String error);

	public void onJallaTixRTSplashClose();
}
