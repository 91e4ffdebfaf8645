package com.zenvitec.zhangyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static final String ROLE = "{serverId:'s1',serverName:'One',roleId:'r9',roleName:'Ann',roleLevel:'12',"
			+ "vipLevel:'3',society:'Oak'}";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start()
	{
		UnityPlayer.messages.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void bind()
	{
		activity.setUnityGameObjectName("GameRoot");
		UnityPlayer.messages.clear();
	}

	private static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	private static JSONObject loginResult(String message) throws Exception
	{
		assertTrue(message, message.startsWith("GameRoot.OnMsg: OnLoginSuccess;"));
		return new JSONObject(message.substring("GameRoot.OnMsg: OnLoginSuccess;".length()));
	}

	private void assertUnityGot(String... messages)
	{
		assertEquals(Arrays.asList(messages), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	@Test
	public void startHoldsTheInitResultUntilTheGameObjectIsBound()
	{
		activity.callUnityFunc("OnLoginFailed", "cancel");
		assertUnityGot();
		List<String> dropped = logs("unity.support");
		assertEquals("gameObject is null, please set gameObject first>OnLoginFailed_cancel", dropped.get(dropped.size() - 1));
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

	@Test
	public void loginReportsTheChannelAccount() throws Exception
	{
		bind();
		activity.doLogin("{}");
		JSONObject result = loginResult(UnityPlayer.messages.get(0));
		assertTrue(result.getString("uid").matches("guest\\d+"));
		assertFalse(result.getString("token").isEmpty());
		assertEquals(String.valueOf(Extend.CHANNEL_TYPE), result.getString("sdk"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		UnityPlayer.messages.clear();

		QuickSDK.getInstance().getLoginNotifier().onCancel();
		QuickSDK.getInstance().getLoginNotifier().onFailed("no network", "");
		assertUnityGot("GameRoot.OnMsg: OnLoginFailed;cancel", "GameRoot.OnMsg: OnLoginFailed;login failed");
	}

	@Test
	public void switchAccountSignsOutAndInAgain() throws Exception
	{
		bind();
		activity.doLogin("{}");
		String firstUid = loginResult(UnityPlayer.messages.get(0)).getString("uid");
		UnityPlayer.messages.clear();

		activity.doSwitchAccount();
		assertEquals("GameRoot.OnMsg: doSwitch;", UnityPlayer.messages.get(0));
		assertFalse(firstUid.equals(loginResult(UnityPlayer.messages.get(1)).getString("uid")));
		assertEquals(2, UnityPlayer.messages.size());
		assertEquals("切换账号成功！", ShadowToast.getTextOfLatestToast());
		UnityPlayer.messages.clear();

		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
		assertUnityGot("GameRoot.OnMsg: doSwitch;");
	}

	@Test
	public void payHandsTheOrderToTheChannel()
	{
		bind();
		String order = "{orderId:'o-7',serverId:'s1',roleId:'r9',roleLevel:'12',roleName:'Ann',exchangeRate:'10',"
				+ "roleBalance:'50',party:'Oak',roleVip:'3',money:'6.5',productId:'p1'";
		activity.doPay(order + ",productName:'Gems'}");
		OrderInfo sent = Payment.getInstance().getOrderInfo();
		assertEquals("o-7", sent.getCpOrderID());
		assertEquals("p1", sent.getGoodsID());
		assertEquals("Gems", sent.getGoodsName());
		assertEquals(1, sent.getCount());
		assertEquals(6.5, sent.getAmount(), 0);
		GameRoleInfo role = Payment.getInstance().getRoleInfo();
		assertEquals(Arrays.asList("s1", "r9", "Ann", "12", "3", "Oak"), Arrays.asList(role.getServerID(),
				role.getGameRoleID(), role.getGameRoleName(), role.getGameUserLevel(), role.getVipLevel(), role.getPartyName()));
		assertEquals("支付失败！", logs("ZhangYu_MainActivity").get(logs("ZhangYu_MainActivity").size() - 1));

		// Optional keys left out take their defaults.
		Payment.getInstance().setPaid(true);
		try
		{
			activity.doPay(order + "}");
		}
		finally
		{
			Payment.getInstance().setPaid(false);
		}
		assertEquals("", Payment.getInstance().getOrderInfo().getGoodsName());
		QuickSDK.getInstance().getPayNotifier().onCancel("o-7");
		List<String> logs = logs("ZhangYu_MainActivity");
		assertEquals(Arrays.asList("支付成功", "取消支付！"), logs.subList(logs.size() - 2, logs.size()));
		assertUnityGot();
	}

	@Test
	public void roleDataReachesTheChannel()
	{
		activity.doRecordCreateRole(ROLE);
		GameRoleInfo role = User.getInstance().getRoleInfo();
		assertEquals(Arrays.asList("s1", "r9", "Ann", "12", "3", "Oak"), Arrays.asList(role.getServerID(),
				role.getGameRoleID(), role.getGameRoleName(), role.getGameUserLevel(), role.getVipLevel(), role.getPartyName()));
		assertTrue(User.getInstance().isCreateRole());
		activity.doRecordEnterGame(ROLE);
		assertFalse(User.getInstance().isCreateRole());
		activity.doRecordLevelUp(ROLE.replace("'12'", "'13'"));
		assertFalse(User.getInstance().isCreateRole());
		assertEquals("13", User.getInstance().getRoleInfo().getGameUserLevel());
		List<String> logs = logs("ZhangYu_MainActivity");
		assertEquals(Arrays.asList("记录成功 create role", "记录成功 enter game", "记录成功 level up"),
				logs.subList(logs.size() - 3, logs.size()));
	}

	@Test
	public void backAsksBeforeTheGameExits()
	{
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		QuickSDK.getInstance().getExitNotifier().onFailed("busy", "");
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheChannel()
	{
		ShadowLog.clear();
		controller.pause().stop().restart().resume().newIntent(new Intent("again"));
		activity.onActivityResult(1, 2, null);
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onActivityResult 1 2",
				"onPause", "onStop", "onDestroy"), logs("QuickSDK"));
	}
}
