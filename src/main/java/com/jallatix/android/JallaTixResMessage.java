/*
 * Download message of type 2: it fetches sourceURL into tempURL, with targetURL as the final path,
 * and is run by ResMessageRunnable. Building the request sets the partial-download fields as a
 * side effect, so they are only valid after createHttpRequest.
 */
package com.jallatix.android;

import java.io.File;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class JallaTixResMessage extends JallaTixMessage {

  public String targetURL;
  
  public String tempURL;
  
  public String sourceURL;
  
  /**
   * Set by createHttpRequest; null before the first call.
   */
  Boolean partialExists;
  long partialLength;
  
  @Override
  public Runnable createMessageRunnable() {
    ResMessageRunnable runnable = new ResMessageRunnable(this);
    return runnable;
  }  
  
  public JallaTixResMessage() {
  	super();
  	messageType = 2;

  }
  
  /**
   * Resumes from an existing temp file with an open-ended Range header. Example: a 1024-byte temp
   * file sends "Range: bytes=1024-". When no temp file exists, a plain GET is sent.
   */
  @Override
  public HttpRequestBase createHttpRequest() {
  	HttpGet get = new HttpGet(sourceURL);
  	
	final File file = new File(tempURL);
	if (file.exists()){
		partialExists = true;
		partialLength = file.length();
		get.setHeader("Range", String.format("bytes=%d-", file.length()));
	}
	else {
		partialExists = false;
	}		  	

    return get;
  }  
}
