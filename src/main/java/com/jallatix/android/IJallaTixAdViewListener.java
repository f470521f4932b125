/*
 * Listener contract of three callbacks, each handed one untyped Object argument.
 */
package com.jallatix.android;

public interface IJallaTixAdViewListener {
	void onJallaTixAdViewShow(Object obj);

	void onJallaTixAdViewUpdate(Object obj);

	void onJallaTixAdViewHide(Object obj);
}
