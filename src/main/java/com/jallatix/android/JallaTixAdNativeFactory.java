/*
 * A public handle for a group of native ads that builds JallaTixAdCoreNativeFactory by reflection
 * and forwards calls to it. The inner constructor sends its request at once. The success or error
 * callback therefore arrives later through the main looper and is dropped if no listener has been
 * set by then. Results come back as the inner factory's list of JallaTixAdNative objects.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public final class JallaTixAdNativeFactory extends AsauAdBase {
	
	@Override
	final String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCoreNativeFactory";
	}

	@Override
	final String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCoreNativeFactory";
	}
	
	/**
	 * 原生广告集构造函数
	 * @param context
	 * @param slotToken
	 * @param adsMaxCount 广告集的最大数量
	 * @param width 广告集的标准宽度
	 * @param height 广告集的标准高度
	 * @param options 定向投放的参数设置
	 */
	public JallaTixAdNativeFactory(Context context, String slotToken, int adsMaxCount, int width, int height, HashMap<String, Object> options) {
		this(context, slotToken, adsMaxCount, width, height, options, null, 0, null);
	}
	
	/**
	 * 原生广告集构造函数——详细构造函数
	 * @param context
	 * @param slotToken
	 * @param adsMaxCount 广告集的最大数量
	 * @param width 广告集的标准宽度
	 * @param height 广告集的标准高度
	 * @param options 定向投放的参数设置
	 * @param adtag 广告tag，最多9个
	 * @param inverse 是否反投
	 * @param customtag 自定义tag
	 */
	public JallaTixAdNativeFactory(Context context, String slotToken, int adsMaxCount, int width, int height, 
			HashMap<String, Object> options, String[] adtag, int inverse, HashMap<String, Object> customtag) {
		// More than 9 tags logs and returns before any inner factory exists.
		if (adtag != null && adtag.length > 9) {
			Log.e("", "tag长度过长");
			return;
		}
		mContext = context;
		initAdClass(context);
		// These nine types match, in order, the public constructor of JallaTixAdCoreNativeFactory:
		// Context, String, three ints, HashMap, String[], int and HashMap.
		newInstance(context, 
				new Class[]{Context.class, String.class, int.class, int.class, int.class, HashMap.class, String[].class, int.class, HashMap.class}, 
				new Object[]{context, slotToken, adsMaxCount, width, height, options, adtag, inverse, customtag});	
	}

	/**
	 * 设置广告状态的回调对象
	 * @param listener 监听
	 */
	public final void setJallaTixAdNativeGroupListener(JallaTixAdNativeFactoryListener listener) {
		// The inner handler calls onJallaTixNativeGroupSuccess and
		// onJallaTixNativeGroupError(String) on this adapter by name.
		invokeMethod("setJallaTixAdNativeGroupListener", new Class[]{Object.class}, new MyCoreNativeGroupListener(listener));
	}
	
	/**
	 * 销毁广告集
	 */
	public final void destroyAdView() {
		invokeMethod("destroyAdView", null);
	}
	
	/**
	 * 获取已加载的原生广告集合
	 */
	@SuppressWarnings("unchecked")
	public final ArrayList<JallaTixAdNative> getAdNatives() {
		// Returns the inner factory's own list, so it grows as replies are parsed.
		return (ArrayList<JallaTixAdNative>)invokeMethod("getAdNatives", null);
	}
	
	/**
	 * 原生广告集内部状态监听
	 *
	 */
	private class MyCoreNativeGroupListener {
		
		private JallaTixAdNativeFactoryListener mListener;
		
		public MyCoreNativeGroupListener(JallaTixAdNativeFactoryListener listener) {
		
			mListener = listener;
		}
		
		/**
		 * 广告集请求成功。
		 */
		public void onJallaTixNativeGroupSuccess() {
			// Hands the app this wrapper rather than the inner factory.
			mListener.onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory.this);
		}
		
		/**
		 * 返回广告集的错误信息。
		 */
		public void onJallaTixNativeGroupError(String errorString) {
			mListener.onJallaTixNativeGroupError(JallaTixAdNativeFactory.this, errorString);
		}
	}
}
