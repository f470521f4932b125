/*
 * Singleton that starts the SDK core once and feeds it app details and events. The keyed
 * initializers store the app and audit keys, and every path reaches initJallaTixManager(Context).
 * On its first run, that method loads app info, registers plugin classes, passes the context and
 * resources to f, and sends business info and network state under fixed keys. The tracking methods
 * re-run the keyed initializer before sending an event, and destroy drops the singleton so a later
 * getInstance starts over.
 */
package com.jallatix.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.msagecore.c.g;
import com.msagecore.c_2;
import com.msagecore.f;
import com.msagecore.l;
import com.msagecore.p;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixCoreManager {

	private static JallaTixCoreManager sInstance;

	private boolean mIsInit = false;

	private g.b mJallaTixManagerObserver;

	private JallaTixCoreManager() {
	}

	public static JallaTixCoreManager getInstance() {
		if (sInstance == null) {
			sInstance = new JallaTixCoreManager();
		}
		return sInstance;
	}

	final void initJallaTixManager(Context context, String appKey,
			String auditKey) {
		// The key already in memory, not the new one, is written to the pid preference before
		// being replaced. Example: a first call with k1 saves nothing and sets k1; a second call
		// with k2 saves k1, then sets k2.
		if (!TextUtils.isEmpty(JallaTixAppInfo.sAppKey)) {
			SharedPreferences preferences = context.getSharedPreferences(
					"JallaTix", Context.MODE_PRIVATE);
			preferences.edit().putString("pid", JallaTixAppInfo.sAppKey)
					.commit();
		}
		// A null or empty key becomes an empty string; otherwise surrounding whitespace is
		// trimmed.
		JallaTixAppInfo.sAppKey = TextUtils.isEmpty(appKey) ? "" : appKey
				.trim();
		JallaTixAppInfo.sAuditKey = TextUtils.isEmpty(auditKey) ? "" : auditKey
				.trim();
		initJallaTixManager(context);
	}

	/**
	 * Same as the three-argument form but leaves sAuditKey unchanged.
	 */
	final void initJallaTixManager(Context context, String appKey) {
		if (!TextUtils.isEmpty(JallaTixAppInfo.sAppKey)) {
			SharedPreferences preferences = context.getSharedPreferences(
					"JallaTix", Context.MODE_PRIVATE);
			preferences.edit().putString("pid", JallaTixAppInfo.sAppKey)
					.commit();
		}
		JallaTixAppInfo.sAppKey = TextUtils.isEmpty(appKey) ? ""
				: appKey.trim();
		initJallaTixManager(context);
	}

	final void initJallaTixManager(Context context) {
		// Runs only once per manager instance; later calls, even with another context, do nothing
		// until destroy.
		if (!mIsInit) {
			mIsInit = true;
			// App info is loaded first because the business info below reads its fields.
			JallaTixAppInfo.initJallaTixInfo(context.getApplicationContext());
			JallaTixResources resource = new JallaTixResources(
					context.getApplicationContext());
			loadPluginClassList();
			f.a().a(context, resource);
			p.a = JallaTixActivity.class;
			JSONObject businessInfo = new JSONObject();
			try {
				businessInfo.put("msageCoreVersion", "");
				// Holds whatever sAppKey is at first startup; a key set later by a keyed
				// initializer is not resent, since this block does not run again.
				businessInfo.put("appKey", JallaTixAppInfo.sAppKey);
				businessInfo.put("auditKey", JallaTixAppInfo.sAuditKey);
				businessInfo.put("sdkVersion", JallaTixCoreManager.SDK_VERSION);
				businessInfo.put("baseVersion", "");
				businessInfo.put("platform", 2);
				businessInfo.put("appName", JallaTixAppInfo.sAppName);
				businessInfo.put("clientType", 1);
				businessInfo.put("oemId", 2);
				businessInfo.put("currentVersion", JallaTixAppInfo.sAppVersion);
				businessInfo.put("channel", JallaTixAppInfo.sChannel);
				businessInfo.put("appUniqueId", JallaTixAppInfo.sPackageName);
				businessInfo.put("appDisplayName", JallaTixAppInfo.sAppName);
				businessInfo.put("language", Locale.getDefault().getLanguage());
			} catch (JSONException e) {
			}
			f.a().a("business", businessInfo);
			f.a().a("networkStateChanged",
					c_2.a().u());
		}
	}

	/**
	 * Registers JallaTixConfig and JallaTixJSAdPlugin under their names through f.a.
	 */
	private static void loadPluginClassList() {
		// 扩展JS功能类
		f.a("JallaTixConfig", JallaTixConfig.class);
		//扩展广告功能方法由核心回调来执行
		f.a("JallaTixJSAdPlugin", JallaTixJSAdPlugin.class);
	}

	/**
	 * Resets both the static instance and this instance's flag, so startup can run again on a
	 * fresh instance.
	 */
	final void destroy() {
		f.a().b();
		g.a().b("msagecore_download", mJallaTixManagerObserver);
		g.a().b();
		l.a().b();
		sInstance = null;
		mIsInit = false;
	}

	final void trackSystemEvent(Activity activity, String pid, int eventType) {
		// Every call sets pid as the app key and keeps the current audit key; core startup still
		// happens only once.
		initJallaTixManager(activity, pid, JallaTixAppInfo.sAuditKey);
		// Type 1 fires active, type 2 fires resign, and any other value sends nothing.
		switch (eventType) {
		case 1:
			f.a().a("fireDocumentEvent",
					"active");
			break;

		case 2:
			f.a().a("fireDocumentEvent",
					"resign");
			break;
		}
	}

	final void trackCustomEvent(Activity activity, String pid,
			String eventName, String eventDetail) {
		initJallaTixManager(activity, pid, JallaTixAppInfo.sAuditKey);
		// Sends {event: custom, name, data}; if building it fails, the exception is swallowed and
		// nothing is sent.
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("event", "custom");
			paramObj.put("name", eventName);
			paramObj.put("data", eventDetail);
			f.a().a("fireDocumentEvent", paramObj);
		} catch (Exception ex) {
		}
	}

	/**
	 * Logged by JallaTixAdView and sent as sdkVersion in the business info.
	 */
	public static final String SDK_VERSION = "6.4.2";

}
