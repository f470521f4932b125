/*
 * Callback contract for a single JallaTixAdNative. It reports load success or failure with an
 * error text, a click, the opening and closing of the page the click leads to, the ad being shown,
 * and content success or failure. Every callback carries the ad instance, so one listener can
 * serve several ads.
 */
package com.jallatix.android;

public interface JallaTixAdNativeListener {

	/**
	 * 本地广告加载成功
	 */
	public void onJallaTixNativeSuccess(JallaTixAdNative adview);

	/**
	 * 本地广告加载失败
	 */
	public void onJallaTixNativeError(JallaTixAdNative adview, String error);

	/**
	 * 本地广告被点击
	 */
	public void onJallaTixNativeClick(JallaTixAdNative adview);

	/**
	 * 点本地广告打开应用下载或相关页面后
	 */
	public void onJallaTixNativePopupWindow(JallaTixAdNative adview);

	/**
	 * 从下载页或相关页面返回
	 */
	public void onJallaTixNativeHideWindow(JallaTixAdNative adview);

	/**
	 * 本地广告成功展示
	 */
	public void onJallaTixNativeShow(JallaTixAdNative adview);
	
	public void onJallaTixContentSuccess(JallaTixAdNative adview);
	
	public void onJallaTixContentFailed(JallaTixAdNative adview, String error);
}
