/*
 * Runs JallaTixReqMessage and JallaTixResMessage runnables on their own threads against a local
 * server, and reads the outcome from the result keys StatusCode, ResponseBody and ErrorText. The
 * download tests seed the temp file first, then check three cases: a resume that sends a Range
 * header, a restart when the server answers 200, and a cut-off body that stays in the temp file
 * rather than being moved to the target.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Rule
	public TemporaryFolder mDir = new TemporaryFolder();

	private HttpServer mServer;
	private String mUrl;
	/**
	 * Range header of the last request, written on the server thread and read by the test.
	 */
	private volatile String mRange;

	@Before
	public void setUp() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			mRange = exchange.getRequestHeaders().getFirst("Range");
			byte[] body = "成功".getBytes("UTF-8");
			// "/api" answers 201 with a non-ASCII UTF-8 body, to check that status and text
			// decoding come through.
			int code = path.equals("/api") ? 201 : 200;
			if (path.equals("/rest")) {
				// "/rest" answers 206 with only the tail, as a server honouring Range would.
				body = "world".getBytes();
				code = 206;
			} else if (path.equals("/full")) {
				body = "hello world".getBytes();
			}
			// "/cut" promises more than it sends
			exchange.sendResponseHeaders(code, path.equals("/cut") ? 100 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	private static void send(JallaTixMessage msg) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The message's callback releases the latch, and send fails if that takes more than ten
		// seconds.
		msg.callback = m -> done.countDown();
		new Thread(msg.createMessageRunnable()).start();
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static JallaTixReqMessage get(String url) {
		return new JallaTixReqMessage() {
			@Override
			public HttpRequestBase createHttpRequest() {
				return new HttpGet(url);
			}
		};
	}

	@Test
	public void requestReportsStatusAndBody() throws Exception {
		JallaTixReqMessage msg = get(mUrl + "/api");
		send(msg);
		assertEquals(201, msg.result.getInt("StatusCode"));
		assertEquals("成功", msg.result.getString("ResponseBody"));
		assertFalse(msg.result.containsKey("ErrorText"));
	}

	@Test
	public void requestReportsErrorWhenNothingListens() throws Exception {
		// With the server stopped the connection fails, so there is an ErrorText and no
		// StatusCode.
		mServer.stop(0);
		JallaTixReqMessage msg = get(mUrl + "/api");
		send(msg);
		assertTrue(msg.result.containsKey("ErrorText"));
		assertFalse(msg.result.containsKey("StatusCode"));
	}

	private JallaTixResMessage download(String path, String part) throws Exception {
		JallaTixResMessage msg = new JallaTixResMessage();
		msg.sourceURL = mUrl + path;
		msg.tempURL = mDir.getRoot() + "/a.tp";
		msg.targetURL = mDir.getRoot() + "/a.apk";
		// The temp file is seeded with the part already "downloaded". An empty part leaves a
		// zero-length temp file.
		Files.write(new File(msg.tempURL).toPath(), part.getBytes());
		send(msg);
		return msg;
	}

	private String target() throws Exception {
		return new String(Files.readAllBytes(new File(mDir.getRoot(), "a.apk").toPath()));
	}

	@Test
	public void downloadResumesPartialFile() throws Exception {
		JallaTixResMessage msg = download("/rest", "hello ");
		// "hello " is 6 bytes, so the request asks for bytes=6-, and appending "world" gives the
		// whole file. The temp file is gone after the move.
		assertEquals("bytes=6-", mRange);
		assertEquals(206, msg.result.getInt("StatusCode"));
		assertEquals("hello world", target());
		assertFalse(new File(msg.tempURL).exists());
	}

	@Test
	public void downloadRestartsOn200AndKeepsCutPart() throws Exception {
		// a server that ignores Range sends the whole file: it must not be appended
		download("/full", "hello ");
		// "/full" answers 200 with the whole body, so the result must be "hello world", not the
		// seed followed by it.
		assertEquals("hello world", target());
		// a cut-off body is an error, stays in the temp file for a resume and is not moved
		new File(mDir.getRoot(), "a.apk").delete();
		// "/cut" declares 100 bytes but sends fewer, so the read comes up short.
		JallaTixResMessage msg = download("/cut", "");
		assertTrue(msg.result.containsKey("ErrorText"));
		assertFalse(new File(msg.targetURL).exists());
		assertEquals("成功", new String(Files.readAllBytes(new File(msg.tempURL).toPath()), "UTF-8"));
	}
}
