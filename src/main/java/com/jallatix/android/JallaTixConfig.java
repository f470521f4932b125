/*
 * Plugin entry that handles two named methods. sendConfigRequest builds a JallaTixConfigRequest
 * from JSON parameters and passes it to g.a().a. updateConfig replaces the JallaTixConfigModule
 * configuration directly and reports STATUS_OK. Results go back through the callback context.
 */
package com.jallatix.android;

import android.content.Context;

import com.msagecore.a.b;
import com.msagecore.g;
import com.msagecore.plugin.MSageCoreCallbackContext;
import com.msagecore.plugin.n;

import org.json.JSONObject;

public class JallaTixConfig extends n{
	
	@Override
	public void init(Context ctx) {
		super.init(ctx);
	}

	@Override
	public void execute(String method, String data,
			MSageCoreCallbackContext callbackContext) {
		try {
			// data must be a JSON object; a parse failure or a missing required key is caught
			// below and reported as STATUS_ERROR.
			JSONObject paramsObj = new JSONObject(data);
			if ("sendConfigRequest".equals(method)) {
				// url, head, data, priorityLevel, isNeedResponse and timeOut are required,
				// responseHeaders may be absent, and charset defaults to UTF-8. No status is sent
				// here, because the request carries the callback context for its own result.
				JallaTixConfigRequest request = new JallaTixConfigRequest(
						callbackContext, paramsObj.getString("url"),
						paramsObj.getJSONObject("head"),
						paramsObj.getString("data"),
						paramsObj.getInt("priorityLevel"),
						paramsObj.getBoolean("isNeedResponse"),
						paramsObj.getInt("timeOut"), b
								.getResponseHeader(paramsObj
										.optJSONArray("responseHeaders")),
						paramsObj.optString("charset", "UTF-8"));
				g.a().a(request);
			} else if ("updateConfig".equals(method)) {
				JallaTixConfigModule.getInstance().updateConfig(paramsObj);
				callbackContext.a(STATUS_OK);
			} else {
				callbackContext.a(STATUS_INVALID_ACTION);
			}
		} catch (Exception e) {
			callbackContext.a(STATUS_ERROR);
		}
	}
	
}
