/*
 * An APK download that JallaTixApkService queues on devices without DownloadManager. When it
 * finishes it starts the service again with action 3, its id as "did" and its result.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ApkDownloadTask extends JallaTixResMessage implements IJallaTixMessageCallback {

	String name;

	ApkDownloadTask() {
		super();
		callback = this;
	}

	@Override
	public void onJallaTixMessageFinish(JallaTixMessage msg) {
		Context context = JallaTixAppInfo.sAppContext;
		Bundle data = new Bundle(result);
		data.putInt("action", 3);
		data.putString("did", messageId.toString());
		Intent intent = new Intent(context, JallaTixApkService.class);
		intent.putExtra("ExtraData", data);
		context.startService(intent);
	}
}
