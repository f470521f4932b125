/*
 * HTTP request whose response body is both returned in the result and parsed as the new
 * configuration for JallaTixConfigModule.
 */
package com.jallatix.android;

import com.msagecore.a.c;
import com.msagecore.plugin.MSageCoreCallbackContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixConfigRequest extends c {

	public JallaTixConfigRequest(MSageCoreCallbackContext callbackContext,
			String url, JSONObject head, String data, int priorityLevel,
			boolean isNeedResponse, int timeOut, JSONObject responseHeaders,
			String charset) {
		super(callbackContext, url, head, data, priorityLevel, isNeedResponse,
				timeOut, responseHeaders, charset);
	}

	@Override
	public final void handleResponse(HttpResponse httpRsponse) {
		boolean isSuccess = false;
		int code = 0;
		// Starts empty, so if reading fails the string does not parse as JSON and the old
		// configuration is kept.
		String resposne = "";
		JSONObject resultObj = new JSONObject();
		if (httpRsponse != null) {
			code = httpRsponse.getStatusLine().getStatusCode();
			// 设置返回结果，根据编码类型返回字符串
			HttpEntity entity = httpRsponse.getEntity();
			try {
				// The body is read for every status; a null entity makes EntityUtils.toString
				// throw, which is caught and leaves the request marked failed.
				resposne = EntityUtils.toString(entity, mCharset);
				resultObj.put("stateCode", code);

				if (mReturnResponses && code == 200) {
					resultObj.put("response", resposne);
				}
				setResponseHeader(resultObj, httpRsponse.getAllHeaders());
				isSuccess = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// 更改配置
			JSONObject configMap = null;
			try {
				// Example: a body of {"k":1} replaces the configuration whatever the status code,
				// while an empty or non-JSON body leaves configMap null, which updateConfig
				// ignores.
				configMap = new JSONObject(resposne);
			} catch (JSONException ex) {
			}
			JallaTixConfigModule.getInstance().updateConfig(configMap);
		}
		// 1 only when reading and building the result finished; a null response skips the
		// configuration update and reports 9.
		notifyResponse(isSuccess ? 1 : 9, resultObj);
	}
}
