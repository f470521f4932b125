/*
 * Stand-in for the core library's HTTP request base (com.msagecore.a.c). It holds what a request
 * is sent with; com.msagecore.g sends it and hands the response to handleResponse, and the
 * subclass reports its result to the callback context through notifyResponse.
 */
package com.msagecore.a;

import com.msagecore.plugin.MSageCoreCallbackContext;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class c {

	private final MSageCoreCallbackContext mCallbackContext;

	public final String mUrl;

	public final JSONObject mHead;

	public final String mData;

	public final int mPriorityLevel;

	public final int mTimeOut;

	public final boolean mReturnResponses;

	public final String mCharset;

	private final JSONObject mResponseHeaders;

	public c(MSageCoreCallbackContext callbackContext, String url, JSONObject head,
			String data, int priorityLevel, boolean isNeedResponse, int timeOut,
			JSONObject responseHeaders, String charset) {
		mCallbackContext = callbackContext;
		mUrl = url;
		mHead = head;
		mData = data;
		mPriorityLevel = priorityLevel;
		mReturnResponses = isNeedResponse;
		mTimeOut = timeOut;
		mResponseHeaders = responseHeaders;
		mCharset = charset;
	}

	/**
	 * Called with the response, or with null when the request failed.
	 */
	public abstract void handleResponse(HttpResponse response);

	/**
	 * Adds to result each response header that responseHeaders names, under the name asked for.
	 */
	protected void setResponseHeader(JSONObject result, Header[] headers)
			throws JSONException {
		for (Header header : headers) {
			String name = mResponseHeaders.optString(header.getName().toLowerCase(), null);
			if (name != null) {
				result.put(name, header.getValue());
			}
		}
	}

	protected void notifyResponse(int status, JSONObject result) {
		mCallbackContext.a(status, result);
	}
}
