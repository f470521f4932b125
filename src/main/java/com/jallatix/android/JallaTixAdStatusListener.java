/*
 * Callback for the download and install state of the app that a native ad offers.
 */
package com.jallatix.android;

public interface JallaTixAdStatusListener {
	public void updateAdStatus(int status, int progress);
}
