/*
 * Contract for a message that can build an Apache HTTP request, which may fail with I/O or key
 * errors, and supply a Runnable to run on a worker thread.
 */
package com.jallatix.android;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.methods.HttpRequestBase;

public interface IJallaTixMessage {
  public HttpRequestBase createHttpRequest()
    throws IOException, NoSuchAlgorithmException, InvalidKeyException;

  public Runnable createMessageRunnable();
}
