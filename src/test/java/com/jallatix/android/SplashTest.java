/*
 * Robolectric tests that drive the plain and RT splash ads through TestCore events, the way the
 * core would, and check three things: the settings each splash sends, the views it puts in the
 * layout, and the listener calls it makes. Each test gets a fresh resumed Activity whose content
 * view is an empty FrameLayout. Every listener callback is logged as a string in mCalls, so a
 * single ordered list shows the callbacks of both splash kinds. SDK state is cleared after each
 * test.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * RT callbacks carry an "rt" prefix, so asserting on one list also checks that each splash
	 * calls only its own listener.
	 */
	private final List<String> mCalls = new ArrayList<String>();
	private Activity mActivity;
	private FrameLayout mLayout;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mLayout = new FrameLayout(mActivity);
		mActivity.setContentView(mLayout);
	}

	@After
	public void tearDown() {
		// Without this, the SDK and config singletons would carry a started state into the next
		// test.
		TestCore.reset();
	}

	private JallaTixAdSplash splash() {
		JallaTixAdSplash splash = new JallaTixAdSplash(mActivity, "token-s", mLayout,
				JallaTixAdSplash.ORIENTATION_PORTRAIT);
		splash.setJallaTixAdSplashListener(new JallaTixAdSplashListener() {
			public void onJallaTixSplashShow() {
				mCalls.add("show");
			}

			public void onJallaTixSplashError(String error) {
				mCalls.add("error " + error);
			}

			public void onJallaTixSplashClose() {
				mCalls.add("close");
			}
		});
		return splash;
	}

	private JallaTixAdRTSplash rtSplash() {
		JallaTixAdRTSplash splash = new JallaTixAdRTSplash(mActivity, "token-rt", mLayout,
				JallaTixAdRTSplash.ORIENTATION_PORTRAIT);
		splash.setJallaTixAdRTSplashListener(new JallaTixAdRTSplashListener() {
			public void onJallaTixRTSplashShow() {
				mCalls.add("rt show");
			}

			public void onJallaTixRTSplashError(String error) {
				mCalls.add("rt error " + error);
			}

			public void onJallaTixRTSplashClose() {
				mCalls.add("rt close");
			}
		});
		return splash;
	}

	@Test
	public void splashShowsBindsPageAndCloses() throws Exception {
		splash();
		String slotId = TestCore.lastSlotId("advSlot");
		JSONObject slot = TestCore.last("advSlot").getJSONObject(slotId);
		// The plain splash asks for cached ads; the RT test checks that its settings have cached
		// false.
		assertEquals(2, slot.getInt("displayType"));
		assertTrue(slot.getBoolean("cached"));
		TestCore.event("advEvent", slotId, 21, null);
		TestCore.event("advBind", slotId, "http://ads.example/page", null);
		// The splash's container is the layout's only child, and the WebView is the container's
		// first child; a different view tree makes these casts fail.
		WebView webView = (WebView) ((ViewGroup) mLayout.getChildAt(0)).getChildAt(0);
		assertEquals("http://ads.example/page", shadowOf(webView).getLastLoadedUrl());

		TestCore.event("advEvent", slotId, 30, null);
		// Code 30 takes the splash out of the layout, so its close callback follows the show
		// callback from code 21.
		assertEquals(0, mLayout.getChildCount());
		assertEquals(Arrays.asList("show", "close"), mCalls);
	}

	@Test
	public void rtSplashIsNotCachedAndCallsItsListener() throws Exception {
		rtSplash();
		String first = TestCore.lastSlotId("advSlot");
		assertFalse(TestCore.last("advSlot").getJSONObject(first).getBoolean("cached"));
		TestCore.event("advEvent", first, 21, null);
		TestCore.event("advEvent", first, 10, "no ad");
		// The second RT splash only supplies the close; the first one, after its code 10 error,
		// adds nothing more to mCalls.
		rtSplash();
		TestCore.event("advEvent", TestCore.lastSlotId("advSlot"), 30, null);
		assertEquals(Arrays.asList("rt show", "rt error no ad", "rt close"), mCalls);
	}

	@Test
	public void destroyAdViewTakesBothSplashesOutAndSilencesThem() throws Exception {
		JallaTixAdSplash splash = splash();
		String slotId = TestCore.lastSlotId("advSlot");
		TestCore.event("advBind", slotId, "http://ads.example/page", null);
		splash.destroyAdView();
		// destroyAdView sends exactly one destroyAdv message, with the slot id as its data.
		assertEquals(Arrays.asList((Object) slotId), TestCore.sent("destroyAdv"));
		assertEquals(0, mLayout.getChildCount());
		// These events arrive after the destroy, so they must reach neither the layout nor the
		// listener; the empty list at the end checks this for both splashes.
		TestCore.event("advEvent", slotId, 21, null);
		TestCore.event("advEvent", slotId, 30, null);

		JallaTixAdRTSplash rtSplash = rtSplash();
		String rtSlotId = TestCore.lastSlotId("advSlot");
		TestCore.event("advBind", rtSlotId, "http://ads.example/rt", null);
		rtSplash.destroyAdView();
		assertEquals(0, mLayout.getChildCount());
		TestCore.event("advEvent", rtSlotId, 21, null);
		TestCore.event("advEvent", rtSlotId, 30, null);
		assertEquals(new ArrayList<String>(), mCalls);
	}

	@Test
	public void errorEndsSplashAndUnbindsItsObserver() throws Exception {
		splash();
		String slotId = TestCore.lastSlotId("advSlot");
		TestCore.event("advBind", slotId, "http://ads.example/page", null);
		// Code 20 reports an error with a null string, even though the event carries a message,
		// which is why "error null" is expected.
		TestCore.event("advEvent", slotId, 20, "ignored");
		assertEquals(0, mLayout.getChildCount());
		// After the error, a late bind and a show event produce neither a view nor a callback.
		TestCore.event("advBind", slotId, "http://ads.example/late", null);
		TestCore.event("advEvent", slotId, 21, null);
		assertEquals(0, mLayout.getChildCount());
		assertEquals(Arrays.asList("error null"), mCalls);
	}
}
