/*
 * Process-wide static store of host app details, filled once by initJallaTixInfo and read
 * elsewhere, for example when JallaTixCoreManager builds its business info. sAppKey and sAuditKey
 * are written by other classes. The directory and time fields are not set here.
 */
package com.jallatix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

final class JallaTixAppInfo {

	/**
	 * JallaTix 应用的发布编码
	 */
	public static String sAppKey = "";

	/**
	 * JallaTix 应用的审核编码
	 */
	public static String sAuditKey = "";

	/**
	 * JallaTix 应用的发布渠道，为区分应用下载来源用。
	 */
	public static String sChannel = "";

	/**
	 * 宿主应用的版本。
	 */
	public static String sAppVersion = "";

	/**
	 * MobiSage广告显示应用的名称
	 */
	public static String sAppName = "";

	/**
	 * 宿主应用的包名
	 */
	public static String sPackageName = "";

	/**
	 * MobiSage广告应用的ApplicationContext
	 */
	public static Context sAppContext = null;

	public static String packageCacheDir = null;

	public static String packageDataDir = null;
	
	public static long activeTime  = 0; 
	

	/**
	 * 判断是否初始化成功
	 */
	private static boolean isInited = false;

	public static final void initJallaTixInfo(Context appContext) {
		// The flag is set before any lookup, so if one throws midway the call is never retried,
		// and fields not yet filled keep their previous values, usually empty strings.
		if (!isInited) {
			isInited = true;
			// Keeps the application context rather than the one passed in, so a static field never
			// holds an Activity.
			sAppContext = appContext.getApplicationContext();
			PackageManager packageManager = appContext.getPackageManager();
			try {
				sPackageName = appContext.getPackageName();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(sPackageName,
								PackageManager.GET_META_DATA);
				Bundle bundle = applicationInfo.metaData;
				PackageInfo packageInfo = packageManager.getPackageInfo(
						sPackageName, 0);
				sAppName = applicationInfo.loadLabel(packageManager).toString();
				// Stores versionCode, not versionName, so version code 12 is kept as "12".
				sAppVersion = String.valueOf(packageInfo.versionCode);
				// The channel comes from the Jallatix_channel meta-data entry; a missing bundle, a
				// missing entry or an empty value falls back to jallaTixSDK.
				sChannel = bundle != null ? bundle.getString("Jallatix_channel") : null;
				if(TextUtils.isEmpty(sChannel)){
					sChannel = "jallaTixSDK";
				}
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Exception e) {
			}
		}
	}

}
