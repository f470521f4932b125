/*
 * Base FrameLayout for an ad slot that keeps the slot's request settings and passes them on as
 * JSON. Each instance gets a random UUID slot id at construction. sendAdvInfo publishes the
 * settings under that id and sendDestroyAdv sends the same id, so the id ties every message to one
 * view. The constructor fills the fields, restores the app key from preferences, then runs
 * initJallaTixAdView. The invodMethod helpers call a named method reflectively and swallow any
 * failure.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.msagecore.f;
import com.msagecore.p;

import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请勿在此类中添加任何代码
 */
class JallaTixAdView extends FrameLayout {

	/**
	 * 未指定屏幕方向
	 */
	static final byte ORIENTATION_NONE = 0;

	/**
	 * 竖屏方向
	 */
	public final static byte ORIENTATION_PORTRAIT = 1;

	/**
	 * 横屏方向
	 */
	public final static byte ORIENTATION_LANDSCAPE = 2;

	/**
	 * Adview状态类型 不存在
	 */
	static final int ADVIEW_INVALID = -1;

	/**
	 * Adview状态类型 隐藏
	 */
	static final int ADVIEW_HIDEN = 0;

	/**
	 * Adview状态类型 显示
	 */
	static final int ADVIEW_VISABLE = 1;

	/**
	 * Adview类型 横幅广告
	 */
	static final int DISPLAY_TYPE_BANNER = 0;

	/**
	 * Adview类型 浮窗广告
	 */
	static final int DISPLAY_TYPE_FLOAT_WINDOW = 1;

	/**
	 * Adview类型 开屏广告
	 */
	static final int DISPLAY_TYPE_SPLASH_SCREEN = 2;

	/**
	 * Adview类型 通知栏广告
	 */
	static final int DISPLAY_TYPE_NOTIFICATION = 3;

	/**
	 * Adview类型 插屏
	 */
	static final int DISPLAY_TYPE_POPUP = 4;

	/**
	 * Adview类型 原生广告
	 */
	static final int DISPLAY_TYPE_NATIVE = 8;

	/**
	 * Adview类型 植入广告
	 */
	static final int DISPLAY_TYPE_PRODUCT_PLACEMENT = 10;

	static final int DOWNLOAD_EVENT = 100;

	protected Context mContext;

	// 此次请求广告的Id，每次请求广告都会有一个特定的广告Id来唯一的区分本次请求
	protected String mSlotId;

	// 广告开启类型：banner，浮窗，插屏等等
	protected int mDisplayType;

	// 广告显示效果
	protected int mAnimeType;

	// 该配置代表广告刷新请求时间
	protected int mIntervalTime;

	protected int mAffiliateId;

	/**
	 * Ad size to send; -1 means none was given, and then the adSize key is left out.
	 */
	protected int mAdSize;

	protected int mAffiliateSourceType;

	// 广告展示的屏幕方向
	protected byte mScreenOrientation;

	/**
	 * Sent as the cached flag; false unless the overload taking cached was used.
	 */
	protected boolean mCached;

	protected String mSlotToken;

	protected JallaTixEnviroment.AdvItem mAdvItem;

	/**
	 * Every shorter overload delegates to the full constructor, filling cached with false and
	 * adSize with -1 when those are not given.
	 */
	protected JallaTixAdView(Context context, String slotToken,
			int displayType, int intervalTime, int animeType, int aId,
			int asId, byte screenOrientation, int adSize) {
		this(context, slotToken, displayType, intervalTime, animeType, aId,
				asId, screenOrientation, false, adSize);
	}

	protected JallaTixAdView(Context context, String slotToken,
			int displayType, int intervalTime, int animeType, int aId,
			int asId, byte screenOrientation) {
		this(context, slotToken, displayType, intervalTime, animeType, aId,
				asId, screenOrientation, false, -1);
	}

	protected JallaTixAdView(Context context, String slotToken,
			int displayType, int intervalTime, int animeType, int aId,
			int asId, byte screenOrientation, boolean cached) {
		this(context, slotToken, displayType, intervalTime, animeType, aId,
				asId, screenOrientation, cached, -1);
	}

	protected JallaTixAdView(Context context, String slotToken,
			int displayType, int intervalTime, int animeType, int aId,
			int asId, byte screenOrientation, boolean cached, int adSize) {
		super(context);
		mContext = context;
		// A fresh UUID per instance, so two views with the same slot token still send under
		// distinct ids.
		mSlotId = UUID.randomUUID().toString();
		mDisplayType = displayType;
		mIntervalTime = intervalTime;
		mAnimeType = animeType;
		mAffiliateId = aId;
		mAffiliateSourceType = asId;
		mScreenOrientation = screenOrientation;
		mCached = cached;
		mAdSize = adSize;
		mSlotToken = slotToken;
		// initPid runs first so the restored app key is already set when initJallaTixAdView logs
		// it and, on the first core startup, sends it in the business info.
		initPid(context);
		initJallaTixAdView();
	}

