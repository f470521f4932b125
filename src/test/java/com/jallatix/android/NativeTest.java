/*
 * Checks JallaTixAdNativeFactory and JallaTixAdNative through TestCore, reading each "advRequest"
 * they send and injecting "advEvent" messages. These carry either a numeric code or a command with
 * params, such as noticeAdvResponse or noticeDownloadStatus. Rec implements all three listener
 * interfaces and logs each call as text in mCalls, and the object it names in mFrom at the same
 * index, so tests can check both order and identity.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {

	private Activity mActivity;
	private final List<String> mCalls = new ArrayList<String>();
	/**
	 * Kept parallel to mCalls. updateAdStatus names no object, so it adds null.
	 */
	private final List<Object> mFrom = new ArrayList<Object>();
	private final Rec mRec = new Rec();

	/** Records each listener call as text, and the object that it names. */
	class Rec implements JallaTixAdNativeListener, JallaTixAdNativeFactoryListener, JallaTixAdStatusListener {
		void on(Object from, String call) {
			mFrom.add(from);
			mCalls.add(call);
		}
		public void onJallaTixNativeSuccess(JallaTixAdNative ad) { on(ad, "success"); }
		public void onJallaTixNativeError(JallaTixAdNative ad, String error) { on(ad, "error " + error); }
		public void onJallaTixNativeClick(JallaTixAdNative ad) { on(ad, "click"); }
		public void onJallaTixNativePopupWindow(JallaTixAdNative ad) { on(ad, "popup"); }
		public void onJallaTixNativeHideWindow(JallaTixAdNative ad) { on(ad, "hide"); }
		public void onJallaTixNativeShow(JallaTixAdNative ad) { on(ad, "show"); }
		public void onJallaTixContentSuccess(JallaTixAdNative ad) { on(ad, "content"); }
		public void onJallaTixContentFailed(JallaTixAdNative ad, String error) { on(ad, "content failed " + error); }
		public void onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory factory) { on(factory, "group"); }
		public void onJallaTixNativeGroupError(JallaTixAdNativeFactory factory, String error) { on(factory, "group error " + error); }
		/**
		 * Status calls log both numbers, giving for example "status 2 40".
		 */
		public void updateAdStatus(int status, int progress) { on(null, "status " + status + " " + progress); }
	}

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		TestCore.reset();
	}

	private static JSONObject ad(String title, int width) throws Exception {
		return new JSONObject().put("title", title).put("width", width).put("height", 50);
	}

	/**
	 * The count may exceed the number of ads given, as in ok(3) with two ads or ok(1) with none,
	 * and failedRepliesGiveTheirError expects those replies to fail as "json error".
	 */
	private static JSONObject ok(int count, JSONObject... ads) throws Exception {
		return new JSONObject().put("success", true).put("count", count).put("data", "d1")
				.put("adContent", new JSONArray(Arrays.asList(ads)));
	}

	private static void notice(String slotId, String command, JSONObject params) throws Exception {
		// Wraps the command and params in a JSON object, which is sent in place of a numeric code.
		TestCore.event("advEvent", slotId, new JSONObject().put("command", command).put("params", params), null);
	}

	private JallaTixAdNativeFactory factory(int count) {
		// The count becomes adsMaxCount in the request, and the group listener is set after
		// construction.
		JallaTixAdNativeFactory factory = new JallaTixAdNativeFactory(mActivity, "token", count, 300, 200, null);
		factory.setJallaTixAdNativeGroupListener(mRec);
		return factory;
	}

	@Test
	public void factoryReplyGivesAds() throws Exception {
		JallaTixAdNativeFactory factory = factory(2);
		String slotId = TestCore.lastSlotId("advRequest");
		JSONObject request = TestCore.last("advRequest").getJSONObject(slotId);
		assertEquals(2, request.getInt("adsMaxCount"));
		assertEquals("token", request.getString("slotToken"));
		// Two ads give two natives, each with its own content and width. Only the group callback
		// fires, and it names the factory.
		notice(slotId, "noticeAdvResponse", ok(2, ad("a", 100), ad("b", 120)));
		List<JallaTixAdNative> ads = factory.getAdNatives();
		assertEquals(2, ads.size());
		assertEquals("a", ads.get(0).getContent().get("title"));
		assertEquals("b", ads.get(1).getContent().get("title"));
		assertEquals(120, ads.get(1).getAdWidth());
		assertEquals(Arrays.asList("group"), mCalls);
		assertSame(factory, mFrom.get(0));
	}

	@Test
	public void factorySlideReplyKeepsFirstAdUnderContents() throws Exception {
		JallaTixAdNativeFactory factory = factory(2);
		notice(TestCore.lastSlotId("advRequest"), "noticeAdvResponse",
				ok(2, ad("a", 100), ad("b", 120)).put("isSlide", true));
		List<JallaTixAdNative> ads = factory.getAdNatives();
		assertEquals(1, ads.size());
		assertEquals("a", ((JSONObject) ads.get(0).getContent().get("contents")).getString("title"));
		assertEquals(Arrays.asList("group"), mCalls);
	}

	@Test
	public void failedRepliesGiveTheirError() throws Exception {
		factory(2);
		// A failed reply passes its error text to the group error callback.
		notice(TestCore.lastSlotId("advRequest"), "noticeAdvResponse",
				new JSONObject().put("success", false).put("error", "no fill"));
		factory(3);
		// Count 3 with two ads gives the group error "json error".
		notice(TestCore.lastSlotId("advRequest"), "noticeAdvResponse", ok(3, ad("a", 1), ad("b", 2)));
		JallaTixAdNative lone = new JallaTixAdNative(mActivity, "token", 300, 200);
		lone.setJallaTixAdNativeListener(mRec);
		String slotId = TestCore.lastSlotId("advRequest");
		notice(slotId, "noticeAdvResponse", new JSONObject().put("success", false).put("error", "no ad"));
		// For the lone native, a failed reply gives its text, and ok(1) with no ads gives "json
		// error". The fourth log entry must name the lone native.
		notice(slotId, "noticeAdvResponse", ok(1));
		assertEquals(Arrays.asList("group error no fill", "group error json error",
				"content failed no ad", "content failed json error"), mCalls);
		assertSame(lone, mFrom.get(3));
	}

	@Test
	public void tooManyTagsSendNoRequest() throws Exception {
		// With ten tags neither constructor sends a request. With nine tags both do, and the last
		// request lists the nine tags with inverse 1.
		String[] ten = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		new JallaTixAdNativeFactory(mActivity, "token", 2, 0, 0, null, ten, 0, null);
		new JallaTixAdNative(mActivity, "token", 0, 0, null, ten, 0, null);
		assertEquals(0, TestCore.sent("advRequest").size());
		String[] nine = Arrays.copyOf(ten, 9);
		new JallaTixAdNativeFactory(mActivity, "token", 2, 0, 0, null, nine, 1, null);
		new JallaTixAdNative(mActivity, "token", 0, 0, null, nine, 1, null);
		assertEquals(2, TestCore.sent("advRequest").size());
		JSONObject request = TestCore.last("advRequest")
				.getJSONObject(TestCore.lastSlotId("advRequest"));
		assertEquals(9, request.getJSONArray("adtag").length());
		assertEquals(1, request.getInt("inverse"));
	}

	@Test
	public void loneNativeGetsItsContent() throws Exception {
		JallaTixAdNative lone = new JallaTixAdNative(mActivity, "token", 300, 200);
		lone.setJallaTixAdNativeListener(mRec);
		String slotId = TestCore.lastSlotId("advRequest");
		JSONObject request = TestCore.last("advRequest").getJSONObject(slotId);
		// A lone native asks for one ad with the native display type.
		assertEquals(1, request.getInt("adsMaxCount"));
		assertEquals(JallaTixAdView.DISPLAY_TYPE_NATIVE, request.getInt("displayType"));
		notice(slotId, "noticeAdvResponse", ok(1, ad("a", 100)));
		assertEquals("a", lone.getContent().get("title"));
		assertEquals(Arrays.asList("content"), mCalls);
		assertSame(lone, mFrom.get(0));
		lone.handleClick();
		// A click sends "clickAdv" carrying the reply's shared data "d1".
		assertEquals("d1", TestCore.last("clickAdv").getString("data"));
	}

	@Test
	public void attachClickAndEventsReachTheListeners() throws Exception {
		JallaTixAdNativeFactory factory = factory(2);
		notice(TestCore.lastSlotId("advRequest"), "noticeAdvResponse", ok(2, ad("a", 100), ad("b", 120)));
		JallaTixAdNative ad = factory.getAdNatives().get(1);
		ad.setJallaTixAdNativeListener(mRec);
		ad.setJallaTixAdStatusListener(mRec);
		// Clears the group callback from the reply, so only calls after attaching are compared.
		mCalls.clear();
		mFrom.clear();
		FrameLayout parent = new FrameLayout(mActivity);
		ad.attachToView(parent);
		// attachToView adds the ad's view as the parent's first child and sends "showAdv" with the
		// shared data and adInfoIndex 1, the index of the second ad counted from zero.
		assertSame(ad.getAdView(), parent.getChildAt(0));
		JSONObject shown = TestCore.last("showAdv");
		String slotId = shown.getString("slotId");
		assertEquals("d1", shown.getString("data"));
		assertEquals(1, shown.getInt("adInfoIndex"));
		ad.handleClick();
		// A click sends exactly the payload that was sent for showing.
		assertEquals(shown.toString(), TestCore.last("clickAdv").toString());
		TestCore.event("advEvent", slotId, 21, null);
		// Code 21 reaches onJallaTixNativeShow, and noticeDownloadStatus reaches updateAdStatus
		// with status 2 and progress 40.
		notice(slotId, "noticeDownloadStatus", new JSONObject().put("status", 2).put("progress", 40));
		assertEquals(Arrays.asList("show", "status 2 40"), mCalls);
		assertSame(ad, mFrom.get(0));
		ad.detachFromView();
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void eventCodesCallTheirMethods() throws Exception {
		JallaTixAdNative lone = new JallaTixAdNative(mActivity, "token", 300, 200);
		lone.setJallaTixAdNativeListener(mRec);
		String slotId = TestCore.lastSlotId("advRequest");
		for (int code : new int[] { 11, 10, 20, 31, 40, 41, 99 }) {
			// The expected log maps the codes: 11 to success, 10 to error with the message, 20 to
			// error with null, 31 to click, 40 to popup and 41 to hide. Code 99 logs nothing.
			TestCore.event("advEvent", slotId, code, "m" + code);
		}
		// An "advBind" message with code 21 must log nothing, since no show appears in the
		// expected list.
		TestCore.event("advBind", slotId, 21, null);
		assertEquals(Arrays.asList("success", "error m10", "error null", "click", "popup", "hide"), mCalls);
	}

	@Test
	public void destroyStopsEventsAndDestroysTheGroup() throws Exception {
		JallaTixAdNativeFactory factory = factory(1);
		String groupId = TestCore.lastSlotId("advRequest");
		notice(groupId, "noticeAdvResponse", ok(1, ad("a", 100)));
		JallaTixAdNative ad = factory.getAdNatives().get(0);
		ad.setJallaTixAdNativeListener(mRec);
		// The click is made only to learn the ad's own slot id from its "clickAdv" message.
		ad.handleClick();
		String slotId = TestCore.last("clickAdv").getString("slotId");
		factory.destroyAdView();
		// Destroying the factory sends "destroyAdv" for the group id and then for the ad's slot
		// id.
		assertEquals(Arrays.asList(groupId, slotId), TestCore.sent("destroyAdv"));
		mCalls.clear();
		TestCore.event("advEvent", slotId, 21, null);
		// After destruction, neither an event for the ad nor a new reply for the group reaches a
		// listener, and the factory's ad list stays empty.
		notice(groupId, "noticeAdvResponse", ok(1, ad("b", 100)));
		assertEquals(0, mCalls.size());
		assertEquals(0, factory.getAdNatives().size());
	}
}
