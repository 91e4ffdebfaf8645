package com.zenvitec.zhangyusdk;

import static org.junit.Assert.assertEquals;

import com.quicksdk.Sdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;

	@Before
	public void start()
	{
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void assertUnityGot(String... messages)
	{
		assertEquals(Arrays.asList(messages), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	@Test
	public void startHoldsTheInitResultUntilTheGameObjectIsBound()
	{
		assertUnityGot();
		activity.setUnityGameObjectName("GameRoot");
		assertUnityGot("GameRoot.OnMsg: OnInitSuccess;");
		activity.setUnityGameObjectName("GameRoot");
		assertUnityGot();
	}

	@Test
	public void initFailureReachesUnity()
	{
		// The stand-in's answer to an empty product code, before and after the game object is bound.
		Sdk.getInstance().init(activity, "", "");
		activity.setUnityGameObjectName("GameRoot");
		assertUnityGot("GameRoot.OnMsg: OnInitFailed;{\"msg\":\"\"}");
		Sdk.getInstance().init(activity, "10001", "");
		assertUnityGot("GameRoot.OnMsg: OnInitFailed;");
	}
}
