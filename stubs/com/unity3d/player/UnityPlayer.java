package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player: the real one hands each message to a game object's method. Here
 * each message is logged and kept, in order, as "OBJECT.METHOD: MESSAGE" for a caller to read.
 */
public class UnityPlayer
{
	public static Activity currentActivity;
	/**
	 * Unity's player has no such list; here every message stays until a caller clears it.
	 */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		String line = gameObject + "." + method + ": " + message;
		Log.d("UnityPlayer", line);
		messages.add(line);
	}
}
