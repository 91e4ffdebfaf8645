/*
 * Reads the call file and runs its lines in order, choosing by the first field what to invoke
 * through reflection. After each line the main looper is run, and any messages to Unity or toasts
 * not yet printed are written to standard output. Two counters remember how far printing has got,
 * so nothing is printed twice.
 */
package com.zenvitec.zhangyusdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Does Unity's part: starts MainActivity, then runs the calls in the file that -Dunity.calls names,
 * one a line, fields separated by tabs: "METHOD	ARG" calls that method of
 * UnityPlayer.currentActivity, "CLASS.METHOD	ARG..." a method of a com.zalvorix.gamesdk class,
 * "wait	MS" lets the app run. Prints each message sent to Unity and each toast.
 * mvn -q test -Dtest=UnityHostExample -Dunity.calls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	/**
	 * Index of the first message in UnityPlayer.messages not yet printed.
	 */
	private int printedMessages;
	/**
	 * Number of toasts already accounted for.
	 */
	private int printedToasts;

	@Test
	public void run() throws Exception
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity activity = UnityPlayer.currentActivity;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls"))))
		{
			String[] fields = line.split("\t");
			// An empty first field, a blank line or a line that starts with a tab, skips the line.
			if (fields[0].isEmpty())
			{
				continue;
			}
			if (fields[0].equals("wait"))
			{
				// Keeps printing every 10 ms until the wait ends, so output appears while the
				// app's other threads work.
				long end = System.currentTimeMillis() + Long.parseLong(fields[1]);
				while (System.currentTimeMillis() < end)
				{
					printNews();
					Thread.sleep(10);
				}
			}
			else if (fields[0].contains("."))
			{
				// "TestAction.AddTestOption" gives the class com.zalvorix.gamesdk.TestAction and
				// the method AddTestOption.
				String[] name = fields[0].split("\\.");
				Class<?> type = Class.forName("com.zalvorix.gamesdk." + name[0]);
				// The first public method with a matching name is used, whatever its parameters.
				for (Method method : type.getMethods())
				{
					if (method.getName().equals(name[1]))
					{
						// An instance method is called on the object that the class's static
						// GetInstance returns.
						Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("GetInstance").invoke(null);
						method.invoke(target, arguments(method.getParameterTypes(), fields, activity));
						break;
					}
				}
			}
			else if (fields.length > 1)
			{
				// Only the second field is passed; any further fields are ignored.
				activity.getClass().getMethod(fields[0], String.class).invoke(activity, fields[1]);
			}
			else
			{
				activity.getClass().getMethod(fields[0]).invoke(activity);
			}
			printNews();
		}
	}

	/**
	 * Fills the parameters in order. A Context parameter gets the activity and uses no field. int
	 * and float take the next field and need it to be present. Any other parameter takes the next
	 * field, or "" once the fields run out. For example, (Context, int, String) with fields
	 * ["X.M", "5"] gives [activity, 5, ""].
	 */
	private static Object[] arguments(Class<?>[] types, String[] fields, Activity activity)
	{
		Object[] args = new Object[types.length];
		int next = 1;
		for (int i = 0; i < types.length; i++)
		{
			if (Context.class.isAssignableFrom(types[i]))
			{
				args[i] = activity;
			}
			else if (types[i] == int.class)
			{
				args[i] = Integer.parseInt(fields[next++]);
			}
			else if (types[i] == float.class)
			{
				args[i] = Float.parseFloat(fields[next++]);
			}
			else
			{
				args[i] = fields.length > next ? fields[next++] : "";
			}
		}
		return args;
	}

	/**
	 * Idling first runs work posted to the UI thread, so messages and toasts it causes are printed
	 * now. When several toasts appeared since the last check, only the latest one's text is
	 * printed.
	 */
	private void printNews()
	{
		shadowOf(Looper.getMainLooper()).idle();
		while (printedMessages < UnityPlayer.messages.size())
		{
			System.out.println(UnityPlayer.messages.get(printedMessages++));
		}
		if (printedToasts < ShadowToast.shownToastCount())
		{
			printedToasts = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
