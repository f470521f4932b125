/*
 * Stand-in for the AdsMogo host's banner core: it counts the clicks that adapters report.
 */
package com.adsmogo.controller;

import com.adsmogo.model.obj.Ration;

public class AdsMogoCore {

	private int mClickCount;

	public synchronized void countClick(Ration ration) {
		mClickCount++;
	}

	public synchronized int getClickCount() {
		return mClickCount;
	}
}
