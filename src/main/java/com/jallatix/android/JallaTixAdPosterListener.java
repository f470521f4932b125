/*
 * Callbacks for a poster ad: ready to show, failed with an error text, clicked, and closed.
 */
package com.jallatix.android;

public interface JallaTixAdPosterListener {
	public void onJallaTixPosterPreShow();

	public void onJallaTixPosterError(String error);

	public void onJallaTixPosterClick();

	public void onJallaTixPosterClose();
}
