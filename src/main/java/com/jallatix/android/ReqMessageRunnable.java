/*
 * Sends a JallaTixReqMessage's request and puts into its result the status as "StatusCode" and
 * the body as "ResponseBody", or "ErrorText" when the request fails; then calls its callback.
 */
package com.jallatix.android;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class ReqMessageRunnable extends MessageWorker {

	private final JallaTixReqMessage mMessage;

	ReqMessageRunnable(JallaTixReqMessage msg) {
		mMessage = msg;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(mMessage.createHttpRequest());
			mMessage.result.putInt("StatusCode", response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			mMessage.result.putString("ResponseBody",
					entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
		} catch (Exception e) {
			mMessage.result.putString("ErrorText", e.toString());
		}
		if (mMessage.callback != null) {
			mMessage.callback.onJallaTixMessageFinish(mMessage);
		}
	}
}
