/*
 * Stand-in for the core library's JSON helper (com.msagecore.c.b).
 */
package com.msagecore.c;

import java.util.HashMap;

import org.json.JSONObject;

public final class b {

	/**
	 * The map as a JSON object; null gives an empty one.
	 */
	public static JSONObject a(HashMap<String, Object> map) {
		return map == null ? new JSONObject() : new JSONObject(map);
	}
}
