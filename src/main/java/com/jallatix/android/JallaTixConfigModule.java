/*
 * Lazily created singleton that holds the latest configuration JSON and answers key lookups from
 * it. destroy clears both the map and the instance, so the next getInstance starts empty.
 */
package com.jallatix.android;

import org.json.JSONObject;

final class JallaTixConfigModule {
	
	private static JallaTixConfigModule sInstance;
	
	private JSONObject mConfigMap;
	
	public static JallaTixConfigModule getInstance() {
		if (sInstance == null) {
			sInstance = new JallaTixConfigModule();
		}
		return sInstance;
	}
	
	public final void destroy() {
		mConfigMap = null;
		sInstance = null;
	}
	
	private JallaTixConfigModule() {
	}
	
	public final void updateConfig(JSONObject config) {
		// A null config is ignored and the previous one kept; JallaTixConfigRequest relies on this
		// when a body does not parse as JSON.
		if(config != null){
			this.mConfigMap = config;
		}
	}

	/**
	 * Returns null when no configuration is set or the key is absent.
	 */
	public final Object getValue(String key) {
		Object result = null;
		if (mConfigMap != null) {
			result = mConfigMap.opt(key);
		}
		return result;
	}

}
