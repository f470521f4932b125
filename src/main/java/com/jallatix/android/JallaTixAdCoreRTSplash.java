/*
 * A splash variant that maps the slot's event codes to messages for the base splash handler and
 * binds its web view when an "advBind" item arrives. It differs from JallaTixAdCoreSplash only by
 * passing false to the base constructor and by the listener method names it returns.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.msagecore.c.g;
import com.msagecore.plugin.l;

final class JallaTixAdCoreRTSplash extends JallaTixAdBaseSplash {

	private JallaTixAdCoreRTSplash(Context context, String slotToken, View layoutView, 
			byte orientation, int affiliateId, int affiliateSourceType) {
		super(context, slotToken, layoutView, orientation, false, affiliateId, affiliateSourceType);
		// The context must be an Activity; any other Context throws ClassCastException here.
		mActivity = (Activity)context;
		mLayoutView = layoutView;
	}
	
	public JallaTixAdCoreRTSplash(Context context, String slotToken, View layoutView, byte orientation) {
		this(context, slotToken, layoutView, orientation, 1 , 1);
	}

	@Override
	final g.b getObserver() {
		return new g.b() {
			@Override
			public void update(String action, Object data) {
				final JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				if ("advEvent".equals(advItem.mAction) && mDevListener != null) {
					Message msg = new Message();
					// Codes 10 and 20 both become message 1, with 10 also carrying mMessage. Code
					// 21 becomes 2 and 30 becomes 3, and other codes are ignored.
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
					// When l.c() is true, bindWebview runs at once; otherwise it is posted as a
					// Runnable to l.b(), which is why advItem is final.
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

	public final void setJallaTixAdRTSplashListener(Object listener) {
		mDevListener = listener;
	}
	
	/**
	 * Returned as a string because the listener is held as a plain Object.
	 */
	final String getShowMethodName() {
		return "onJallaTixRTSplashShow";
	}
	
	final String getErrorMethodName() {
		return "onJallaTixRTSplashError";
	}
	
	final String getCloseMethodName() {
		return "onJallaTixRTSplashClose";
	}
}
