/*
 * Message of type 1 holding request parameters in a Bundle and run by ReqMessageRunnable.
 */
package com.jallatix.android;

import android.os.Bundle;

public class JallaTixReqMessage extends JallaTixMessage {
	public Bundle params = new Bundle();
	
	public JallaTixReqMessage() {
		super();
		// Type code 1 marks a request message; response messages use 2.
		messageType = 1;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		params.clear();
	}
	
	@Override
	public Runnable createMessageRunnable() {
	  ReqMessageRunnable runnable = new ReqMessageRunnable(this);
	  return runnable;
	}
		
}
