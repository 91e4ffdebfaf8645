/*
 * Checks the whole crash path under Robolectric. MainActivity's setup must install CrashHandler. A
 * throw on a plain thread must then lead to one JSON POST at the configured crashLogUrl, followed
 * by System.exit. A security manager refuses that exit so the JVM keeps running, and the test
 * waits for the report thread before inspecting what the server received.
 */
package com.landeza.integrate.zylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landeza.integrate.bean.SDKConfigData;
import com.sun.net.httpserver.HttpServer;
import com.zenvitec.zhangyusdk.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private final CountDownLatch exitAsked = new CountDownLatch(1);
	private Thread.UncaughtExceptionHandler hostHandler;
	private URL crashLog;
	/**
	 * Set on the thread that asked for exit and read by the test thread, which joins it.
	 */
	private volatile Thread crashTask;

	/** Keeps the JVM alive: System.exit is refused and only counted. */
	private class ExitRefused extends SecurityManager {
		/**
		 * Left empty so every permission other than exit passes, and installing this manager
		 * restricts nothing else.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The refusal is itself uncaught on the crash thread: keep it from a second report.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
			crashTask = Thread.currentThread();
			exitAsked.countDown();
			throw new SecurityException("exit refused in this test");
		}
	}

	@Before
	@SuppressWarnings("removal")
	public void start() throws Exception {
		// Saved before the activity starts, because setup replaces the default handler; restore
		// puts it back.
		hostHandler = Thread.getDefaultUncaughtExceptionHandler();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The test server binds to the host, port and path that the app's config names, so the
		// report reaches it unchanged.
		crashLog = new URL(new SDKConfigData(activity).getValue("crashLogUrl"));
		System.setSecurityManager(new ExitRefused());
	}

	@After
	@SuppressWarnings("removal")
	public void restore() {
		System.setSecurityManager(null);
		Thread.setDefaultUncaughtExceptionHandler(hostHandler);
	}

	private void crashOnAThreadOfTheGame() throws InterruptedException {
		new Thread(() -> {
			throw new IllegalStateException("game fault");
		}).start();
		// Waits up to 20 s for the exit request, then up to 5 s for that thread to stop, so
		// nothing from one test runs into the next.
		assertTrue(exitAsked.await(20, TimeUnit.SECONDS));
		crashTask.join(5000);
	}

	@Test
	public void crashIsPostedToTheRemoteLogThenTheProcessEnds() throws Exception {
		BlockingQueue<String> posts = new ArrayBlockingQueue<String>(4);
		HttpServer server = HttpServer.create(new InetSocketAddress(crashLog.getHost(), crashLog.getPort()), 0);
		server.createContext(crashLog.getPath(), exchange -> {
			posts.add(exchange.getRequestMethod() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			crashOnAThreadOfTheGame();
		} finally {
			server.stop(0);
		}
		String post = posts.poll(1, TimeUnit.SECONDS);
		// The prefix check depends on the JSON keys coming out in the order that ULog.toJSON puts
		// them.
		assertTrue(post, post.startsWith("POST {\"level\":\"ERROR\",\"tag\":\"Crash\",\"msg\":\"Application Crashed!!!\""));
		assertTrue(post, post.contains("java.lang.IllegalStateException: game fault"));
		// The queue must be empty after one poll: exactly one POST per crash.
		assertEquals(0, posts.size());
	}

	@Test
	public void processEndsWhenTheRemoteLogIsDown() throws Exception {
		// With no server at crashLogUrl, the report cannot be delivered, yet the exit is still
		// expected within the 20 s wait.
		crashOnAThreadOfTheGame();
	}
}
