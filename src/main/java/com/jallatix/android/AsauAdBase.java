/*
 * Base of the public ad classes. Each names its inner core class, which initAd loads and builds
 * by reflection with the constructor of the given types; invokeMethod then calls the public
 * methods of that instance by name, so the public class holds no ad logic of its own.
 */
package com.jallatix.android;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

abstract class AsauAdBase {

	protected Context mContext;

	private Class<?> mAdClass;

	private Object mAdInstance;

	abstract String getExternalClassPath();

	abstract String getCoreClassPath();

	final void initAd(Context context, Class<?>[] types, Object[] values) {
		mContext = context;
		initAdClass(context);
		newInstance(context, types, values);
	}

	final void initAdClass(Context context) {
		try {
			mAdClass = Class.forName(getCoreClassPath());
		} catch (ClassNotFoundException e) {
			Log.e("JallaTix SDK", "no ad class " + getCoreClassPath());
		}
	}

	/**
	 * Types and values line up one to one with the inner class's public constructor.
	 */
	final void newInstance(Context context, Class<?>[] types, Object[] values) {
		try {
			mAdInstance = mAdClass.getConstructor(types).newInstance(values);
		} catch (Exception e) {
			Log.e("JallaTix SDK", "cannot create " + getCoreClassPath(), e);
		}
	}

	final Object getAdInstance() {
		return mAdInstance;
	}

	/**
	 * Returns the method's result; without an instance, or when the call fails, returns null.
	 */
	final Object invokeMethod(String methodName, Class<?>[] types, Object... args) {
		if (mAdInstance == null) {
			return null;
		}
		try {
			Method method = mAdClass.getMethod(methodName, types);
			return method.invoke(mAdInstance, args);
		} catch (Exception e) {
			Log.e("JallaTix SDK", "cannot call " + methodName, e);
			return null;
		}
	}
}
