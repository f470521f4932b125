package com.jallatix.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.jallatix.android.JallaTixReqMessage;
import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;
import com.jallatix.sns.renren.MSRenrenStatusSet;
import com.jallatix.sns.sina.MSSinaFriendshipsFriends;
import com.jallatix.sns.sina.MSSinaStatusUpdate;
import com.jallatix.sns.sina.MSSinaStatusUpload;
import com.jallatix.sns.tencent.MSTencentAdd;
import com.jallatix.sns.tencent.MSTencentRequestToken;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnsTest {

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private HttpServer mServer;
	private String mUrl;
	private volatile String mSeen;

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			mSeen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ exchange.getRequestHeaders().getFirst("Authorization") + " "
					+ exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	private String send(JallaTixReqMessage msg) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		msg.callback = m -> done.countDown();
		new Thread(msg.createMessageRunnable()).start();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(200, msg.result.getInt("StatusCode"));
		return mSeen;
	}

	// the form fields of a query or body, decoded and sorted
	private static TreeMap<String, String> form(String s) throws Exception {
		TreeMap<String, String> map = new TreeMap<String, String>();
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	private static String body(HttpRequestBase request) throws Exception {
		return EntityUtils.toString(((HttpEntityEnclosingRequestBase) request).getEntity(), "ISO-8859-1");
	}

	@Test
	public void sinaSendsTokenAndForm() throws Exception {
		MSSinaFriendshipsFriends friends = new MSSinaFriendshipsFriends("key", "tok") {
			{
				urlPath = mUrl;
			}
		};
		friends.addParam("uid", "1 2");
		String seen = send(friends);
		assertTrue(seen, seen.startsWith("GET "));
		assertEquals(form("source=key&uid=1+2"), form(seen.split(" ")[1]));
		assertTrue(seen, seen.contains(" OAuth2 tok "));

		MSSinaStatusUpdate update = new MSSinaStatusUpdate("key", "tok") {
			{
				urlPath = mUrl;
			}
		};
		update.addParam("status", "hi & bye");
		seen = send(update);
		assertTrue(seen, seen.startsWith("POST null OAuth2 tok application/x-www-form-urlencoded "));
		assertEquals(form("source=key&status=hi+%26+bye"), form(seen.split(" ", 6)[5]));
	}

	@Test
	public void sinaUploadIsMultipart() throws Exception {
		File pic = mDir.newFile("p.jpg");
		Files.write(pic.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 0, 1});
		MSSinaStatusUpload upload = new MSSinaStatusUpload("key", "tok");
		upload.addParam("status", "hi");
		upload.addParam("pic", pic.getPath());
		HttpRequestBase request = upload.createHttpRequest();
		assertEquals("OAuth2 tok", request.getFirstHeader("Authorization").getValue());
		String type = request.getFirstHeader("Content-Type").getValue();
		assertTrue(type, type.startsWith("multipart/form-data; boundary="));
		String b = "\r\n--" + type.substring(type.indexOf('=') + 1);
		String body = body(request);
		assertTrue(body, body.contains(b + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\nhi" + b));
		assertTrue(body, body.endsWith(b + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ pic.getPath() + "\"\r\nContent-Type:application/octet-stream\r\n\r\n\u00FF\u00D8\u0000\u0001" + b + "--\r\n"));
	}

	@Test
	public void renrenSignatureIsMd5OfSortedParams() throws Exception {
		MSRenrenStatusSet status = new MSRenrenStatusSet("session", "secret");
		status.addParam("status", "hi there");
		TreeMap<String, String> params = form(body(status.createHttpRequest()));
		String sig = params.remove("sig");
		// name=value pairs sorted, unencoded and unseparated, then the secret key
		StringBuilder text = new StringBuilder();
		for (String k : params.keySet()) {
			text.append(k + "=" + params.get(k));
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((text + "secret").getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), sig);
		assertEquals("status.set", params.get("method"));
		assertEquals("hi there", params.get("status"));
	}

	// OAuth 1.0 (RFC 5849) percent-encoding
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	// checks the signature as the server does: from the fields it gets, with the shared secrets
	private static void assertSigned(String method, String url, String fields, String key) throws Exception {
		TreeMap<String, String> params = form(fields);
		String sig = params.remove("oauth_signature");
		StringBuilder pairs = new StringBuilder();
		for (String k : params.keySet()) {
			pairs.append(pairs.length() == 0 ? "" : "&").append(enc(k) + "=" + enc(params.get(k)));
		}
		String base = method + "&" + enc(url) + "&" + enc(pairs.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		assertEquals(Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP), sig);
	}

	@Test
	public void tencentSignatureVerifies() throws Exception {
		MSOAConsumer consumer = new MSOAConsumer();
		consumer.key = "ck";
		consumer.secret = "cs";
		String url = new MSTencentRequestToken(consumer).createHttpRequest().getURI().toString();
		assertTrue(url, url.startsWith("https://open.t.qq.com/cgi-bin/request_token?"));
		assertSigned("GET", "https://open.t.qq.com/cgi-bin/request_token", url.substring(url.indexOf('?') + 1), "cs&");

		MSOAToken token = new MSOAToken("oauth_token=tk&oauth_token_secret=ts");
		MSTencentAdd add = new MSTencentAdd(token, consumer);
		add.addParam("content", "hi there *~");
		String fields = body(add.createHttpRequest());
		assertEquals("hi there *~", form(fields).get("content"));
		assertEquals("tk", form(fields).get("oauth_token"));
		assertSigned("POST", "https://open.t.qq.com/api/t/add", fields, "cs&ts");
	}

	@Test
	public void tokenQueryParses() {
		MSOAToken token = new MSOAToken("oauth_token=a%2Bb&oauth_token_secret=s");
		assertEquals("a+b", token.key);
		assertEquals("s", token.secret);
		assertNull(token.pin);
		assertEquals("123", new MSOAToken("oauth_token=a&oauth_verifier=123").pin);
	}
}
