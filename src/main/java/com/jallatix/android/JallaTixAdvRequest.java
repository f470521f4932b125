/*
 * HTTP request for one ad slot. Its handler turns the response into a JSON result tagged with the
 * slot id and hands it to notifyResponse. The constructor passes everything except the slot id to
 * c.
 */
package com.jallatix.android;

import com.msagecore.a.c;
import com.msagecore.plugin.MSageCoreCallbackContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class JallaTixAdvRequest extends c {

	public final static String PARAM_SLOTID = "slotId";

	/**
	 * Echoed back as slotId in every result built from a non-null response.
	 */
	private String mSlotId;

	public JallaTixAdvRequest(MSageCoreCallbackContext callbackContext,
			String slotId, String url, JSONObject head, String data,
			int priorityLevel, boolean isNeedResponse, int timeOut,
			JSONObject responseHeaders, String charset) {
		super(callbackContext, url, head, data, priorityLevel, isNeedResponse,
				timeOut, responseHeaders, charset);
		mSlotId = slotId;
	}

	@Override
	public final void handleResponse(HttpResponse httpRsponse) {
		// The outcome is 1 when a response arrived and the result was built without an exception,
		// otherwise 9; the HTTP status does not change it. Example: a 404 yields {stateCode:404,
		// slotId, headers…} with 1, while a null response yields an empty object with 9.
		boolean isSuccess = false;
		int code = 0;
		JSONObject resultObj = new JSONObject();
		if (httpRsponse != null) {
			code = httpRsponse.getStatusLine().getStatusCode();
			String resposne = null;
			try {
				resultObj.put("stateCode", code);
				resultObj.put("slotId", mSlotId);
				// The body is read only when responses are wanted and the status is 200; other
				// statuses or a null entity leave response out.
				if (mReturnResponses && code == 200) {
					// 设置返回结果，根据编码类型返回字符串
					HttpEntity entity = httpRsponse.getEntity();
					if (entity != null) {
						resposne = EntityUtils.toString(entity, mCharset);
						resultObj.put("response", resposne);
					}
				}
				setResponseHeader(resultObj, httpRsponse.getAllHeaders());
				isSuccess = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		notifyResponse(isSuccess ? 1 : 9, resultObj);
	}

}
