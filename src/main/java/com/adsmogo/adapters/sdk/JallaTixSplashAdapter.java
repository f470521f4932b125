/*
 * Runs a JallaTix splash ad within the AdsMogo splash flow. handle needs the config interface,
 * activity, config centre and splash core before it checks the key, starts the splash timer and
 * creates the splash in the view supplied by the config centre. The anonymous listener maps show,
 * error and close to sendResult and sendPlayEnd, while requestTimeOut goes to sendErrorPlayEnd.
 * The isSend flag and the nulling of adsMogoCoreListener keep the core from hearing more than one
 * request result and one end.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.adsmogo.util.L;
import com.jallatix.android.JallaTixAdSplash;
import com.jallatix.android.JallaTixAdSplashListener;
import com.jallatix.android.JallaTixManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JallaTixSplashAdapter extends AdsMogoAdapter {

	private JallaTixAdSplash splashAd;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	private AdsMogoSplashCore core;
	private boolean isSend = false;
	private Activity activity;
	public JallaTixSplashAdapter(AdsMogoConfigInterface adsMogoConfigInterface,Ration ration) {
		super(adsMogoConfigInterface,ration);
	}

	public void handle() {
		L.d("AdsMOGO SDK", "jallatix splash handle");
		// The whole setup, including splash creation, sits in one try, so any exception is
		// reported as a failed request.
		try{
			adsMogoConfigInterface = (AdsMogoConfigInterface) adsMogoConfigInterfaceReference.get();
			if(adsMogoConfigInterface == null){
				return;
			}
			WeakReference<Activity> acReference = adsMogoConfigInterface.getActivityReference();
			if(acReference == null){
				return;
			}
			activity = acReference.get();
			if(activity == null){
				return;
			}
			configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
			if(configCenter == null){
				return;
			}
			// If the splash core is gone, the method returns without sending any result.
			core = (AdsMogoSplashCore) adsmogosplashCoreReference.get();
			if (core == null) {
				return;
			}
			String PublisherID;
			String slotToken;
			try{
				JSONObject jb = new JSONObject(this.getRation().key);
				PublisherID = jb.getString("PublisherID");
				slotToken = jb.getString("slotToken");
			}catch(Exception e){
				L.e("AdsMOGO SDK", "JallaTixAdapter getkey err:" + e);
				sendResult(false);
				return;
			}
			// Empty strings are rejected as well as missing ones, so a key such as
			// {"PublisherID":"","slotToken":"x"} fails here.
			if(TextUtils.isEmpty(PublisherID) || TextUtils.isEmpty(slotToken)){
				L.e("AdsMOGO SDK", "JallaTixAdapter key is null");
				sendResult(false);
				return;
			}
			JallaTixManager.getInstance().initJallaTixManager(activity, PublisherID);
			startSplashTimer();
			// The splash is drawn into the view returned by configCenter.getView(), and results
			// arrive only through the listener set below.
			splashAd = new JallaTixAdSplash(activity, slotToken, configCenter.getView(),JallaTixAdSplash.ORIENTATION_PORTRAIT);
			splashAd.setJallaTixAdSplashListener(new JallaTixAdSplashListener() {
				
				@Override
				public void onJallaTixSplashShow() {
					L.d_developer("AdsMOGO SDK","jallatix splash onJallaTixSplashShow");
					sendResult(true);
				}
				
				@Override
				public void onJallaTixSplashError(String msg) {
					L.e("AdsMOGO SDK", "jallatix splash onJallaTixSplashError msg:" + msg);
						sendResult(false);
				}
				
				@Override
				public void onJallaTixSplashClose() {
					L.d("AdsMOGO SDK", "jallatix splash onJallaTixSplashClose");
					sendPlayEnd();
				}
			});
		}catch(Exception e){
			L.e("AdsMOGO SDK", "jallatix splash err"+e);
			sendResult(false);
		}
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "jallatix splash Time out");
		sendErrorPlayEnd();
	}

	public Ration click() {
		return null;
	}

	public void finish() {
		L.d("AdsMOGO SDK", "jallatix splash finish");
		// The splash view is destroyed only if handle got as far as creating it.
		if(splashAd != null) splashAd.destroyAdView();
	}

	/**
	 * isSend lets only the first result through. A success keeps the listener so that the later
	 * close can still reach playEnd; a failure clears it, so no play-end follows.
	 */
	public void sendResult(boolean isSuccess) {
		shoutdownTimer();
		if(adsMogoCoreListener != null){
			// report only the first result
			if (!isSend) {
				if (isSuccess) {
					adsMogoCoreListener.requestAdSuccess(null,31);
				} else {
					adsMogoCoreListener.requestAdFail(null);
					adsMogoCoreListener = null;
				}
				isSend = true;
			}
		}
	}


	/**
	 * This is reached from the close callback. It stops the timer and clears the listener, so the
	 * end is reported only once.
	 */
	public void sendPlayEnd() {
		shoutdownTimer();
		if(adsMogoCoreListener !=null ){
			adsMogoCoreListener.playEnd();
			adsMogoCoreListener = null;
		}
	}

	public void sendErrorPlayEnd() {
		// Detaching the splash listener first stops a late show, error or close callback from
		// reporting after the timeout.
		splashAd.setJallaTixAdSplashListener(null);
		try{
			if(adsMogoCoreListener != null){
				adsMogoCoreListener.ErrorPlayEnd();
			}
		}catch(Exception e){
			L.e("AdsMOGO SDK", "jallatix splash "+e.getMessage());
		}
		// The listener is cleared even when ErrorPlayEnd throws, so nothing further reaches the
		// core.
		adsMogoCoreListener = null;
	}
}
