/*
 * The screen's width in pixels, which JallaTixAdSize.chooseBannerSize reads; filled from the
 * display before a banner picks its size.
 */
package com.jallatix.android;

import android.content.Context;

final class ScreenInfo {

	static int width;

	static void init(Context context) {
		width = context.getResources().getDisplayMetrics().widthPixels;
	}
}
