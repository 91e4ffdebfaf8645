/*
 * Runs TestAction the way the game does: setup and touches come from a background thread, and the
 * overlay is built on the UI thread. It reads what TestAction sent to Unity from the list the
 * UnityPlayer class keeps. It reads the overlay by drawing it onto a Canvas that records circles.
 * The test expects a touch with a path to send a check message, repeat it, and draw nothing until
 * CheckSuccess gets the id from that message. A touch with an empty path must be drawn at once and
 * send nothing.
 */
package com.zalvorix.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenvitec.zhangyusdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActionTest {
	/** Draws the marker view and returns the centre of its circle, or null when none is drawn. */
	private static String marker(TestAction.PosView view) {
		// Records the centre of each circle drawn, but only the first one is returned.
		final List<String> circles = new ArrayList<String>();
		// The overriding Canvas records each circle instead of painting it, so the view's drawing
		// code can be inspected without a bitmap.
		view.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles.add(cx + "," + cy);
			}
		});
		return circles.isEmpty() ? null : circles.get(0);
	}

	/**
	 * Polls up to 250 times at 20 ms, about five seconds. It then returns whatever marker() gives,
	 * so a marker that never appears shows up as null in the assertion instead of as a hang.
	 */
	private static String waitForMarker(TestAction.PosView view) throws InterruptedException {
		for (int i = 0; i < 250 && marker(view) == null; i++) {
			Thread.sleep(20);
		}
		return marker(view);
	}

	@Test
	public void touchWaitsForUnityToConfirmItsCheck() throws Exception {
		UnityPlayer.messages.clear();
		// setup() takes the activity through create, start and resume, so its content view exists
		// before the overlay is added to it.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The game's thread sets up and queues a touch before the UI thread has made the overlay.
		Thread game = new Thread(() -> TestAction.GetInstance().Init(activity));
		// join makes sure Init has returned on the game thread before the touch is queued from the
		// test thread.
		game.start();
		game.join();
		TestAction.GetInstance().AddTestOption(MotionEvent.ACTION_DOWN, "Canvas/Start", 20, 0, 10f, 20f);
		// The pause gives other threads time to post their work, and idle() then runs everything
		// queued on the main looper, including adding the overlay.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The overlay is expected to be the last child added to the content view.
		TestAction.PosView view = (TestAction.PosView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(content.getWidth(), view.getWidth());

		// Blocks until at least three messages have reached Unity: the check and its repeats.
		while (UnityPlayer.messages.size() < 3) {
			Thread.sleep(10);
		}
		String check = UnityPlayer.messages.get(0);
		// The check names the path and ends in "+" and a number, for example
		// "[TestAction].CheckAction: Canvas/Start+17".
		assertTrue(check, check.matches("\\[TestAction\\]\\.CheckAction: Canvas/Start\\+\\d+"));
		// The third message equals the first, so the same check is sent again while it is
		// unconfirmed.
		assertEquals(check, UnityPlayer.messages.get(2));
		// Nothing is drawn while the check is still waiting.
		assertEquals(null, marker(view));

		// The id is the text after '+': "Canvas/Start+17" gives 17.
		TestAction.GetInstance().CheckSuccess(Integer.parseInt(check.substring(check.indexOf('+') + 1)));
		assertEquals("10.0,20.0", waitForMarker(view));

		// With no path the touch is not checked first.
		Thread.sleep(1600);
		// Cleared so the final assertion counts only what the second touch sends.
		UnityPlayer.messages.clear();
		TestAction.GetInstance().AddTestOption(MotionEvent.ACTION_UP, "", 0, 0, 30f, 40f);
		assertEquals("30.0,40.0", waitForMarker(view));
		assertEquals(0, UnityPlayer.messages.size());
	}
}
