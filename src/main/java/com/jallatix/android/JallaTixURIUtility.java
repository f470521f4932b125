/*
 * Parses a URL query string into a map of names to decoded values.
 */
package com.jallatix.android;

import java.net.URLDecoder;
import java.util.HashMap;

abstract public class JallaTixURIUtility {
	/**
	 * Scans character by character: '=' ends a name and '&' stores the pair. An empty string gives
	 * an empty map. A segment with no '=' before '&' is stored under a null key, and a trailing
	 * one is dropped. In "a=b=c" the second '=' replaces the name, giving {b=c}. Values, but not
	 * names, go through URLDecoder, so "x%20y" and "x+y" both become "x y".
	 */
	public static HashMap<String, String> parserURIQuery(String qs) {
		HashMap<String, String> result = new HashMap<String, String>();
		
		StringBuilder sb = new StringBuilder();
		String name = null;
		
		for (int i = 0; i < qs.length(); ++i) {
			char c = qs.charAt(i);
			switch (c) {
			case '&':
				result.put(name, URLDecoder.decode(sb.toString()));
				sb.delete(0,sb.length());
				name = null;
				break;
			case '=':
				name = sb.toString();
				sb.delete(0,sb.length());
				break;
			default:
				sb.append(c);
				break;
			}
		}
		
		if (sb.length() != 0 && name != null) {
			result.put(name, URLDecoder.decode(sb.toString()));
		}
		
		return result;
	}


}
