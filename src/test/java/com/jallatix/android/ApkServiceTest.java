/*
 * Tests JallaTixApkService under Robolectric against a local HTTP server whose handler picks the
 * reply by request path. Three routes are covered: enqueueing on the DownloadManager under a free
 * file name, checking a finished DownloadManager id, and the SDK 8 route, where a task downloads
 * the file itself and then starts the service again. finished() captures that follow-up intent,
 * and start() feeds it back so the service can post its final notification. The service keeps task
 * state in static fields, and the tests fake Build.VERSION.SDK_INT, so tearDown puts all of these
 * back to keep one test from leaking into the next.
 */
package com.jallatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.StatusBarNotification;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApkServiceTest {

	/**
	 * Content text the service's notification shows once a download has finished, checked on both
	 * the DownloadManager route and the SDK 8 route.
	 */
	private static final String DONE = "下载完成。点击进行安装";

	private HttpServer mServer;
	private String mUrl;
	private Application mApp;
	private NotificationManager mNotes;
	private File mDownloads;
	/**
	 * The real SDK level, captured at construction, because downloadOld overwrites the static
	 * field for the rest of the test.
	 */
	private final int mSdk = Build.VERSION.SDK_INT;
	/**
	 * Holds the "/slow" reply after its first four bytes until a test or tearDown counts it down.
	 */
	private final CountDownLatch mGo = new CountDownLatch(1);
	/**
	 * Counts "/flaky" requests, so only the first one, where getAndIncrement returns 0, fails.
	 */
	private final AtomicInteger mFlaky = new AtomicInteger();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 asks for the default.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// "/missing" fails, "/flaky" fails once, "/slow" waits for mGo halfway
			if (path.equals("/missing") || path.equals("/flaky") && mFlaky.getAndIncrement() == 0) {
				// A length of -1 sends headers with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				// "/slow" declares 8 bytes but writes only 4 before waiting, so the client sees a
				// partial body and keeps reading until mGo is released.
				exchange.sendResponseHeaders(200, path.equals("/slow") ? 8 : 4);
				OutputStream out = exchange.getResponseBody();
				out.write("APK!".getBytes());
				out.flush();
				if (path.equals("/slow")) {
					try {
						mGo.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
					out.write("APK!".getBytes());
				}
			}
			exchange.close();
		});
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
		mApp = RuntimeEnvironment.getApplication();
		// Sets the static application context before any service is built.
		JallaTixAppInfo.sAppContext = mApp;
		mNotes = mApp.getSystemService(NotificationManager.class);
		// Downloads folder on external storage, where the tests create clashing names and look for
		// finished files.
		mDownloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
	}

	@After
	public void tearDown() {
		// Releases any handler thread still blocked on mGo so it can finish before the server
		// stops.
		mGo.countDown();
		mServer.stop(0);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", mSdk);
		((Map<?, ?>) ReflectionHelpers.getStaticField(JallaTixApkService.class, "downloadTasks")).clear();
		((Collection<?>) ReflectionHelpers.getStaticField(JallaTixApkService.class, "pendingTasks")).clear();
		// Together with the two clears above, this empties the service's static task map, pending
		// queue and active runnable, which would otherwise outlive one test in the same JVM.
		ReflectionHelpers.setStaticField(JallaTixApkService.class, "activeRunnable", null);
	}

	private static Intent intent(Bundle data) {
		// The download request bundle travels under the "ExtraData" extra, and assertOwnIntents
		// reads the notification intents back under the same key.
		return new Intent().putExtra("ExtraData", data);
	}

	private static void start(Intent intent) {
		// Each call builds a new service instance and runs onCreate and onStartCommand
		// synchronously, while the static task state is shared across instances.
		Robolectric.buildService(JallaTixApkService.class, intent).create().startCommand(0, 0);
	}

	/**
	 * Action 0 with "name" and "lpg" is a download request. Only the file name counts:
	 * enqueuesUnderFreeName passes a full path and the file still lands in Downloads.
	 */
	private void download(String name, String path) {
		Bundle data = new Bundle();
		data.putInt("action", 0);
		data.putString("name", name);
		data.putString("lpg", mUrl + path);
		start(intent(data));
	}

	private void downloadOld(String name, String path) {
		// DownloadManager first appeared in API 9, so level 8 sends the request down the service's
		// own download route.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		download(name, path);
	}

	// the intent ApkDownloadTask starts the service with when it ends
	private Intent finished() throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds. getNextStartedService removes the
		// intent it returns, so repeated calls yield successive intents.
		for (int i = 0; i < 200; i++) {
			Intent intent = shadowOf(mApp).getNextStartedService();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the download did not end");
	}

	private Notification only() {
		assertEquals(1, shadowOf(mNotes).getAllNotifications().size());
		return shadowOf(mNotes).getAllNotifications().get(0);
	}

	@Test
	public void enqueuesUnderFreeName() throws Exception {
		// With app.apk and app(1).apk already present, the service must pick app(2).apk, with the
		// number placed before the extension.
		mDownloads.mkdirs();
		new File(mDownloads, "app.apk").createNewFile();
		new File(mDownloads, "app(1).apk").createNewFile();
		download("/sdcard/x/app.apk", "/app.apk");
		Cursor c = mApp.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		// "uri" and "local_uri" are the values of DownloadManager.COLUMN_URI and COLUMN_LOCAL_URI.
		assertEquals(mUrl + "/app.apk", c.getString(c.getColumnIndex("uri")));
		assertTrue(c.getString(c.getColumnIndex("local_uri")).endsWith("/Download/app(2).apk"));
		// a name without an extension gets the number at its end
		new File(mDownloads, "app").createNewFile();
		download("app", "/app");
		c = mApp.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
		// The second query returns both requests, and moveToNext reaches the one just added.
		assertTrue(c.moveToFirst() && c.moveToNext());
		assertTrue(c.getString(c.getColumnIndex("local_uri")).endsWith("/Download/app(1)"));
	}

	// the system restarts the sticky service with no intent
	@Test
	public void restartWithoutIntent() {
		// Passes a null intent with start id 1. The test only checks that no notification appears
		// and that nothing throws.
		Robolectric.buildService(JallaTixApkService.class).create().get().onStartCommand(null, 0, 1);
		assertEquals(0, shadowOf(mNotes).getAllNotifications().size());
	}

	@Test
	public void successfulDownloadOffersInstall() throws Exception {
		DownloadManager dm = mApp.getSystemService(DownloadManager.class);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl + "/app.apk"))
				.setTitle("app.apk").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app.apk");
		Bundle data = new Bundle();
		// Action 4 with "did" asks the service to check a DownloadManager id. While the request is
		// still pending the first start posts nothing; once it is marked successful, the second
		// start posts the install notification.
		data.putInt("action", 4);
		data.putLong("did", dm.enqueue(request));
		start(intent(data));
		assertEquals(0, shadowOf(mNotes).getAllNotifications().size());
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		start(intent(data));
		Notification n = only();
		assertEquals(DONE, shadowOf(n).getContentText());
		Intent install = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent views the same URI the request was set to download to.
		assertEquals(shadowOf(request).getDestination(), install.getData());
	}

	@Test
	public void oldDeviceDownloadCompletes() throws Exception {
		downloadOld("app.apk", "/app.apk");
		start(finished());
		assertEquals(DONE, shadowOf(only()).getContentText());
		// The server writes exactly "APK!", so the saved file must hold those four bytes.
		assertEquals("APK!", new String(Files.readAllBytes(new File(mDownloads, "app.apk").toPath())));
	}

	@Test
	public void oldDeviceFailureOffersRetry() throws Exception {
		// The first "/flaky" request gets a 404, giving the failure text. Firing the
		// notification's saved intent starts the download again, and the second request succeeds.
		downloadOld("app.apk", "/flaky");
		start(finished());
		Notification n = only();
		assertEquals("下载失败，点击重试", shadowOf(n).getContentText());
		start(shadowOf(n.contentIntent).getSavedIntent());
		start(finished());
		assertEquals(DONE, shadowOf(only()).getContentText());
	}

	@Test
	public void oldDeviceCancel() throws Exception {
		downloadOld("app.apk", "/slow");
		File temp = new File(mDownloads, "app.apk.tp");
		// Waits up to about ten seconds for the temp file to get the first four bytes, while the
		// server holds back the rest.
		for (int i = 0; i < 200 && temp.length() == 0; i++) {
			Thread.sleep(50);
		}
		// Firing the notification's intent mid-download must cancel it: the notification goes away
		// and the temp file is deleted.
		start(shadowOf(only().contentIntent).getSavedIntent());
		assertEquals(0, shadowOf(mNotes).getAllNotifications().size());
		assertFalse(temp.exists());
		mGo.countDown();
		// After the server is released, the cancelled task must send no result intent and must not
		// leave a finished file.
		Thread.sleep(500);
		assertNull(shadowOf(mApp).getNextStartedService());
		assertFalse(new File(mDownloads, "app.apk").exists());
	}

	// each notification's intent names its own download, not the last one queued
	@Test
	public void queuedDownloadsKeepTheirOwnIntents() throws Exception {
		// SDK_INT stays at 8 until tearDown, so both requests take the service's own route, and
		// both fail on "/missing".
		downloadOld("a.apk", "/missing");
		download("b.apk", "/missing");
		assertOwnIntents();
		// Two finished() calls take the two result intents, one per task, before the intents are
		// checked again.
		start(finished());
		start(finished());
		assertOwnIntents();
	}

	private void assertOwnIntents() {
		StatusBarNotification[] all = mNotes.getActiveNotifications();
		assertEquals(2, all.length);
		for (StatusBarNotification s : all) {
			Intent intent = shadowOf(s.getNotification().contentIntent).getSavedIntent();
			String did = intent.getBundleExtra("ExtraData").getString("did");
			// A notification's id must equal the hash of the UUID in its own intent's "did", tying
			// each notification to its own task.
			assertEquals(s.getId(), UUID.fromString(did).hashCode());
		}
	}
}
