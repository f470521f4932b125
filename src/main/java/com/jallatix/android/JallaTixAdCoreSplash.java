/*
 * A splash variant that passes true to the base constructor. It turns "advEvent" codes into
 * base-handler messages and binds the web view on "advBind". Its observer logic matches
 * JallaTixAdCoreRTSplash; only that flag and the listener method names differ.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.msagecore.c.g;
import com.msagecore.plugin.l;

final class JallaTixAdCoreSplash extends JallaTixAdBaseSplash{

	private JallaTixAdCoreSplash(Context context, String slotToken, View layoutView, 
			byte orientation, int affiliateId, int affiliateSourceType) {
		super(context, slotToken, layoutView, orientation, true, affiliateId, affiliateSourceType);
		// Requires an Activity context, or this cast throws ClassCastException.
		mActivity = (Activity)context;
		mLayoutView = layoutView;
	}	
	
	public JallaTixAdCoreSplash(Context context, String slotToken, View layoutView, byte orientation) {
		this(context, slotToken, layoutView, orientation, 1 , 1);
	}
	
	@Override
	final g.b getObserver() {
		return new g.b() {
			@Override
			public void update(String action, Object data) {
				final JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				// Without a listener, events are dropped, but "advBind" items are still handled.
				if("advEvent".equals(advItem.mAction) && mDevListener != null) {
					Message msg = new Message();
					// A non-numeric mData throws NumberFormatException out of update. Codes 10 and
					// 20 both map to message 1, 21 maps to 2 and 30 maps to 3.
					int type = Integer.parseInt(advItem.mData.toString());
					switch (type) {
						case 10:
							msg.what = 1;
							msg.obj = advItem.mMessage;
							mHandler.sendMessage(msg);
							break;
						case 20:
							mHandler.sendEmptyMessage(1);
							break;
						case 21:
							mHandler.sendEmptyMessage(2);
							break;
						case 30:
							mHandler.sendEmptyMessage(3);
							break;
					}
				} else if("advBind".equals(advItem.mAction)) {
					l.a();
					// Runs bindWebview directly when l.c() is true, and otherwise posts it to
					// l.b().
					if (l.c()) {
						bindWebview(String.valueOf(advItem.mData));
					} else {
						l.a();
						l.b().post(new Runnable() {
							@Override
							public void run() {
								bindWebview(String.valueOf(advItem.mData));
							}
						});
					}
				}
			}
		};
	}
	
	public final void setJallaTixAdSplashListener(Object listener) {
		mDevListener = listener;
	}

	/**
	 * The listener method name for this variant's show callback.
	 */
	final String getShowMethodName() {
		return "onJallaTixSplashShow";
	}
	
	final String getErrorMethodName() {
		return "onJallaTixSplashError";
	}
	
	final String getCloseMethodName() {
		return "onJallaTixSplashClose";
	}
}
