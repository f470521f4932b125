/*
 * Drives a banner ad for one slot. initJallaTixAdView registers an observer under mSlotId, runs
 * the base init and then sends the slot's settings, and setAdRefreshInterval sends them again
 * with the new interval. The observer turns numeric event codes into messages on a main-looper
 * handler, which calls the listener's methods by name. destroyAdView also unregisters the
 * observer.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.msagecore.c.g;

final class JallaTixAdCoreBanner extends JallaTixAdView {

	private static final int MSG_NOTICE_SHOW = 0;
	private static final int MSG_NOTICE_CLICK = 1;
	private static final int MSG_NOTICE_ERROR = 2;
	private static final int MSG_NOTICE_POPUP_WINDOW = 3;
	private static final int MSG_NOTICE_HIDE_WINDOW = 4;

	/**
	 * 默认刷新间隔（秒）
	 */
	static final int DEFAULT_INTERVAL_TIME = 30;

	private Object mDevListener;
	private g.b mBannerObserver;

	public JallaTixAdCoreBanner(Context context, String slotToken) {
		super(context, slotToken, DISPLAY_TYPE_BANNER, DEFAULT_INTERVAL_TIME,
				JallaTixAnimeType.Anime_Random, 1, 1, ORIENTATION_NONE,
				JallaTixAdSize.chooseBannerSize());
	}

	protected final void initJallaTixAdView() {
		mBannerObserver = new g.b() {

			@Override
			public void update(String action, Object data) {
				JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				// Events that arrive while no listener is set are dropped. Code 10 carries
				// advItem.mMessage into the error callback, 20 a null message.
				if ("advEvent".equals(advItem.mAction) && mDevListener != null) {
					int type = Integer.parseInt(advItem.mData.toString());
					switch (type) {
						case 10:
							mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_ERROR,
									advItem.mMessage));
							break;
						case 20:
							mHandler.sendEmptyMessage(MSG_NOTICE_ERROR);
							break;
						case 21:
							mHandler.sendEmptyMessage(MSG_NOTICE_SHOW);
							break;
						case 31:
							mHandler.sendEmptyMessage(MSG_NOTICE_CLICK);
							break;
						case 40:
							mHandler.sendEmptyMessage(MSG_NOTICE_POPUP_WINDOW);
							break;
						case 41:
							mHandler.sendEmptyMessage(MSG_NOTICE_HIDE_WINDOW);
							break;
					}
				}
			}
		};
		g.a().a(mSlotId, mBannerObserver);
		super.initJallaTixAdView();
		sendAdvInfo();
	}

	final void onDestroy() {
		mDevListener = null;
		g.a().b(mSlotId, mBannerObserver);
		super.onDestroy();
	}

	public final void destroyAdView() {
		super.destroyAdView();
		onDestroy();
	}

	public final void setAdRefreshInterval(int intervalTime) {
		mIntervalTime = intervalTime;
		sendAdvInfo();
	}

	public final void setJallaTixAdBannerListener(Object listener) {
		mDevListener = listener;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTICE_SHOW: {
					invodMethod(mDevListener, "onJallaTixBannerShow");
					break;
				}
				case MSG_NOTICE_CLICK: {
					invodMethod(mDevListener, "onJallaTixBannerClick");
					break;
				}
				case MSG_NOTICE_ERROR: {
					invodMethod(mDevListener, "onJallaTixBannerError", (String)msg.obj);
					break;
				}
				case MSG_NOTICE_POPUP_WINDOW: {
					invodMethod(mDevListener, "onJallaTixBannerPopupWindow");
					break;
				}
				case MSG_NOTICE_HIDE_WINDOW: {
					invodMethod(mDevListener, "onJallaTixBannerHideWindow");
					break;
				}
			}
		}
	};
}
