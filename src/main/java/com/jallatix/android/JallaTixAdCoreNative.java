/*
 * Drives one native ad. Made with a reply's data by JallaTixAdCoreNativeFactory, it only holds the
 * content that the factory saves; made without, it asks the core for one ad and saves the first
 * ad of the "noticeAdvResponse" reply. The observer under mSlotId turns event codes and download
 * status into messages on a main-looper handler, which calls the listeners' methods by name.
 * attachToView and handleClick tell the core of the show and the click, naming the ad by its slot
 * id and, where there is one, the reply's data and the ad's index in it.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.msagecore.c.g;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixAdCoreNative extends JallaTixAdView {

	private static final int MSG_NOTICE_CONTENT_SUCCESS = 1;
	private static final int MSG_NOTICE_CONTENT_FAILED = 2;
	private static final int MSG_NOTICE_STATUS = 3;
	private static final int MSG_NOTICE_SUCCESS = 11;
	private static final int MSG_NOTICE_ERROR = 20;
	private static final int MSG_NOTICE_SHOW = 21;
	private static final int MSG_NOTICE_CLICK = 31;
	private static final int MSG_NOTICE_POPUP_WINDOW = 40;
	private static final int MSG_NOTICE_HIDE_WINDOW = 41;

	private int mWidth;
	private int mHeight;
	private HashMap<String, Object> mOptions;
	private String mData;
	private int mAdInfoIndex;
	private String[] mAdTag;
	private int mInverse;
	private HashMap<String, Object> mCustomTag;
	private HashMap<String, Object> mContent;
	private Object mDevListener;
	private Object mStatusListener;
	private g.b mNativeObserver;

	public JallaTixAdCoreNative(Context context, String slotToken, int width, int height,
			HashMap<String, Object> options, String data, int adInfoIndex, String[] adtag,
			int inverse, HashMap<String, Object> customtag) {
		super(context, slotToken, DISPLAY_TYPE_NATIVE, 0, JallaTixAnimeType.Anime_Random, 1, 1, ORIENTATION_NONE);
		mWidth = width;
		mHeight = height;
		mOptions = options;
		mData = data;
		mAdInfoIndex = adInfoIndex;
		mAdTag = adtag;
		mInverse = inverse;
		mCustomTag = customtag;
		// An ad that the factory made already has its content.
		if (data == null) {
			sendAdvInfo();
		}
	}

	protected final void initJallaTixAdView() {
		mNativeObserver = new g.b() {

			@Override
			public void update(String action, Object data) {
				JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				if (!"advEvent".equals(advItem.mAction)) {
					return;
				}
				if (advItem.mJsonData == null) {
					// Codes as for the other ads; 10 carries the message, unknown codes are
					// ignored.
					int type = Integer.parseInt(advItem.mData.toString());
					if (type == 10) {
						sendMessage(MSG_NOTICE_ERROR, advItem.mMessage);
					} else if (type == MSG_NOTICE_SUCCESS || type == MSG_NOTICE_ERROR
							|| type == MSG_NOTICE_SHOW || type == MSG_NOTICE_CLICK
							|| type == MSG_NOTICE_POPUP_WINDOW || type == MSG_NOTICE_HIDE_WINDOW) {
						sendMessage(type, null);
					}
					return;
				}
				try {
					String command = advItem.mJsonData.getString("command");
					JSONObject params = advItem.mJsonData.getJSONObject("params");
					if ("noticeAdvResponse".equals(command)) {
						if (!params.getBoolean("success")) {
							sendMessage(MSG_NOTICE_CONTENT_FAILED, params.getString("error"));
							return;
						}
						mData = params.getString("data");
						JSONObject jObj = params.getJSONArray("adContent").getJSONObject(0);
						HashMap<String, Object> content = new HashMap<String, Object>(8);
						Iterator<String> keys = jObj.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							content.put(key, jObj.opt(key));
						}
						saveAdContent(content);
						sendMessage(MSG_NOTICE_CONTENT_SUCCESS, null);
					} else if ("noticeDownloadStatus".equals(command)) {
						mHandler.sendMessage(mHandler.obtainMessage(MSG_NOTICE_STATUS,
								params.getInt("status"), params.getInt("progress")));
					}
				} catch (Exception ex) {
					sendMessage(MSG_NOTICE_CONTENT_FAILED, "json error");
				}
			}
		};
		g.a().a(mSlotId, mNativeObserver);
		super.initJallaTixAdView();
	}

	private void sendMessage(int what, Object object) {
		mHandler.sendMessage(mHandler.obtainMessage(what, object));
	}

	/**
	 * Asks the core for one ad, as JallaTixAdCoreNativeFactory asks for several.
	 */
	protected final void sendAdvInfo() {
		JallaTixAdCoreNativeFactory.sendAdvRequest(this, mWidth, mHeight, mOptions, 1, mAdTag,
				mInverse, mCustomTag);
	}

	/**
	 * The ad as the core knows it: {slotId, data, adInfoIndex}, without data before a reply.
	 */
	private JSONObject getAdInfo() {
		JSONObject adInfo = new JSONObject();
		try {
			adInfo.put("slotId", mSlotId);
			adInfo.put("data", mData);
			adInfo.put("adInfoIndex", mAdInfoIndex);
		} catch (JSONException e) {
		}
		return adInfo;
	}

	final void onDestroy() {
		mDevListener = null;
		mStatusListener = null;
		g.a().b(mSlotId, mNativeObserver);
		com.msagecore.c.j.a(mContent);
		super.onDestroy();
	}

	public final void destroyAdView() {
		super.destroyAdView();
		onDestroy();
	}

	public final int getAdWidth() {
		return mWidth;
	}

	public final int getAdHeight() {
		return mHeight;
	}

	final void saveAdContent(HashMap<String, Object> content) {
		mContent = content;
	}

	public final HashMap<String, Object> getContent() {
		return mContent;
	}

	public final void attachToView(ViewGroup parentView) {
		parentView.addView(this);
		com.msagecore.f.a().a("showAdv", getAdInfo());
	}

	public final void detachFromView() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	public final void handleClick() {
		com.msagecore.f.a().a("clickAdv", getAdInfo());
	}

	public final void setJallaTixAdStatusListener(Object listener) {
		mStatusListener = listener;
	}

	public final void setJallaTixAdNativeListener(Object listener) {
		mDevListener = listener;
	}

	/**
	 * Bound to the main looper; messages that find no listener are dropped.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTICE_CONTENT_SUCCESS:
					invodMethod(mDevListener, "onJallaTixContentSuccess");
					break;
				case MSG_NOTICE_CONTENT_FAILED:
					invodMethod(mDevListener, "onJallaTixContentFailed", (String)msg.obj);
					break;
				case MSG_NOTICE_STATUS:
					invodMethod(mStatusListener, "updateAdStatus", msg.arg1, msg.arg2);
					break;
				case MSG_NOTICE_SUCCESS:
					invodMethod(mDevListener, "onJallaTixNativeSuccess");
					break;
				case MSG_NOTICE_ERROR:
					invodMethod(mDevListener, "onJallaTixNativeError", (String)msg.obj);
					break;
				case MSG_NOTICE_SHOW:
					invodMethod(mDevListener, "onJallaTixNativeShow");
					break;
				case MSG_NOTICE_CLICK:
					invodMethod(mDevListener, "onJallaTixNativeClick");
					break;
				case MSG_NOTICE_POPUP_WINDOW:
					invodMethod(mDevListener, "onJallaTixNativePopupWindow");
					break;
				case MSG_NOTICE_HIDE_WINDOW:
					invodMethod(mDevListener, "onJallaTixNativeHideWindow");
					break;
			}
		}
	};
}
