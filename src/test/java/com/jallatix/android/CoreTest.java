/*
 * Starts JallaTixManager with a real Activity and a publisher key padded with spaces, then calls
 * core plugins by name through run(), which passes the plugin, method and JSON text to runPlugin
 * and waits on the callback context it returns. A local server answers every request with whatever
 * mBody holds at that moment, so a test sets mBody before each request. The status numbers checked
 * (1, 7, 9) are compared as they stand, and the results are read from the callback context and
 * from JallaTixConfigModule.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.msagecore.c.g;
import com.msagecore.f;
import com.msagecore.plugin.MSageCoreCallbackContext;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	private HttpServer mServer;
	/**
	 * Written on the test thread and read on the server's handler thread, hence volatile.
	 */
	private volatile String mBody;

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			byte[] body = mBody.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The key carries spaces, and startSendsBusinessInfo expects "pub-1", so the stored key is
		// trimmed.
		JallaTixManager.getInstance().initJallaTixManager(activity, " pub-1 ");
	}

	@After
	public void tearDown() {
		mServer.stop(0);
		TestCore.reset();
	}

	private JSONObject request() throws Exception {
		// Request fields for the plugin: target url, empty head and data, priority 1, a response
		// wanted and a 5000 timeout.
		return new JSONObject().put("url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/")
				.put("head", new JSONObject()).put("data", "").put("priorityLevel", 1)
				.put("isNeedResponse", true).put("timeOut", 5000);
	}

	private MSageCoreCallbackContext run(String plugin, String method, String data) throws Exception {
		MSageCoreCallbackContext callbackContext = f.a().runPlugin(plugin, method, data);
		// await returns true only if the plugin finished within ten seconds.
		assertTrue(callbackContext.await(10000));
		return callbackContext;
	}

	@Test
	public void startSendsBusinessInfo() {
		// Start-up must have sent one business record with these fields and exactly one network
		// state message.
		JSONObject business = (JSONObject) TestCore.sent("business").get(0);
		assertEquals("pub-1", business.optString("appKey"));
		assertEquals("JallaTix SDK", business.optString("appName"));
		assertEquals("642", business.optString("currentVersion"));
		assertEquals("jallaTixSDK", business.optString("channel"));
		assertEquals(1, TestCore.sent("networkStateChanged").size());
	}

	@Test
	public void configRequestReplacesConfigOnlyWithJson() throws Exception {
		// A JSON reply gives status 1 and stateCode 200, echoes the body as "response", and
		// replaces the config so "k" reads 1.
		mBody = "{\"k\":1}";
		MSageCoreCallbackContext result = run("JallaTixConfig", "sendConfigRequest", request().toString());
		assertEquals(1, result.getStatus());
		assertEquals(200, result.getResult().getInt("stateCode"));
		assertEquals(mBody, result.getResult().getString("response"));
		assertEquals(1, JallaTixConfigModule.getInstance().getValue("k"));

		// A reply that is not JSON still gives status 1, but the config keeps its "k" of 1.
		mBody = "not json";
		assertEquals(1, run("JallaTixConfig", "sendConfigRequest", request().toString()).getStatus());
		assertEquals(1, JallaTixConfigModule.getInstance().getValue("k"));
	}

	@Test
	public void configMethods() throws Exception {
		// updateConfig sets the config straight from the data. An unknown method gives 7, and
		// unparsable JSON or a request with no fields gives 9.
		assertEquals(1, run("JallaTixConfig", "updateConfig", "{\"k\":2}").getStatus());
		assertEquals(2, JallaTixConfigModule.getInstance().getValue("k"));
		assertEquals(7, run("JallaTixConfig", "other", "{}").getStatus());
		assertEquals(9, run("JallaTixConfig", "updateConfig", "{").getStatus());
		assertEquals(9, run("JallaTixConfig", "sendConfigRequest", "{}").getStatus());
	}

	@Test
	public void advRequestCarriesSlotId() throws Exception {
		mBody = "ad";
		MSageCoreCallbackContext result = run("JallaTixJSAdPlugin", "sendAdvRequest",
				request().put("slotId", "s1").toString());
		assertEquals(1, result.getStatus());
		// The slotId given in the request comes back in the result next to the response body.
		assertEquals("s1", result.getResult().getString("slotId"));
		assertEquals("ad", result.getResult().getString("response"));
	}

	@Test
	public void advEventReachesOnlyItsSlot() throws Exception {
		final List<JallaTixEnviroment.AdvItem> items = new ArrayList<JallaTixEnviroment.AdvItem>();
		// The "s2" lambda adds null, so an event routed to the wrong slot would show up as an
		// extra entry.
		g.a().a("s1", (action, data) -> items.add((JallaTixEnviroment.AdvItem) data));
		g.a().a("s2", (action, data) -> items.add(null));
		assertEquals(1, run("JallaTixJSAdPlugin", "advEvent",
				"{\"slotId\":\"s1\",\"data\":{\"command\":\"c\"},\"message\":\"m\"}").getStatus());
		assertEquals(1, items.size());
		assertEquals("advEvent", items.get(0).mAction);
		assertEquals("m", items.get(0).mMessage);
		assertEquals("c", items.get(0).mJsonData.getString("command"));

		// For advBind with plain string data, the item carries it in mData and leaves mJsonData
		// and mMessage null.
		assertEquals(1, run("JallaTixJSAdPlugin", "advBind", "{\"slotId\":\"s1\",\"data\":\"http://a\"}").getStatus());
		assertEquals("http://a", items.get(1).mData);
		assertNull(items.get(1).mJsonData);
		assertNull(items.get(1).mMessage);
		assertEquals(7, run("JallaTixJSAdPlugin", "other", "{}").getStatus());
		// An advEvent without a slotId gives 9.
		assertEquals(9, run("JallaTixJSAdPlugin", "advEvent", "{\"data\":1}").getStatus());
	}
}
