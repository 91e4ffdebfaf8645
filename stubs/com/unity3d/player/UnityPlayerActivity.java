package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's player activity: the real one hosts the game's player. Here it only makes
 * itself the activity that Unity scripts reach through UnityPlayer.currentActivity.
 */
public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Unlike Unity's activity, this builds no player view.
		UnityPlayer.currentActivity = this;
	}
}
