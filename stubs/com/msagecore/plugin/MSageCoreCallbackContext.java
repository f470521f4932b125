/*
 * Stand-in for the core library's callback context: a plug-in hands its result back through it.
 * The host's part reads the last status and result, and can wait for the first one.
 */
package com.msagecore.plugin;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class MSageCoreCallbackContext {

	private final CountDownLatch mDone = new CountDownLatch(1);

	private volatile int mStatus = -1;

	private volatile JSONObject mResult;

	public void a(int status) {
		a(status, null);
	}

	public void a(int status, JSONObject result) {
		mStatus = status;
		mResult = result;
		mDone.countDown();
	}

	/**
	 * Waits up to millis for a result; true when one came.
	 */
	public boolean await(long millis) throws InterruptedException {
		return mDone.await(millis, TimeUnit.MILLISECONDS);
	}

	public int getStatus() {
		return mStatus;
	}

	public JSONObject getResult() {
		return mResult;
	}
}
