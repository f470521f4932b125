/*
 * Requests a batch of native ads for one slot and turns the reply into JallaTixAdNative objects.
 * The public constructor stores sizes, options and tags, then sendAdvInfo posts an "advRequest"
 * JSON keyed by mSlotId. The observer that initJallaTixAdView registers under the same mSlotId
 * parses a "noticeAdvResponse" reply and appends one JallaTixAdNative per ad to mAdNatives. It
 * then posts a success or error message to mHandler, which calls the group listener by method name
 * on the main thread. onDestroy unregisters that observer and destroys every ad built so far.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.msagecore.c.b;
import com.msagecore.c.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixAdCoreNativeFactory extends JallaTixAdView{

	private static final int MSG_NOTICE_CONTENT_SUCCESS = 1;
	private static final int MSG_NOTICE_CONTENT_ERROR = 2;
	
	private int mWidth = 0;
	private int mHeight = 0;
	private HashMap<String, Object> mOptions;
	private int mAdsMaxCount;
	private Object mDevListener;
	private g.b mNativeObserver;
	/**
	 * Appended to on every successful reply, and nothing in this class removes entries, so
	 * repeated replies accumulate.
	 */
	private ArrayList<JallaTixAdNative> mAdNatives = new ArrayList<JallaTixAdNative>(8);
	private int mInverse = 0;
	private HashMap<String, Object> mCunstomtag;
	private String[] mAdTag;

	public JallaTixAdCoreNativeFactory(Context context, String slotToken, int adsMaxCount, int width, int height,
								HashMap<String, Object> options, String[] adtag, int inverse, HashMap<String, Object> customtag) {
		// The fields are assigned before sendAdvInfo runs because the request JSON is built from
		// them.
		this(context, slotToken, adsMaxCount, 0, JallaTixAnimeType.Anime_Random, 1, 1);
		mWidth = width;
		mHeight = height;
		mOptions = options;
		mAdTag = adtag;
		mInverse =  inverse;
		mCunstomtag = customtag;
		sendAdvInfo();
	}
	
	private JallaTixAdCoreNativeFactory(Context context, String slotToken, int adsMaxCount,
			int intervalTime, int animeType, int affiliateId, int affiliateSourceType) {
		super(context, slotToken, DISPLAY_TYPE_NATIVE, intervalTime, animeType, affiliateId, affiliateSourceType, ORIENTATION_NONE);
		mAdsMaxCount = adsMaxCount;
	}
	
	protected final void initJallaTixAdView() {
		mNativeObserver = new g.b() {
			
			private void sendMessage(int what) {
				sendMessage(what, null);
			}

			private void sendMessage(int what, Object object) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(what, object));
				}
			}
			
			@Override
			public void update(String action, Object data) {
				// The cast sits outside the try, so a payload that is not an AdvItem throws to the
				// caller instead of reporting "json error".
				JallaTixEnviroment.AdvItem advItem = (JallaTixEnviroment.AdvItem)data;
				try {
					if ("advEvent".equals(advItem.mAction) && advItem.mJsonData != null) {
						String command = advItem.mJsonData.getString("command");
						if ("noticeAdvResponse".equals(command)) {
							JSONObject params = advItem.mJsonData.getJSONObject("params"); 
							boolean success = params.getBoolean("success");
							// On failure the server's "error" text is forwarded. If that key is
							// missing, getString throws and the catch reports "json error"
							// instead.
							if(!success){
								sendMessage(MSG_NOTICE_CONTENT_ERROR, params.getString( "error"));
								return;
							}
							boolean isSlide = params.optBoolean("isSlide", false);
							int size = params.getInt("count");
							String adData = params.getString("data");
							JSONArray jArray = params.getJSONArray("adContent");
							// With isSlide true only adContent[0] is used, and the whole object is
							// stored under the single key "contents". Otherwise "count" entries
							// are read, each entry's keys are copied flat into its map, and its
							// position i is passed as adInfoIndex. For example, a count of 3
							// yields three ads with indexes 0, 1 and 2.
							if(isSlide){
								JSONObject jObj = jArray.getJSONObject(0);
								int adWidth = jObj.optInt("width");
								int adHeight = jObj.optInt("height");
								JallaTixAdNative jallaTixNative = new JallaTixAdNative(mContext,
										mSlotToken, adWidth, adHeight, mOptions, adData, 0, null, 0, null);
								HashMap<String, Object> tempHashMap = new HashMap<String, Object>(8);
								tempHashMap.put("contents", jObj);
								jallaTixNative.saveAdContent(tempHashMap);
								mAdNatives.add(jallaTixNative);
							} else {
								// If count exceeds the array length, getJSONObject throws and the
								// catch posts an error, but ads built before that index stay in
								// mAdNatives.
								for(int i = 0; i < size; i ++){
									JSONObject jObj = jArray.getJSONObject(i);
									int adWidth = jObj.optInt("width");
									int adHeight = jObj.optInt("height");
									JallaTixAdNative jallaTixNative = new JallaTixAdNative(mContext,
											mSlotToken, adWidth, adHeight, mOptions, adData, i, null, 0, null);
									HashMap<String, Object> tempHashMap = new HashMap<String, Object>(8);
									Iterator<String> tempIterator = jObj.keys();
									while (tempIterator.hasNext()) {
										String key = tempIterator.next();
										Object temp = jObj.opt(key);
										tempHashMap.put(key, temp);
									}
									jallaTixNative.saveAdContent(tempHashMap);
									mAdNatives.add(jallaTixNative);
								}
							}
							// Success is posted only after every ad has been built and added.
							sendMessage(MSG_NOTICE_CONTENT_SUCCESS);
						}
					}
				} catch (Exception ex) {
					sendMessage(MSG_NOTICE_CONTENT_ERROR, "json error");
				}
			}
		};
		// Registered before the base init so replies for this slot reach the observer. onDestroy
		// removes the same slot id and observer pair.
		g.a().a(mSlotId, mNativeObserver);
		super.initJallaTixAdView();
	}
	
	protected final void sendAdvInfo() {
		sendAdvRequest(this, mWidth, mHeight, mOptions, mAdsMaxCount, mAdTag, mInverse, mCunstomtag);
	}

	/**
	 * Asks the core for up to adsMaxCount ads for the view's slot; JallaTixAdCoreNative asks for
	 * its one ad the same way.
	 */
	static void sendAdvRequest(JallaTixAdView adView, int width, int height,
			HashMap<String, Object> options, int adsMaxCount, String[] adTag, int inverse,
			HashMap<String, Object> customtag) {
		JSONObject advRequest = new JSONObject();
		JSONObject values = new JSONObject();
		try {
			// A zero width or height is left out of the request rather than sent as 0.
			if (width != 0) {
				values.put("width", width);
			}
			if (height != 0) {
				values.put("height", height);
			}
			values.put("options", b.a(options));
			values.put("intervaltime", JallaTixEnviroment.getAdRefreshTime(adView.mIntervalTime));
			values.put("adanimation", adView.mAnimeType);
			values.put("displayType", adView.mDisplayType);
			values.put("slotToken", adView.mSlotToken);
			values.put("adsMaxCount", adsMaxCount);
			values.put("affiliateId", adView.mAffiliateId);
			values.put("affiliateSourceType", adView.mAffiliateSourceType);
			values.put("orientation", adView.mScreenOrientation);
			JSONArray jsonArray = new JSONArray();
			if (adTag != null) {
				for (String string : adTag) {
					jsonArray.put(string);
				}
			}
			values.put("adtag", jsonArray);
			values.put("inverse", inverse);
			values.put("customtag", b.a(customtag));
			// Exceptions from put are swallowed, so the request below is still posted, possibly
			// with a partly filled values object.
			advRequest.put(adView.mSlotId, values);
		} catch (JSONException e) {
		}
		com.msagecore.f.a().a("advRequest", advRequest);
		
	}
	
	/**
	 * The listener is cleared first so that messages already queued on mHandler find it null and
	 * are dropped.
	 */
	final void onDestroy() {
		mDevListener = null;
		g.a().b(mSlotId, mNativeObserver);
		for(JallaTixAdNative adNative : mAdNatives) {
			adNative.destroyAdView();
		}
		com.msagecore.c.j.a(mAdNatives);
		com.msagecore.c.j.a(mOptions);
		super.onDestroy();
	}
	
	public final void destroyAdView() {
		super.destroyAdView();
		onDestroy();
	}
	
	/**
	 * Returns the live list, not a copy, so later replies add to what the caller holds.
	 */
	public final ArrayList<JallaTixAdNative> getAdNatives() {
		return mAdNatives;
	}
	
	public final void setJallaTixAdNativeGroupListener(Object listener) {
		mDevListener = listener;
	}
	
	/**
	 * Bound to the main looper, so listener callbacks run there whatever thread the observer was
	 * called on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_NOTICE_CONTENT_SUCCESS: {
					if (mDevListener != null) {
						invodMethod(mDevListener, "onJallaTixNativeGroupSuccess");
					}
					break;
				}
				case MSG_NOTICE_CONTENT_ERROR: {
					if (mDevListener != null) {
						invodMethod(mDevListener, "onJallaTixNativeGroupError", (String)msg.obj);
					}
					break;
				}
			}
		}
	};
}
