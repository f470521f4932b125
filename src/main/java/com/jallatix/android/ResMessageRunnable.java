/*
 * Downloads a JallaTixResMessage's sourceURL into tempURL, asking for the rest of a partial file:
 * a 206 reply is appended, a 200 starts the file over. A complete file is moved to targetURL. The
 * result gets "StatusCode", or "ErrorText" when the download fails, and then the callback is
 * called; a cancelled download stops and calls nothing.
 */
package com.jallatix.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

final class ResMessageRunnable extends MessageWorker {

	private final JallaTixResMessage mMessage;

	ResMessageRunnable(JallaTixResMessage msg) {
		mMessage = msg;
	}

	@Override
	public void run() {
		try {
			HttpRequestBase request = mMessage.createHttpRequest();
			HttpResponse response = new DefaultHttpClient().execute(request);
			int code = response.getStatusLine().getStatusCode();
			mMessage.result.putInt("StatusCode", code);
			if (code == 200 || code == 206) {
				InputStream in = response.getEntity().getContent();
				FileOutputStream out = new FileOutputStream(mMessage.tempURL, code == 206);
				byte[] buffer = new byte[8192];
				int len;
				while (!mCancelled && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				if (mCancelled) {
					request.abort();
					return;
				}
				in.close();
				if (!new File(mMessage.tempURL).renameTo(new File(mMessage.targetURL))) {
					throw new IOException("cannot move " + mMessage.tempURL);
				}
			}
		} catch (Exception e) {
			mMessage.result.putString("ErrorText", e.toString());
		}
		if (!mCancelled && mMessage.callback != null) {
			mMessage.callback.onJallaTixMessageFinish(mMessage);
		}
	}
}
