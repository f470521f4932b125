/*
 * Stand-in for the AdsMogo host's ration: one ad network's turn, with its key (for JallaTix a
 * JSON object with PublisherID and slotToken).
 */
package com.adsmogo.model.obj;

public class Ration {

	public String key;
}
