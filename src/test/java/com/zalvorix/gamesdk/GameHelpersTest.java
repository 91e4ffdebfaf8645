/*
 * Robolectric tests of the game-side helpers Notify, Downloader, NetworkWifiSignal and
 * NetworkPhoneSignal, called through their static methods against shadow system services.
 * Notifications are checked through scheduled alarms that the test fires by hand. Downloads are
 * checked against a local HttpServer, using the messages that UnityPlayer.messages records. Signal
 * levels are checked through broadcasts and shadow telephony. Every test starts from a fresh
 * MainActivity and an emptied message list.
 */
package com.zalvorix.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.zenvitec.zhangyusdk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {
	private Activity activity;

	@Before
	public void start() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Schedules the one item, delivers its alarm and counts the notifications posted. */
	private int postedFor(String item) throws Exception {
		Notify.Init(activity, item);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Earlier calls scheduled other ids, so finding one alarm here means each Init is expected
		// to leave only the alarms of the items it was given.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// send fires the alarm's PendingIntent, and idling the main looper runs the receiver it
		// reaches.
		alarms.getScheduledAlarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The count covers all notifications posted so far, not just this call's, so the expected
		// values below climb 1, 2, 3.
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
	}

	@Test
	public void notifyPostsOnlyItemsWhoseDayTimeAndSectionHaveCome() throws Exception {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so today is 0 to 6; a Wednesday
		// gives 4 - 1 = 3.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		// Fields are key:value pairs joined by '+', and items are joined by ';'. The window runs
		// from 0-0-0 to 23-59-59 and the section from 0 to 9999999999999, wide enough that only
		// the day decides.
		String item = "+time:0-0-0+endTime:23-59-59+section:0-9999999999999+title:Daily+content:Come back";
		Notify.Init(activity, "id:1+day:" + today + item + ";id:2+day:" + today + item + ";id:131+day:" + today + item);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(3, alarms.getScheduledAlarms().size());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		// A 0-0-0 time has already passed today, so the first alarm is expected at the next
		// midnight, repeating daily.
		assertEquals(tomorrow.getTimeInMillis(), alarms.getScheduledAlarms().get(0).getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());
		// Each item's fields are expected in a preferences file named DailyNotify followed by the
		// item's id.
		assertEquals("Daily", activity.getSharedPreferences("DailyNotify2", 0).getString("title", null));
		// Ids are joined by '+'. Id 131 must survive, so an id is expected to match whole, not as
		// a prefix or part of another id.
		Notify.Clear(activity, "1+2");
		assertEquals(1, alarms.getScheduledAlarms().size());
		Notify.ClearAll(activity);
		assertEquals(0, alarms.getScheduledAlarms().size());

		// Each of these three items differs in one field and is expected to post nothing. The day
		// is tomorrow (for example 6 gives (6 + 1) % 7 = 0), the window ends at 0-0-0, or the
		// section is 1-2.
		assertEquals(0, postedFor("id:3+day:" + (today + 1) % 7 + item));
		assertEquals(0, postedFor("id:3+day:" + today + item.replace("23-59-59", "0-0-0")));
		assertEquals(0, postedFor("id:3+day:" + today + item.replace("0-9999999999999", "1-2")));
		// An item sent again without end time and section no longer has those of before.
		assertEquals(1, postedFor("id:3+day:" + today + "+time:0-0-0+content:Again"));
		assertEquals(2, postedFor("id:4+day:" + today + item));
		// The notification's id is expected to equal the item's id, 4.
		Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
		assertEquals("Daily", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
		Intent launch = shadowOf(posted.contentIntent).getSavedIntent();
		// Tapping the notification is expected to open MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// An app icon that decodes to no bitmap, an XML one such as a vector, still gives a notification.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		activity.getApplicationInfo().icon = android.R.drawable.btn_default;
		assertEquals(3, postedFor("id:5+day:" + today + item));
	}

	private static void waitForUnity(String last) throws InterruptedException {
		// Polls every 20 ms for up to 500 rounds, about 10 s, and returns without failing; the
		// assertion after it is what reports a timeout.
		for (int i = 0; i < 500 && !UnityPlayer.messages.toString().contains(last); i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void downloaderResumesFromTheLocalFile() throws Exception {
		byte[] whole = new byte[1000];
		// A fixed seed gives the same 1000 bytes on every run.
		new java.util.Random(7).nextBytes(whole);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pack.bin", exchange -> {
			// With "?whole" it is a server that ignores Range and sends no length.
			boolean plain = "whole".equals(exchange.getRequestURI().getQuery());
			String range = plain ? null : exchange.getRequestHeaders().getFirst("Range");
			// "bytes=300-" gives 300; with no Range header, the body starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			// A range starting at or past the end, as from a file already complete, gets 416 with
			// no body.
			if (from >= 1000) {
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-999/1000");
			// In HttpServer, a length of 0 means a chunked body with no stated length. A range
			// request gets 206, and a plain one gets 200.
			exchange.sendResponseHeaders(range == null ? 200 : 206, plain ? 0 : 1000 - from);
			try (OutputStream body = exchange.getResponseBody()) {
				// A client that stops reading makes this write fail; the error is swallowed so the
				// handler does not end with an exception.
				body.write(whole, from, 1000 - from);
			} catch (java.io.IOException closedByClient) {
			}
		});
		server.start();
		File local = File.createTempFile("pack", ".bin");
		// The local file holds the first 300 bytes, so the download is expected to resume at 300
		// and report progress as done+total: 300+1000, then 1000+1000.
		Files.write(local.toPath(), Arrays.copyOf(whole, 300));
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.bin";
		try {
			Downloader.Download(activity, url, local.getPath(), "Loader", "OnDownload");
			waitForUnity("complete:");
			assertEquals(Arrays.asList("Loader.OnDownload: progress:300+1000", "Loader.OnDownload: progress:1000+1000",
					"Loader.OnDownload: complete:1000+1000"), UnityPlayer.messages);
			assertTrue(Arrays.equals(whole, Files.readAllBytes(local.toPath())));

			// A complete file is reported complete; a server that ignores the range rewrites the file.
			UnityPlayer.messages.clear();
			// If the request now asks from byte 1000, this server answers 416; the expected
			// messages still end in complete, not failed.
			Downloader.Download(activity, url, local.getPath(), "Loader", "OnDownload");
			waitForUnity("complete:");
			assertEquals(Arrays.asList("Loader.OnDownload: progress:1000+1000", "Loader.OnDownload: complete:1000+1000"),
					UnityPlayer.messages);
			Files.write(local.toPath(), Arrays.copyOf(whole, 300));
			UnityPlayer.messages.clear();
			// ?whole answers 200 from byte 0 with no length. Appending to the 300 old bytes would
			// give 1300, so the file must instead end up equal to the 1000 bytes.
			Downloader.Download(activity, url + "?whole", local.getPath(), "Loader", "OnDownload");
			waitForUnity("complete:");
			assertTrue(Arrays.equals(whole, Files.readAllBytes(local.toPath())));
		} finally {
			server.stop(0);
		}

		UnityPlayer.messages.clear();
		// The server is stopped, so the connection fails and the last message is expected to start
		// with failed:.
		Downloader.Download(activity, url, local.getPath(), "Loader", "OnDownload");
		waitForUnity("failed:");
		String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertTrue(last, last.startsWith("Loader.OnDownload: failed:"));
	}

	@Test
	public void signalsFollowTheirBroadcasts() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// -50 dBm is a strong reading, expected back as the string 4.
		shadowOf(info).setRssi(-50);
		shadowOf(wifi).setConnectionInfo(info);
		NetworkWifiSignal.Regist(activity);
		// Regist has registered a receiver; idling the main looper lets this broadcast reach it.
		activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4", NetworkWifiSignal.GetWifiSignal());
		NetworkWifiSignal.Unregist(activity);
		// After Unregist, a much weaker reading must leave the stored value at 4.
		shadowOf(info).setRssi(-100);
		activity.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4", NetworkWifiSignal.GetWifiSignal());

		// Nothing has been received before Regist, so the value is still null.
		assertNull(NetworkPhoneSignal.GetPhoneSignal());
		NetworkPhoneSignal.Regist(activity);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The expected 20 equals (-73 + 113) / 2, the GSM ASU for -73 dBm.
		shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
		// Idling delivers the signal change to the registered listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20", NetworkPhoneSignal.GetPhoneSignal());
	}
}
