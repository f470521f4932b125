/*
 * Plugin entry for ads. sendAdvRequest builds a JallaTixAdvRequest from the parameters of
 * JallaTixConfig's sendConfigRequest plus the slot id and passes it to g.a().a. advEvent and
 * advBind hand a JallaTixEnviroment.AdvItem to the observers registered under the slot id and
 * report STATUS_OK. Results go back through the callback context.
 */
package com.jallatix.android;

import com.msagecore.a.b;
import com.msagecore.g;
import com.msagecore.plugin.MSageCoreCallbackContext;
import com.msagecore.plugin.n;

import org.json.JSONObject;

public class JallaTixJSAdPlugin extends n {

	@Override
	public void execute(String method, String data,
			MSageCoreCallbackContext callbackContext) {
		try {
			// A parse failure, a missing key or an observer that throws reports STATUS_ERROR.
			JSONObject paramsObj = new JSONObject(data);
			if ("sendAdvRequest".equals(method)) {
				JallaTixAdvRequest request = new JallaTixAdvRequest(
						callbackContext,
						paramsObj.getString(JallaTixAdvRequest.PARAM_SLOTID),
						paramsObj.getString("url"),
						paramsObj.getJSONObject("head"),
						paramsObj.getString("data"),
						paramsObj.getInt("priorityLevel"),
						paramsObj.getBoolean("isNeedResponse"),
						paramsObj.getInt("timeOut"), b
								.getResponseHeader(paramsObj
										.optJSONArray("responseHeaders")),
						paramsObj.optString("charset", "UTF-8"));
				g.a().a(request);
			} else if ("advEvent".equals(method) || "advBind".equals(method)) {
				JallaTixEnviroment.AdvItem advItem = new JallaTixEnviroment.AdvItem();
				advItem.mAction = method;
				advItem.mData = paramsObj.get("data");
				advItem.mMessage = paramsObj.optString("message", null);
				advItem.mJsonData = paramsObj.optJSONObject("data");
				com.msagecore.c.g.a().a(paramsObj.getString("slotId"), method, advItem);
				callbackContext.a(STATUS_OK);
			} else {
				callbackContext.a(STATUS_INVALID_ACTION);
			}
		} catch (Exception e) {
			callbackContext.a(STATUS_ERROR);
		}
	}

}
