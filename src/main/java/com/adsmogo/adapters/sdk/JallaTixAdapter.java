/*
 * Connects a JallaTix banner to the AdsMogo adapter flow. handle reads the ration key, sets up the
 * JallaTix manager, builds a banner inside a horizontally centred RelativeLayout and hands that
 * layout to the config interface while a timer runs. The outcome arrives later through the banner
 * listener callbacks or requestTimeOut. Every path ends in sendResult, which stops the timer,
 * reports once to adsMogoCoreListener and then clears it. The activity and adView fields are
 * shared between handle and the callbacks, so the view that is reported is the one that was added.
 */
package com.adsmogo.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;
import com.jallatix.android.JallaTixAdBanner;
import com.jallatix.android.JallaTixAdBannerListener;
import com.jallatix.android.JallaTixManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JallaTixAdapter extends AdsMogoAdapter implements JallaTixAdBannerListener{
	private RelativeLayout adView;
	private JallaTixAdBanner adJallaTixView;
	private Activity activity;
	private AdsMogoConfigCenter configCenter;
	private AdsMogoConfigInterface adsMogoConfigInterface;
	public JallaTixAdapter(AdsMogoConfigInterface adsMogoConfigInterface,Ration ration) {
		super(adsMogoConfigInterface,ration);
	}

	public void handle() {
		// If any of these dependencies is missing, the method returns without calling sendResult,
		// so no result is sent and no timer is started.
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
		String PublisherID;
		String slotToken;
		try{
			// The ration key must be a JSON object with non-empty PublisherID and slotToken
			// strings. getString throws when either is absent, and because adView is still null
			// here, the failure is reported with a null view.
			JSONObject jb = new JSONObject(this.getRation().key);
			PublisherID = jb.getString("PublisherID");
			slotToken = jb.getString("slotToken");
		}catch(Exception e){
			L.e("AdsMOGO SDK", "JallaTixAdapter getkey err:" + e);
			sendResult(false, adView);
			return;
		}
		if(TextUtils.isEmpty(PublisherID) || TextUtils.isEmpty(slotToken)){
			L.e("AdsMOGO SDK", "JallaTixAdapter key is null");
			sendResult(false, adView);
			return;
		}
		// The manager is initialised with the publisher id before any banner is created from the
		// slot token.
		JallaTixManager.getInstance().initJallaTixManager(activity, PublisherID);
		try {
			if (configCenter.getAdType() == 2) { // banner
				// The timer starts before the size check, so that early failure still goes through
				// sendResult, which stops it.
				startTimer();
				if(!adsMogoConfigInterface.getIsOtherSizes()){
					sendResult(false, adView);
					return;
				}
				adJallaTixView = new JallaTixAdBanner(activity, slotToken);
				adJallaTixView.setAdRefreshInterval(0);
				adJallaTixView.setJallaTixAdBannerListener(this);
				adView = new RelativeLayout(activity);
				RelativeLayout.LayoutParams pRLLP = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				pRLLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
				adView.addView(adJallaTixView.getAdView(), pRLLP);
				RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// Nothing is reported here; the result waits for onJallaTixBannerShow or
				// onJallaTixBannerError.
				adsMogoConfigInterface.addMogoView(adView, adLayoutParams);
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				sendResult(false, null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "jallatix failure at new adView()："+e);
			e.printStackTrace();
			sendResult(false, adView);
		}
	
	}
	
	public Ration click() {
		
		return null;
	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK","jallatix clearCache");
		// Clearing the listener means any banner callback that arrives after this call is dropped
		// by sendResult.
		adsMogoCoreListener = null;
		if (adJallaTixView != null) {
			adJallaTixView.destroyAdView();
			adJallaTixView = null;
		}
	}
	public void finish() {
		L.d("AdsMOGO SDK", "jallatix finish");
		
	}
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","JallaTix time out");
		// After a show or error result the listener is already null, so a late timeout reports
		// nothing.
		sendResult(false,adView);
	}
	/**
	 * Only the first call that finds a live listener reaches the core, because the listener is
	 * nulled afterwards. If the activity is finishing, the result is dropped but the listener is
	 * kept.
	 */
	private void sendResult(boolean isSucceed,ViewGroup adView) {
		shoutdownTimer();
		if(activity == null){
			return;
		}
		if(!activity.isFinishing()){
			if(adsMogoCoreListener != null){
				if(isSucceed == false){
					adsMogoCoreListener.requestAdFail(adView);
				}else{
					adsMogoCoreListener.requestAdSuccess(adView,31);
				}
				adsMogoCoreListener = null;
			}
		}
	}


	@Override
	public void onJallaTixBannerPopupWindow(JallaTixAdBanner adBanner) {
		
	}

	@Override
	public void onJallaTixBannerShow(JallaTixAdBanner adBanner) {
		sendResult(true,adView);
		L.d_developer("AdsMOGO SDK", "onJallaTixBannerShow");
	}

	@Override
	public void onJallaTixBannerHideWindow(JallaTixAdBanner adBanner) {
		
		
	}

	@Override
	public void onJallaTixBannerError(JallaTixAdBanner adBanner, String msg) {
		sendResult(false,adView);
		L.e("AdsMOGO SDK", "onJallaTixBannerError msg:"+msg);
	}

	@Override
	public void onJallaTixBannerClick(JallaTixAdBanner adBanner) {
		// Clicks are counted through the core reference rather than the listener, so they are
		// still recorded after the request result was sent.
		if(adsMogoCoreReference != null){
			AdsMogoCore core = (AdsMogoCore) adsMogoCoreReference.get();
			if (core != null) {
				core.countClick(this.getRation());
			}
		}
	}

}
