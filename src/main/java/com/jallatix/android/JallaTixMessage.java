/*
 * Base for queued messages: each gets a random UUID id at construction, a type code set by
 * subclasses, an optional finish callback, and a result Bundle. The default request and runnable
 * factories return null, so a subclass must override whichever one its caller uses.
 */
package com.jallatix.android;

import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.client.methods.HttpRequestBase;

abstract public class JallaTixMessage implements IJallaTixMessage {
	/**
	 * Random per instance; its string form and hashCode serve as the service's task key and
	 * notification id.
	 */
	UUID messageId;
	
	int messageType;
	
	public IJallaTixMessageCallback callback;
	
	public Bundle result = new Bundle();
	
	protected JallaTixMessage() {
		super();
		messageId = UUID.randomUUID();
	}
	
	/**
	 * Empties the result bundle when the object is collected.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		result.clear();
	}

	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException, InvalidKeyException {
		return null;
	}

	@Override
	public Runnable createMessageRunnable() {
		return null;
	}
}
