/*
 * Callback contract for a JallaTixAdNativeFactory batch load. One method reports success; the
 * other reports failure with an error text.
 */
package com.jallatix.android;

public interface JallaTixAdNativeFactoryListener {
	/**
	 * load natvie data success
	 */
	public void onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory factory);

	/**
	 * load natvie data fail
	 */
	public void onJallaTixNativeGroupError(JallaTixAdNativeFactory factory,String error);
}
