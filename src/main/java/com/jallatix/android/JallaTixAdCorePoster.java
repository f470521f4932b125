/*
 * Drives a poster ad for one slot. initJallaTixAdView registers an observer under mSlotId, runs
 * the base init and then posts the ad request, and show posts "showAdv" for the same slot. The
 * observer turns numeric event codes into messages on a main-looper handler, which calls the
 * listener's methods by name. Both the error and close paths end in onDestroy, which unregisters
 * the observer.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.msagecore.c.g;
import com.msagecore.p;

final class JallaTixAdCorePoster extends JallaTixAdView {

	private static final int MSG_NOTICE_PRESHOW = 0;
	private static final int MSG_NOTICE_CLICK = 1;
	private static final int MSG_NOTICE_ERROR = 2;
	private static final int MSG_NOTICE_CLOSE = 3;
			
	private Object mDevListener;
	private g.b mPosterObserver;
	
	private JallaTixAdCorePoster(Context context, String slotToken, int adSize, int affiliateId, int affiliateSourceType) {
		super(context, slotToken, DISPLAY_TYPE_FLOAT_WINDOW, 0, JallaTixAnimeType.Anime_Random,
				affiliateId, affiliateSourceType, ORIENTATION_NONE, adSize);
	}
	
	public JallaTixAdCorePoster(Context context, String slotToken) {
		this(context, slotToken, 0, 1, 1);
	}
	
	public JallaTixAdCorePoster(Context context, String slotToken, int adSize) {
		this(context, slotToken, adSize, 1, 1);
	}
	
	protected final void initJallaTixAdView() {
		mPosterObserver = new g.b() {
			
			@Override
			public void update(String action, Object data) {
				JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				// Events that arrive while no listener is set are dropped, not queued.
				if("advEvent".equals(advItem.mAction) && mDevListener != null) {
					Message msg = new Message();
					// The code is parsed from the text of mData, so a non-numeric value throws to
					// the caller, and unknown codes are ignored. Code 10 carries advItem.mMessage
					// into the error callback, while 20 reports an error with a null message.
					int type = Integer.parseInt(advItem.mData.toString());
					switch (type) {
						case 10:
							msg.what = MSG_NOTICE_ERROR;
							msg.obj = advItem.mMessage;
							mHandler.sendMessage(msg);
							break;
						case 11:
							mHandler.sendEmptyMessage(MSG_NOTICE_PRESHOW);
							break;
						case 20:
							mHandler.sendEmptyMessage(MSG_NOTICE_ERROR);
							break;
						case 30:
							mHandler.sendEmptyMessage(MSG_NOTICE_CLOSE);
							break;
						case 31:
							mHandler.sendEmptyMessage(MSG_NOTICE_CLICK);
							break;
					}
				}
			}
		};
		g.a().a(mSlotId, mPosterObserver);
		super.initJallaTixAdView();
		// Sent only after the observer is registered, so the reply has somewhere to go.
		sendAdvInfo();
	}
	
	final void onDestroy() {
		mDevListener = null;
		g.a().b(mSlotId, mPosterObserver);
		super.onDestroy();
	}

	public final void destroyAdView() {
		//海报广告不处理destroyAdview.只有close广告才能destroy广告
	}
	
	public final void show() {
		com.msagecore.f.a().a("showAdv", mSlotId);
	}
	
	public final void show(Context context) {
		// Behaves like show() except that context and mSlotId are first handed to p.a.
		p.a(context, mSlotId);
		com.msagecore.f.a().a("showAdv", mSlotId);
	}
	
	public final void setJallaTixAdPosterListener(Object listener) {
		mDevListener = listener;
	}
	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTICE_PRESHOW: {
					invodMethod(mDevListener, "onJallaTixPosterPreShow");
					break;
				}
				case MSG_NOTICE_CLICK: {
					invodMethod(mDevListener, "onJallaTixPosterClick");
					break;
				}
				case MSG_NOTICE_ERROR: {
					invodMethod(mDevListener, "onJallaTixPosterError", (String)msg.obj);
					// After an error or a close the observer is gone, so this instance receives no
					// further events.
					onDestroy();
					break;
				}
				case MSG_NOTICE_CLOSE: {
					invodMethod(mDevListener, "onJallaTixPosterClose");
					onDestroy();
					break;
				}
			}
		}
	};
}
