/*
 * Connects a JallaTix poster to the AdsMogo interstitial flow in two phases. In the first, handle
 * checks the ration key, starts a timer and creates the poster. Readiness comes back through
 * onJallaTixPosterPreShow, and errors come through onJallaTixPosterError or requestTimeOut; each
 * is reported with sendInterstitialRequestResult. In the second phase, showInterstitialAd displays
 * the stored poster, and the click and close callbacks pass on to the base class helpers.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;
import com.jallatix.android.JallaTixManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JallaTixInterstitialAdapter extends AdsMogoAdapter implements
		JallaTixAdPosterListener {

	private JallaTixAdPoster adPoster;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	public static enum JallaTixAdSize {
		SIZE_300X250,
		SIZE_FULL_SCREEN,
	}
	/**
	 * This field is read only in handle, so setJallaTixAdSize takes effect only when it is called
	 * before the request starts.
	 */
	private JallaTixAdSize jallaTixAdSize = JallaTixAdSize.SIZE_300X250;
	public void setJallaTixAdSize(JallaTixAdSize jallaTixAdSize){
		this.jallaTixAdSize = jallaTixAdSize;
	}
	
	public JallaTixInterstitialAdapter(AdsMogoConfigInterface adsMogoConfigInterface,Ration ration) {
		super(adsMogoConfigInterface,ration);
	}

	public void handle() {
		// If any of these dependencies is missing, the method returns without reporting a result.
		adsMogoConfigInterface = (AdsMogoConfigInterface) adsMogoConfigInterfaceReference.get();
		if(adsMogoConfigInterface == null){
			return;
		}
		WeakReference<Activity> acReference = adsMogoConfigInterface.getActivityReference();
		if(acReference == null){
			return;
		}
		Activity activity = acReference.get();
		if(activity == null){
			return;
		}
		configCenter = adsMogoConfigInterface.getAdsMogoConfigCenter();
		if(configCenter == null){
			return;
		}
		String PublisherID;
		String slotToken;
		try{
			// The key must be JSON with non-empty PublisherID and slotToken. A missing field makes
			// getString throw, and the request is then reported as failed.
			JSONObject jb = new JSONObject(this.getRation().key);
			PublisherID = jb.getString("PublisherID");
			slotToken = jb.getString("slotToken");
		}catch(Exception e){
			L.e("AdsMOGO SDK", "JallaTixAdapter getkey err:" + e);
			sendInterstitialRequestResult(false);
			return;
		}
		if(TextUtils.isEmpty(PublisherID) || TextUtils.isEmpty(slotToken)){
			L.e("AdsMOGO SDK", "JallaTixAdapter key is null");
			sendInterstitialRequestResult(false);
			return;
		}
		JallaTixManager.getInstance().initJallaTixManager(activity, PublisherID);
		try {
			if (configCenter.getAdType() == 128) { // full screen
				try{
					// If the full-screen timer throws, the ordinary timer is started instead, so
					// the request still has a time limit.
					startFullTimer();
				}catch(Exception e){
					startTimer();
				}
				
				// poster size: 0 = 300x250, 3 = full screen
				int JallaTixAdPosterSize = 0;
				if(jallaTixAdSize == JallaTixAdSize.SIZE_300X250) JallaTixAdPosterSize = 0;
				else if(jallaTixAdSize == JallaTixAdSize.SIZE_FULL_SCREEN) JallaTixAdPosterSize = 3;
				adPoster = new JallaTixAdPoster(activity, slotToken,JallaTixAdPosterSize);
				// No result is sent here; the poster reports readiness through this listener.
				adPoster.setJallaTixAdPosterListener(this);
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "jallatix failure at new adView()："+e);
			e.printStackTrace();
			sendInterstitialRequestResult(false);
		}
	}
	
	public Ration click() {
		return null;
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK","jallatix clearCache");
		// Only the listener is cleared; adPoster is left as it is.
		adsMogoCoreListener = null;
	}
	public void finish() {
		L.d("AdsMOGO SDK", "jallatix finish");
	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","JallaTix time out");
		sendInterstitialRequestResult(false);
	}
	@Override
	public void showInterstitialAd(){
		// This relies on handle having stored adsMogoConfigInterface and created adPoster. If the
		// activity is gone or finishing, the call does nothing.
		WeakReference<Activity> acReference = adsMogoConfigInterface.getActivityReference();
		if(acReference == null){
			return;
		}
		Activity activity = acReference.get();
		if(activity == null){
			return;
		}
		if(activity.isFinishing() == true) return;
		super.showInterstitialAd();
		L.d_developer("AdsMOGO SDK","Jallatix FullScreenAd success");
		adPoster.show();
		// Display success is reported as soon as show has been called, without waiting for a
		// poster callback.
		sendInterstitialShowSucceed();
	}
	/**
	 *  Ad response was received, ready for ad playback
	 */
	private void sendReadyed() {
		// Readiness uses the same request-result channel as failures, with true in place of false.
		sendInterstitialRequestResult(true);
	}
	@Override
	public void onJallaTixPosterPreShow() {
		L.d("AdsMOGO SDK","onJallaTixPosterPreShow sendReadyed");
		sendReadyed();
	}
	@Override
	public void onJallaTixPosterError(String msg) {
		L.e("AdsMOGO SDK","onJallaTixPosterError msg:"+msg);
		sendInterstitialRequestResult(false);
	}
	@Override
	public void onJallaTixPosterClick() {
		L.d("AdsMOGO SDK","JallaTix onInterstitialAdClicked");
		sendInterstitialClickCount();
	}
	@Override
	public void onJallaTixPosterClose() {
		L.e("AdsMOGO SDK","onJallaTixPosterClose");
		sendInterstitialCloseed(false);
	}

}
