/*
 * The SDK's resources that JallaTixCoreManager hands to the core with the context.
 */
package com.jallatix.android;

import android.content.Context;

final class JallaTixResources {

	final Context mContext;

	JallaTixResources(Context context) {
		mContext = context;
	}
}
