/*
 * Shared SDK values: the ad item that JallaTixJSAdPlugin hands to an ad view's observer, and the
 * rule that turns an ad view's refresh interval into the one sent to the core.
 */
package com.jallatix.android;

import org.json.JSONObject;

final class JallaTixEnviroment {

	static final int MIN_REFRESH_TIME = 30;

	static final int MAX_REFRESH_TIME = 600;

	/**
	 * One call of the core for a slot: mAction is "advEvent" or "advBind", mData its "data" (an
	 * event code, an address or a JSON object), mJsonData that data when it is a JSON object.
	 */
	static final class AdvItem {
		String mAction;
		Object mData;
		String mMessage;
		JSONObject mJsonData;
	}

	/**
	 * 0 or less stays 0, no refresh; any other interval, in seconds, is kept within 30 to 600.
	 */
	static int getAdRefreshTime(int intervalTime) {
		if (intervalTime <= 0) {
			return 0;
		}
		return Math.min(Math.max(intervalTime, MIN_REFRESH_TIME), MAX_REFRESH_TIME);
	}
}
