/*
 * A Runnable that sends one JallaTixMessage on its own thread, and that can be told to stop.
 */
package com.jallatix.android;

abstract class MessageWorker implements Runnable {

	protected volatile boolean mCancelled = false;

	public void cancel() {
		mCancelled = true;
	}
}
