/*
 * Stand-in for the core library's request runner (com.msagecore.g): sends a request on a worker
 * thread with Apache HttpClient, a POST with its data when it has any and else a GET, and hands
 * the response, or null when the request fails, to the request's handleResponse.
 */
package com.msagecore;

import com.msagecore.a.c;

import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class g {

	private static g sInstance;

	public static synchronized g a() {
		if (sInstance == null) {
			sInstance = new g();
		}
		return sInstance;
	}

	public void a(final c request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpResponse response = null;
				try {
					response = send(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				request.handleResponse(response);
			}
		}).start();
	}

	private static HttpResponse send(c request) throws Exception {
		HttpRequestBase httpRequest;
		if (request.mData != null && request.mData.length() > 0) {
			HttpPost post = new HttpPost(request.mUrl);
			post.setEntity(new StringEntity(request.mData, request.mCharset));
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(request.mUrl);
		}
		if (request.mHead != null) {
			Iterator<String> names = request.mHead.keys();
			while (names.hasNext()) {
				String name = names.next();
				httpRequest.setHeader(name, request.mHead.getString(name));
			}
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), request.mTimeOut);
		HttpConnectionParams.setSoTimeout(client.getParams(), request.mTimeOut);
		return client.execute(httpRequest);
	}
}
