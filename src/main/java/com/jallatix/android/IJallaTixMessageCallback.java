/*
 * Single callback that receives a JallaTixMessage when it finishes.
 */
package com.jallatix.android;

public interface IJallaTixMessageCallback {
  public void onJallaTixMessageFinish(JallaTixMessage msg);
}
