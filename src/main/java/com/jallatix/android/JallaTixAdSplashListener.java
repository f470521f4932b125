/*
 * Callbacks for a splash ad: shown, failed with an error text, and closed.
 */
package com.jallatix.android;

public interface JallaTixAdSplashListener {
	public void onJallaTixSplashShow();

	public void onJallaTixSplashError(String error);

	public void onJallaTixSplashClose();
}
