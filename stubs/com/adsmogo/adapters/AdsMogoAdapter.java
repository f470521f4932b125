/*
 * Stand-in for the AdsMogo mediation SDK's adapter base (an outside ad service, served by no
 * registry). The host creates an adapter with its config interface and ration, hands it its
 * listener and cores with attach, and calls handle; the adapter reports through the listener.
 * The timers call requestTimeOut on the main looper when they run out.
 */
package com.adsmogo.adapters;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;

public abstract class AdsMogoAdapter {

	public static final long TIMEOUT = 30000;

	public static final long SPLASH_TIMEOUT = 5000;

	protected WeakReference<AdsMogoConfigInterface> adsMogoConfigInterfaceReference;

	protected WeakReference<AdsMogoCore> adsMogoCoreReference;

	protected WeakReference<AdsMogoSplashCore> adsmogosplashCoreReference;

	protected AdsMogoCoreListener adsMogoCoreListener;

	private final Ration mRation;

	private final Handler mTimerHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			requestTimeOut();
		}
	};

	public AdsMogoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		adsMogoConfigInterfaceReference = new WeakReference<AdsMogoConfigInterface>(
				adsMogoConfigInterface);
		mRation = ration;
	}

	/**
	 * The host's part: the listener that hears the results, and the cores.
	 */
	public void attach(AdsMogoCoreListener listener, AdsMogoCore core,
			AdsMogoSplashCore splashCore) {
		adsMogoCoreListener = listener;
		adsMogoCoreReference = new WeakReference<AdsMogoCore>(core);
		adsmogosplashCoreReference = new WeakReference<AdsMogoSplashCore>(splashCore);
	}

	public Ration getRation() {
		return mRation;
	}

	public abstract void handle();

	public abstract Ration click();

	public abstract void finish();

	public void clearCache() {
		shoutdownTimer();
	}

	public void requestTimeOut() {
		L.d("AdsMOGO SDK", getClass().getSimpleName() + " timed out");
	}

	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", getClass().getSimpleName() + " shows its interstitial");
	}

	protected void startTimer() {
		startTimer(TIMEOUT);
	}

	protected void startFullTimer() {
		startTimer(TIMEOUT);
	}

	protected void startSplashTimer() {
		startTimer(SPLASH_TIMEOUT);
	}

	private void startTimer(long millis) {
		shoutdownTimer();
		mTimerHandler.postDelayed(mTimeOut, millis);
	}

	protected void shoutdownTimer() {
		mTimerHandler.removeCallbacks(mTimeOut);
	}

	protected void sendInterstitialRequestResult(boolean isSucceed) {
		shoutdownTimer();
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.onInterstitialRequestResult(isSucceed);
		}
	}

	protected void sendInterstitialShowSucceed() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.onInterstitialShowSucceed();
		}
	}

	protected void sendInterstitialClickCount() {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.onInterstitialClickCount();
		}
	}

	protected void sendInterstitialCloseed(boolean isError) {
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener.onInterstitialClosed(isError);
		}
	}
}
