/*
 * Stand-in for the core library's header helper (com.msagecore.a.b).
 */
package com.msagecore.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b {

	/**
	 * Maps each header name, lower-cased, to the name as asked for; null names none.
	 */
	public static JSONObject getResponseHeader(JSONArray names) throws JSONException {
		JSONObject result = new JSONObject();
		for (int i = 0; names != null && i < names.length(); i++) {
			String name = names.getString(i);
			result.put(name.toLowerCase(), name);
		}
		return result;
	}
}
