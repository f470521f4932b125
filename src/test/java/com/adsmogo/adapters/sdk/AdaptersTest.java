/*
 * Tests the JallaTix banner, interstitial and splash adapters under Robolectric. Each test builds
 * a host and a ration key, attaches and handles an adapter, then sends numeric "advEvent" codes to
 * the last "advSlot" slot id through TestCore and moves the main looper's clock forward. The
 * listener and the host record each call as a string in mCalls and each view in mViews, so a test
 * can check the exact order and count of calls. TestCore is reset after every test.
 */
package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;
import com.jallatix.android.TestCore;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	/**
	 * KEY carries both a publisher id and a slot token. NO_TOKEN has only the publisher id, which
	 * keysWithoutSlotTokenFail expects to fail before any "advSlot" request is sent.
	 */
	private static final String KEY = "{\"PublisherID\":\"pub\",\"slotToken\":\"tok\"}";
	private static final String NO_TOKEN = "{\"PublisherID\":\"pub\"}";

	private final List<String> mCalls = new ArrayList<String>();
	private final List<ViewGroup> mViews = new ArrayList<ViewGroup>();
	// The adapters hold the host and cores weakly; these keep them alive.
	private final List<Object> mHosts = new ArrayList<Object>();
	private final AdsMogoCore mCore = new AdsMogoCore();
	private final AdsMogoSplashCore mSplashCore = new AdsMogoSplashCore();
	private Activity mActivity;

	/**
	 * Each callback adds one fixed string, so a single assertEquals checks both the order and the
	 * count of calls. The two request callbacks also record their view.
	 */
	private final AdsMogoCoreListener mListener = new AdsMogoCoreListener() {
		public void requestAdSuccess(ViewGroup adView, int adType) {
			mCalls.add("success " + adType);
			mViews.add(adView);
		}

		public void requestAdFail(ViewGroup adView) {
			mCalls.add("fail");
			mViews.add(adView);
		}

		public void playEnd() {
			mCalls.add("playEnd");
		}

		public void ErrorPlayEnd() {
			mCalls.add("errorPlayEnd");
		}

		public void onInterstitialRequestResult(boolean isSucceed) {
			mCalls.add("result " + isSucceed);
		}

		public void onInterstitialShowSucceed() {
			mCalls.add("shown");
		}

		public void onInterstitialClickCount() {
			mCalls.add("click");
		}

		public void onInterstitialClosed(boolean isError) {
			mCalls.add("closed " + isError);
		}
	};

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestCore.reset();
	}

	/**
	 * Each call makes a fresh config center on a new FrameLayout. addMogoView writes into the same
	 * mViews list as the listener, so views from the host and from the listener can be compared.
	 */
	private AdsMogoConfigInterface host(int adType) {
		final AdsMogoConfigCenter center = new AdsMogoConfigCenter(adType, new FrameLayout(mActivity));
		AdsMogoConfigInterface host = new AdsMogoConfigInterface() {
			public WeakReference<Activity> getActivityReference() {
				return new WeakReference<Activity>(mActivity);
			}

			public AdsMogoConfigCenter getAdsMogoConfigCenter() {
				return center;
			}

			public boolean getIsOtherSizes() {
				return true;
			}

			public void addMogoView(ViewGroup adView, RelativeLayout.LayoutParams layoutParams) {
				mViews.add(adView);
			}
		};
		mHosts.add(host);
		return host;
	}

	private static Ration ration(String key) {
		Ration ration = new Ration();
		ration.key = key;
		return ration;
	}

	private <T extends AdsMogoAdapter> T handle(T adapter) {
		adapter.attach(mListener, mCore, mSplashCore);
		adapter.handle();
		return adapter;
	}

	/**
	 * The slot id comes from the last "advSlot" request, so this works only after handle has sent
	 * that request.
	 */
	private static void event(int code) throws Exception {
		TestCore.event("advEvent", TestCore.lastSlotId("advSlot"), code, null);
	}

	/**
	 * Runs the main-looper messages, including delayed ones such as timeouts, that fall within the
	 * given milliseconds.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void bannerAdapterReportsAddedViewOnce() throws Exception {
		handle(new JallaTixAdapter(host(2), ration(KEY)));
		event(21);
		event(21);
		event(31);
		// Waiting out the whole timeout after a success shows that no failure is added later.
		idle(AdsMogoAdapter.TIMEOUT);
		assertEquals(Arrays.asList("success 31"), mCalls);
		assertSame(mViews.get(0), mViews.get(1));
		assertEquals(1, mCore.getClickCount());
	}

	@Test
	public void interstitialAdapterReportsReadyThenShows() throws Exception {
		JallaTixInterstitialAdapter adapter = handle(new JallaTixInterstitialAdapter(host(128), ration(KEY)));
		event(11);
		idle(AdsMogoAdapter.TIMEOUT);
		// Showing the ad sends exactly one "showAdv" naming the same slot id that the request
		// used.
		adapter.showInterstitialAd();
		assertEquals(Arrays.asList(TestCore.lastSlotId("advSlot")), TestCore.sent("showAdv"));
		event(31);
		event(30);
		assertEquals(Arrays.asList("result true", "shown", "click", "closed false"), mCalls);
	}

	@Test
	public void splashAdapterReportsShowOnceThenPlayEnd() throws Exception {
		handle(new JallaTixSplashAdapter(host(0), ration(KEY)));
		event(21);
		event(21);
		// Passing the splash timeout after a show adds no error, and code 30 then gives playEnd.
		idle(AdsMogoAdapter.SPLASH_TIMEOUT);
		event(30);
		assertEquals(Arrays.asList("success 31", "playEnd"), mCalls);
	}

	@Test
	public void keysWithoutSlotTokenFail() {
		handle(new JallaTixAdapter(host(2), ration(NO_TOKEN)));
		handle(new JallaTixInterstitialAdapter(host(128), ration(NO_TOKEN)));
		handle(new JallaTixSplashAdapter(host(0), ration(NO_TOKEN)));
		assertEquals(Arrays.asList("fail", "result false", "fail"), mCalls);
		assertEquals(0, TestCore.sent("advSlot").size());
	}

	@Test
	public void timeoutsReportFailure() {
		handle(new JallaTixAdapter(host(2), ration(KEY)));
		handle(new JallaTixInterstitialAdapter(host(128), ration(KEY)));
		// One millisecond short of the timeout nothing is reported. The next millisecond fires the
		// banner's "fail" and the interstitial's "result false" together.
		idle(AdsMogoAdapter.TIMEOUT - 1);
		assertEquals(0, mCalls.size());
		idle(1);
		handle(new JallaTixSplashAdapter(host(0), ration(KEY)));
		idle(AdsMogoAdapter.SPLASH_TIMEOUT);
		assertEquals(Arrays.asList("fail", "result false", "errorPlayEnd"), mCalls);
		// The first two recorded views are the same object.
		assertSame(mViews.get(0), mViews.get(1));
	}
}