	/**
	 * 将此次广告请求的所有参数传递到Core端
	 */
	protected void sendAdvInfo() {
		JSONObject advSlotObj = new JSONObject();
		JSONObject advSlot = new JSONObject();
		try {
			// The interval is not sent raw; JallaTixEnviroment.getAdRefreshTime turns
			// mIntervalTime into the value sent.
			advSlotObj.put("intervaltime",
					JallaTixEnviroment.getAdRefreshTime(mIntervalTime));
			advSlotObj.put("adanimation", mAnimeType);
			advSlotObj.put("displayType", mDisplayType);
			advSlotObj.put("slotToken", mSlotToken);
			advSlotObj.put("adsMaxCount", 1);
			advSlotObj.put("affiliateId", mAffiliateId);
			advSlotObj.put("affiliateSourceType", mAffiliateSourceType);
			advSlotObj.put("orientation", mScreenOrientation);
			advSlotObj.put("cached", mCached);
			// Example: an adSize of 320 adds adSize 320, while the default -1 omits the key
			// entirely.
			if (mAdSize != -1) {
				advSlotObj.put("adSize", mAdSize);
			}

			// The outer object maps the slot id to its settings, shaped like {slotId:
			// {intervaltime, adanimation, displayType, …}}.
			advSlot.put(mSlotId, advSlotObj);
		} catch (JSONException e) {
		}
		// Reached even when a put threw; the exception is dropped before advSlot gets its entry,
		// so an empty advSlot is sent.
		f.a().a("advSlot", advSlot);
	}

	protected void sendDestroyAdv() {
		// Only the slot id is sent, which is why it must stay the id used in sendAdvInfo.
		f.a().a("destroyAdv", mSlotId);
	}

	protected void initJallaTixAdView() {
		// The manager starts the core only on its first call, so each later view repeats this call
		// without restarting anything.
		JallaTixCoreManager.getInstance().initJallaTixManager(mContext);
		p.a(mContext, mSlotId);
		Log.i("JallaTix SDK", "SDK Version "
				+ JallaTixCoreManager.SDK_VERSION);
		Log.i("JallaTix SDK", "Your JallaTix's Publish_ID is "
				+ JallaTixAppInfo.sAppKey);
	}

	/**
	 * Package-private teardown: detaches from the parent, drops the child views and passes the
	 * slot id to p.e then p.a. destroyAdView does not call this; it only sends destroyAdv.
	 */
	void onDestroy() {
		// With no parent, either never attached or already removed, the detach step is skipped.
		if (getParent() != null) {
			// 将本身从父布局移除
			((ViewGroup) getParent()).removeView(this);
		}
		removeAllViews();
		p.e(mSlotId);
		p.a(mSlotId);
		System.gc();
	}

	/**
	 * 销毁当前广告View。
	 * 请在合适的地方调用该方法做释放广告View的资源，如果不再使用该广告View建议将其销毁。
	 */
	public void destroyAdView() {
		sendDestroyAdv();
	}

	/**
	 * getDeclaredMethod finds only methods declared directly on callObj's runtime class, not
	 * inherited ones, and needs exactly one String parameter. Any lookup or invocation failure,
	 * including a null callObj, is caught, so the call quietly does nothing.
	 */
	protected void invodMethod(Object callObj, String methodName, String value) {
		try {
			Method method = callObj.getClass().getDeclaredMethod(methodName,
					String.class);
			method.invoke(callObj, value);
		} catch (Exception ex) {
		}
	}

	/**
	 * Same lookup rules with exactly (int, int) parameters; the two ints are boxed for invoke.
	 */
	protected void invodMethod(Object callObj, String methodName, int arg0,
			int arg1) {
		try {
			Method method = callObj.getClass().getDeclaredMethod(methodName,
					int.class, int.class);
			method.invoke(callObj, arg0, arg1);
		} catch (Exception ex) {
		}
	}

	/**
	 * No-argument variant; a method that takes parameters is not matched, and the call is dropped.
	 */
	protected void invodMethod(Object callObj, String methodName) {
		try {
			Method method = callObj.getClass().getDeclaredMethod(methodName);
			method.invoke(callObj);
		} catch (Exception ex) {
		}
	}

	/**
	 * Reads the pid entry from the JallaTix preferences only when no key is set in this process;
	 * if nothing is stored the key stays empty.
	 */
	private void initPid(Context context) {
		if (TextUtils.isEmpty(JallaTixAppInfo.sAppKey)) {
			SharedPreferences preferences = context.getSharedPreferences(
					"JallaTix", Context.MODE_PRIVATE);
			JallaTixAppInfo.sAppKey = preferences.getString("pid", "");
		}
	}

}
