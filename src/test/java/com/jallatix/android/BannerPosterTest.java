/*
 * Checks JallaTixAdBanner and JallaTixAdPoster through TestCore, which the tests use to read the
 * messages sent as "advSlot", "showAdv" and "destroyAdv", and to inject "advEvent" messages with a
 * slot id, a numeric code and a message. Listener calls are logged into mCalls in order. Banner
 * calls also log the banner they name, so each test can check that the listener received the right
 * instance. TestCore is reset after each test so recorded traffic does not carry over.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BannerPosterTest {

	/**
	 * Banner callbacks append a text and then the banner, while poster callbacks append text only,
	 * so the list mixes both kinds.
	 */
	private final List<Object> mCalls = new ArrayList<Object>();
	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestCore.reset();
	}

	private JallaTixAdBanner banner() {
		JallaTixAdBanner banner = new JallaTixAdBanner(mActivity, "token-b");
		banner.setJallaTixAdBannerListener(new JallaTixAdBannerListener() {
			public void onJallaTixBannerShow(JallaTixAdBanner b) {
				mCalls.addAll(Arrays.asList("show", b));
			}

			public void onJallaTixBannerError(JallaTixAdBanner b, String msg) {
				mCalls.addAll(Arrays.asList("error " + msg, b));
			}

			public void onJallaTixBannerClick(JallaTixAdBanner b) {
				mCalls.addAll(Arrays.asList("click", b));
			}

			public void onJallaTixBannerPopupWindow(JallaTixAdBanner b) {
				mCalls.addAll(Arrays.asList("popup", b));
			}

			public void onJallaTixBannerHideWindow(JallaTixAdBanner b) {
				mCalls.addAll(Arrays.asList("hide", b));
			}
		});
		return banner;
	}

	private JallaTixAdPoster poster() {
		JallaTixAdPoster poster = new JallaTixAdPoster(mActivity, "token-p", JallaTixAdSize.Poster_320X320);
		poster.setJallaTixAdPosterListener(new JallaTixAdPosterListener() {
			public void onJallaTixPosterPreShow() {
				mCalls.add("ready");
			}

			public void onJallaTixPosterError(String error) {
				mCalls.add("error " + error);
			}

			public void onJallaTixPosterClick() {
				mCalls.add("click");
			}

			public void onJallaTixPosterClose() {
				mCalls.add("close");
			}
		});
		return poster;
	}

	@Test
	@Config(qualifiers = "w540dp")
	public void bannerSendsItsSettingsAgainWithNewInterval() throws Exception {
		JallaTixAdBanner banner = new JallaTixAdBanner(mActivity, "token-b");
		String slotId = TestCore.lastSlotId("advSlot");
		JSONObject slot = TestCore.last("advSlot").getJSONObject(slotId);
		assertEquals(0, slot.getInt("displayType"));
		assertEquals("token-b", slot.getString("slotToken"));
		assertEquals(JallaTixAdSize.Size_540X80, slot.getInt("adSize"));
		assertEquals(JallaTixAdSize.chooseBannerSize(), slot.getInt("adSize"));

		// Changing the interval resends the whole slot settings under the same slot id, as a
		// second "advSlot" message whose intervaltime is getAdRefreshTime(120).
		banner.setAdRefreshInterval(120);
		assertEquals(2, TestCore.sent("advSlot").size());
		assertEquals(JallaTixEnviroment.getAdRefreshTime(120),
				TestCore.last("advSlot").getJSONObject(slotId).getInt("intervaltime"));
	}

	@Test
	public void bannerEventsReachListenerWithBanner() throws Exception {
		JallaTixAdBanner banner = banner();
		String slotId = TestCore.lastSlotId("advSlot");
		// The expected log maps the codes: 21 to show, 31 to click, 40 to popup, 41 to hide, and
		// 10 to error with the given message.
		TestCore.event("advEvent", slotId, 21, null);
		TestCore.event("advEvent", slotId, 31, null);
		TestCore.event("advEvent", slotId, 40, null);
		TestCore.event("advEvent", slotId, 41, null);
		TestCore.event("advEvent", slotId, 10, "no fill");
		assertEquals(Arrays.asList("show", banner, "click", banner, "popup", banner, "hide", banner,
				"error no fill", banner), mCalls);
	}

	@Test
	public void posterReadyShowClickClose() throws Exception {
		JallaTixAdPoster poster = poster();
		String slotId = TestCore.lastSlotId("advSlot");
		// Code 11 makes the poster ready. show() then sends "showAdv" with the slot id, 31 is a
		// click and 30 a close. The second 31 comes after the close and must log nothing.
		TestCore.event("advEvent", slotId, 11, null);
		poster.show();
		TestCore.event("advEvent", slotId, 31, null);
		TestCore.event("advEvent", slotId, 30, null);
		TestCore.event("advEvent", slotId, 31, null);
		assertEquals(Arrays.asList(slotId), TestCore.sent("showAdv"));
		assertEquals(Arrays.asList("ready", "click", "close"), mCalls);
	}

	@Test
	public void refreshIntervalIsZeroOrKeptWithin30To600() throws Exception {
		JallaTixAdBanner banner = banner();
		String slotId = TestCore.lastSlotId("advSlot");
		// Each pair is {given, expected}: 0 stays 0, 10 is raised to 30 and 1000 is cut to 600.
		int[][] cases = { { 0, 0 }, { 10, 30 }, { 1000, 600 } };
		for (int[] c : cases) {
			banner.setAdRefreshInterval(c[0]);
			assertEquals("interval " + c[0], c[1],
					TestCore.last("advSlot").getJSONObject(slotId).getInt("intervaltime"));
		}
	}

	@Test
	public void code20IsAnErrorWithoutMessage() throws Exception {
		JallaTixAdBanner banner = banner();
		// Code 20 reaches the error callback with a null message even though a text was sent. This
		// holds for the banner here and for the poster below.
		TestCore.event("advEvent", TestCore.lastSlotId("advSlot"), 20, "ignored");
		poster();
		TestCore.event("advEvent", TestCore.lastSlotId("advSlot"), 20, "ignored");
		assertEquals(Arrays.asList("error null", banner, "error null"), mCalls);
	}

	@Test
	public void endedAdsDropLaterEvents() throws Exception {
		JallaTixAdBanner banner = banner();
		String bannerSlot = TestCore.lastSlotId("advSlot");
		// Destroying the banner sends its slot id as "destroyAdv", and the show event that follows
		// must reach no listener.
		banner.destroyAdView();
		assertEquals(Arrays.asList(bannerSlot), TestCore.sent("destroyAdv"));
		TestCore.event("advEvent", bannerSlot, 21, null);

		poster();
		String posterSlot = TestCore.lastSlotId("advSlot");
		// Error 10 ends the poster, so the ready and close events after it are dropped.
		TestCore.event("advEvent", posterSlot, 10, "gone");
		TestCore.event("advEvent", posterSlot, 11, null);
		TestCore.event("advEvent", posterSlot, 30, null);
		assertEquals(Arrays.asList("error gone"), mCalls);
	}
}
