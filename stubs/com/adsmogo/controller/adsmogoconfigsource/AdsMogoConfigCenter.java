/*
 * Stand-in for the AdsMogo host's config centre: the ad type that it asks for (2 banner, 128 full
 * screen) and the view that a splash is shown in.
 */
package com.adsmogo.controller.adsmogoconfigsource;

import android.view.ViewGroup;

public class AdsMogoConfigCenter {

	private final int mAdType;

	private final ViewGroup mView;

	public AdsMogoConfigCenter(int adType, ViewGroup view) {
		mAdType = adType;
		mView = view;
	}

	public int getAdType() {
		return mAdType;
	}

	public ViewGroup getView() {
		return mView;
	}
}
