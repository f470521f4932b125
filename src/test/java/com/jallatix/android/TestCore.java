/*
 * The core's part in the tests: what the SDK sent to the core stand-in, and ad events run through
 * the registered plug-in JallaTixJSAdPlugin, as the core runs them.
 */
package com.jallatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.msagecore.f;
import com.msagecore.plugin.MSageCoreCallbackContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TestCore {

	/**
	 * Stops the SDK and forgets its state, so that the next test starts it anew.
	 */
	public static void reset() {
		JallaTixCoreManager.getInstance().destroy();
		JallaTixConfigModule.getInstance().destroy();
		JallaTixAppInfo.sAppKey = "";
	}

	/**
	 * The data of each message sent under action, oldest first.
	 */
	public static List<Object> sent(String action) {
		List<Object> result = new ArrayList<Object>();
		for (Object[] sent : f.a().getSent()) {
			if (action.equals(sent[0])) {
				result.add(sent[1]);
			}
		}
		return result;
	}

	/**
	 * The data of the last message sent under action.
	 */
	public static JSONObject last(String action) {
		List<Object> sent = sent(action);
		return (JSONObject) sent.get(sent.size() - 1);
	}

	/**
	 * The slot id of the last settings sent under action ("advSlot" or "advRequest").
	 */
	public static String lastSlotId(String action) {
		return last(action).keys().next();
	}

	/**
	 * Runs JallaTixJSAdPlugin's method ("advEvent" or "advBind") for the slot, then the main
	 * looper; message may be null.
	 */
	public static MSageCoreCallbackContext event(String method, String slotId, Object data,
			String message) throws Exception {
		JSONObject params = new JSONObject().put("slotId", slotId).put("data", data);
		if (message != null) {
			params.put("message", message);
		}
		MSageCoreCallbackContext callbackContext = f.a().runPlugin("JallaTixJSAdPlugin",
				method, params.toString());
		shadowOf(Looper.getMainLooper()).idle();
		return callbackContext;
	}
}
