/*
 * A public native-ad handle that builds its real ad object by reflection and forwards calls to it.
 * Each constructor checks the tag count, then initAdClass and newInstance create the class named
 * by getCoreClassPath from parallel type and value arrays. The listener setters wrap the typed app
 * listeners in private adapters, whose methods are called by name and hand this wrapper back to
 * the app. The view operations cast getAdView() to JallaTixAdCoreNative and call it directly.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * 原生广告
 * 
 */
public class JallaTixAdNative extends AsauAdBase {
	
	public static final int NONE = 0;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 *            广告所在的activity
	 * @param slotToken
	 *            广告token
	 * @param width
	 *            广告申请的宽度
	 * @param height
	 *            广告申请的高度
	 * @param options
	 *            定向投放的参数设置
	 * @param adtag
	 *            广告tag，最多9个
	 * @param inverse
	 *            是否反投
	 * @param customtag
	 *            自定义tag
	 */
	public JallaTixAdNative(Context context, String slotToken, int width, int height, HashMap<String, Object> options, String[] adtag,
			int inverse, HashMap<String, Object> customtag) {
		// Public callers always get null data and adInfoIndex 0; only the package-private
		// constructor below sets them.
		this(context, slotToken, width, height, options, null, 0, adtag, inverse, customtag);
	}
	
	public JallaTixAdNative(Context context, String slotToken, int width, int height, HashMap<String, Object> options) {
		this(context, slotToken, width, height, options, null, 0, null, 0, null);
	}
	
	public JallaTixAdNative(Context context, String slotToken, int width, int height) {
		this(context, slotToken, width, height, null, null, 0, null, 0, null);
	}
	
	/**
	 * Used by JallaTixAdCoreNativeFactory, which passes the reply's data string and each ad's
	 * position, for example index 2 for the third adContent entry.
	 */
	JallaTixAdNative(Context context, String slotToken, int width, int height, HashMap<String, Object> options, String data,
			int adInfoIndex, String[] adtag, int inverse, HashMap<String, Object> customtag) {
		super();
		// More than 9 tags logs and returns before mContext is set or any inner ad is created, so
		// the object has nothing behind it.
		if (adtag != null && adtag.length > 9) {
			Log.e("", "tag长度过长");
			return;
		}
		mContext = context;
		initAdClass(context);
		// The type array must list the inner constructor's parameters in order and line up one to
		// one with the value array. Primitives are given as int.class while their values are
		// boxed.
		newInstance(context, 
				new Class[]{Context.class, String.class, int.class, int.class, HashMap.class, String.class, int.class, String[].class, int.class, HashMap.class}, 
				new Object[]{context, slotToken, width, height, options, data, adInfoIndex, adtag, inverse, customtag});
	}
	
	@Override
	String getExternalClassPath() {
		return "com.jallatix.android.JallaTixAdCoreNative";
	}

	@Override
	String getCoreClassPath() {
		return "com.jallatix.android.JallaTixAdCoreNative";
	}

	/**
	 * 设置应用下载安装的状态回调对象
	 * @param listener 安装监听
	 */
	public void setJallaTixAdStatusListener(JallaTixAdStatusListener listener) {
		// The method is looked up with parameter type Object. A null listener is wrapped as it is
		// and fails only when a callback fires.
		invokeMethod("setJallaTixAdStatusListener", new Class[]{Object.class}, new MyCoreDownLoadListener(listener));
	}
	
	/**
	 * 设置广告状态的回调对象
	 * @param listener
	 */
	public void setJallaTixAdNativeListener(JallaTixAdNativeListener listener) {
		invokeMethod("setJallaTixAdNativeListener", new Class[]{Object.class}, new MyCoreNativeListener(listener));
	}
	
	/**
	 * 销毁广告
	 */
	public void destroyAdView() {
		invokeMethod("destroyAdView", null);
	}
	
	/**
	 * 获取广告宽度
	 */
	public int getAdWidth() {
		// Uses a direct cast rather than invokeMethod, so the inner instance must be a
		// JallaTixAdCoreNative.
		return ((JallaTixAdCoreNative)getAdView()).getAdWidth();
	}
	
	/**
	 * 获取广告高度
	 */
	public int getAdHeight() {
		return ((JallaTixAdCoreNative)getAdView()).getAdHeight();
	}
	
	/**
	 * 获取广告视图
	 */
	public View getAdView() {
		return (View)getAdInstance();
	}
	
	/**
	 * 触发广告点击
	 */
	public void handleClick() {
		((JallaTixAdCoreNative)getAdView()).handleClick();
	}
	
	/**
	 * 获取广告内容
	 */
	public HashMap<String, Object> getContent() {
		return ((JallaTixAdCoreNative)getAdView()).getContent();
	}
	
	/**
	 * 将广告附加到指定视图
	 */
	public void attachToView(ViewGroup parentView) {
		((JallaTixAdCoreNative)getAdView()).attachToView(parentView);
	}
	
	/**
	 * 将广告从视图中移除
	 */
	public void detachFromView() {
		((JallaTixAdCoreNative)getAdView()).detachFromView();
	}
	
	/**
	 * 保存广告内容
	 */
	void saveAdContent(HashMap<String, Object> inObject) {
		((JallaTixAdCoreNative)getAdView()).saveAdContent(inObject);
	}
	
	/**
	 * The inner ad calls updateAdStatus(int, int) on this adapter by name, and the adapter
	 * forwards it to the app listener.
	 */
	private class MyCoreDownLoadListener {
		
		private JallaTixAdStatusListener mListener;
		
		public MyCoreDownLoadListener(JallaTixAdStatusListener listener) {
			mListener = listener;
		}
		
		public void updateAdStatus(int status, int progress) {
			mListener.updateAdStatus(status, progress);
		}
	}
	
	/**
	 * 原生广告内部状态监听
	 *
	 */
	private class MyCoreNativeListener {
		
		/**
		 * Each callback forwards with JallaTixAdNative.this, so the app sees this wrapper rather
		 * than the inner view.
		 */
		private JallaTixAdNativeListener mListener;
		
		public MyCoreNativeListener(JallaTixAdNativeListener listener) {
			mListener = listener;
		}
		
		public void onJallaTixContentSuccess() {
			mListener.onJallaTixContentSuccess(JallaTixAdNative.this);
		}
		
		public void onJallaTixContentFailed(String errorString) {
			mListener.onJallaTixContentFailed(JallaTixAdNative.this, errorString);
		}
		
		public void onJallaTixNativeShow() {
			mListener.onJallaTixNativeShow(JallaTixAdNative.this);
		}
		
		public void onJallaTixNativeSuccess() {
			mListener.onJallaTixNativeSuccess(JallaTixAdNative.this);
		}
		
		public void onJallaTixNativeError(String errorString) {
			mListener.onJallaTixNativeError(JallaTixAdNative.this, errorString);
		}
		
		public void onJallaTixNativeClick() {
			mListener.onJallaTixNativeClick(JallaTixAdNative.this);
		}
		
		public void onJallaTixNativePopupWindow() {
			mListener.onJallaTixNativePopupWindow(JallaTixAdNative.this);
		}
		
		public void onJallaTixNativeHideWindow() {
			mListener.onJallaTixNativeHideWindow(JallaTixAdNative.this);
		}
	}
}
