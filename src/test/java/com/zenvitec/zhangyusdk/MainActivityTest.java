/*
 * Tests MainActivity, which carries calls between the Unity game and the channel SDK, against the
 * QuickSDK and UnityPlayer classes under stubs. Each test builds a fresh activity and calls its
 * methods with JSON strings, as Unity would. It then checks what reached Unity in
 * UnityPlayer.messages, what Payment and User recorded, the latest toast, and log lines by tag.
 * Answers that the channel would give later are played by calling the notifiers MainActivity
 * registered with QuickSDK directly. Because setup also logs, log checks look only at the newest
 * entries.
 */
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

import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.sdk.QUICKSDK;
import com.landeza.integrate.util.RSAUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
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

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * The role in the relaxed single-quoted JSON that org.json accepts. Its values are the ones
	 * assertRoleSent expects; serverName is not checked.
	 */
	private static final String ROLE = "{serverId:'s1',serverName:'One',roleId:'r9',roleName:'Ann',roleLevel:'12',"
			+ "vipLevel:'3',society:'Oak'}";
	/** The private key that matches the public key in RSAUtils, PKCS#8 in Base64. */
	private static final String SERVER_KEY = "MIIEvpNAPMTBSlbrmnsL7d1ICKANKJIEGFkivxLoUrBSDgGYOMGnNS4qidfFp2PrbOJtdzgbraHvVi7xtm+qEfbSICOm3JaBJmE+"
			+ "nX1b0N7DAmjHJs9NtCPs7+LHZIEGcRTNUAuRerPO2jKh4dynz5kxW7L9qsTOyU7hZo5qUwaQWeXvNoM+gkTDLzHuT/R/hOUEvWQ8"
			+ "TuoPjVE/f5DbuQ01TeJSH1F1DZXDGZkJvKEjzkn4/x1GdjoRUTqIcjK2DU5PJCCMKiSEftJFfhjYwtMtqFPPldwTa274oGiicQ24"
			+ "2cs7yOCbohi4A2Mmkj+z7mV0zrCe29O7sML9ot/f5gasLIyuzHRTk0lXQ/txPkI+h/gve/ALNXRoDXQaY7VOnLAAivXVRjLRMDRP"
			+ "ggEAOLMz4p9tMtuDnGyjAlm1ZNWIP1i3m80qfdPg+n4Zxbacu5H7SFslyyxCv/Cb33KF1Ct3pMzEID9D50xWuH2+kO14hUJN4bv9"
			+ "XH6ppyYAPm1Ed8phqOwHY31utDPApVTniVRw468VYJ+Q1k09K/064nItAik5kB0WVupe6YMtXtgHT/z816KzVhs1zqQ4mbMLsOeA"
			+ "/Jb5PvfmRp/TIKE6lpQkiyIFTptmAwMAgLhTUzw4nMpDe3VbaZYBmRUvFTsTinuiAPFxWpUyfaUKlEXvMIi2JlnnGZZDajJm1sXU"
			+ "7wb/QB/XaFl9xyUec4dqXu5U6VWqvaHaOUfCWazqmWlfJVSAgZRXfZM4Wt+DaZak05Rw1XIJFPp/MHqcXCg1Nvf0heczMQ8FLDb5"
			+ "b4VyzeXFt2stDrKWbowT1OWDS97snOSk9AhmMhJkEgvOCN0zmRjGA0rTeu5MQy5797FG3n8L4XEfjQzO29RHinqg1ZmEe7FP8/tR"
			+ "KlPQZKT+7G/RRZ+se9j4djULyRTTG5b8szBlqnDp7vkNrE2fiUYaMYo2jJAM/xFGXj2t8/InrvvUILGIrTMDXsiRxGj9pqIOwqqf"
			+ "pktYWX1htOy5KHPPn+sqe1MBk7UeP495BhPdBp7hzDU+NIlaayz/VJB00fTIINLtqEAv+KL50nDzGIibV4CaFcIYoL7J2mH8vTSG"
			+ "gG3kkci87z0jc7GfoozEyNxUvUaH9LvkFCtUfruIOT5zqCFLjx5lHD1nVgAFfquz9lE2HK0KE09CL777D467R46XkS1eq0V/XK5y"
			+ "t50kICe+F5yXzg+1eIF4GiFRF2mIEwV+qJATAdYIhTDMvQ72/3m9VMa27O8Q802WmtAkvNXiXlEIDM3YH0mk+FZovnYdVWl6E/Ln"
			+ "zx22QjjMXd8rO1Vy02rcLABc+VlllUUAJ8Q7P0Tww7AeM63zaz1aFOi2zyceNHkVqzASeZEG0DJnDwzvNDetblxdhhqGtG3Gp70R"
			+ "L9qO5GBWxo6O+Nm2/dciDWZK4kmDwmQRmqCah7FVY7fBrHaUUzHWLCnHLurbtihkmFy9cNdhNEAjPlnBUP6wrimkSxC32VFflFAI"
			+ "/ddaLdycStguF6rrs7rPQl25qDrFqXOulezlonp9tLvfZtmmN02qXURAYEuIJ2FLdRG9pPGvX8A8JGgpFXKYWn7Ndg4E9B5p03W7"
			+ "+tjG+vAQ9Ff02D4VJue2KvEc";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start()
	{
		UnityPlayer.messages.clear();
		// Every test starts from a new, resumed activity and an empty message list, so messages
		// from one test never reach the next.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Binds the game object "GameRoot", then throws away the init result that binding releases.
	 * Afterwards the list holds only what the test itself causes.
	 */
	private void bind()
	{
		activity.setUnityGameObjectName("GameRoot");
		UnityPlayer.messages.clear();
	}

	/**
	 * Returns the messages logged under one tag, oldest first.
	 */
	private static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	/** The role of ROLE (and of the order in the pay test) as the channel received it. */
	private static void assertRoleSent(GameRoleInfo role)
	{
		assertEquals(Arrays.asList("s1", "r9", "Ann", "12", "3", "Oak"), Arrays.asList(role.getServerID(),
				role.getGameRoleID(), role.getGameRoleName(), role.getGameUserLevel(), role.getVipLevel(), role.getPartyName()));
	}

	/**
	 * Checks the login prefix and parses the JSON after the ';'. For example "GameRoot.OnMsg:
	 * OnLoginSuccess;{\"uid\":\"guest1\"}" gives an object whose uid is guest1.
	 */
	private static JSONObject loginResult(String message) throws Exception
	{
		assertTrue(message, message.startsWith("GameRoot.OnMsg: OnLoginSuccess;"));
		return new JSONObject(message.substring("GameRoot.OnMsg: OnLoginSuccess;".length()));
	}

	/**
	 * Compares the whole list in order, so calling it with no arguments asserts that nothing was
	 * sent. Clearing afterwards lets the next call see only new messages.
	 */
	private void assertUnityGot(String... messages)
	{
		assertEquals(Arrays.asList(messages), UnityPlayer.messages);
		UnityPlayer.messages.clear();
	}

	@Test
	public void startHoldsTheInitResultUntilTheGameObjectIsBound()
	{
		// No game object is bound yet, so the message is not sent. It is logged as
		// "...>METHOD_ARG" and not kept for later.
		activity.callUnityFunc("OnLoginFailed", "cancel");
		assertUnityGot();
		List<String> dropped = logs("unity.support");
		assertEquals("gameObject is null, please set gameObject first>OnLoginFailed_cancel", dropped.get(dropped.size() - 1));
		// Binding delivers the init success held since startup, exactly once: the second binding
		// below sends nothing.
		activity.setUnityGameObjectName("GameRoot");
		assertUnityGot("GameRoot.OnMsg: OnInitSuccess;");
		activity.setUnityGameObjectName("GameRoot");
		assertUnityGot();
	}

	@Test
	public void initFailureReachesUnity()
	{
		// A config without product code and key fails the channel's init, before and after the game
		// object is bound.
		SDKConfigData empty = new SDKConfigData(activity)
		{
			@Override
			public String getValue(String key)
			{
				return null;
			}
		};
		QUICKSDK.getInstance().initSDK(activity, empty);
		activity.setUnityGameObjectName("GameRoot");
		// A failure held from before binding arrives with {"msg":""}. Once bound, the next failure
		// is sent at once with an empty payload.
		assertUnityGot("GameRoot.OnMsg: OnInitFailed;{\"msg\":\"\"}");
		QUICKSDK.getInstance().initSDK(activity, empty);
		assertUnityGot("GameRoot.OnMsg: OnInitFailed;");
	}

	@Test
	public void loginReportsTheChannelAccount() throws Exception
	{
		bind();
		// The stubbed User signs in a new guest each time, named "guest" and a count, with a
		// random token.
		activity.doLogin("{}");
		JSONObject result = loginResult(UnityPlayer.messages.get(0));
		assertTrue(result.getString("uid").matches("guest\\d+"));
		assertFalse(result.getString("token").isEmpty());
		// The sdk field carries the channel type as text, Extend.CHANNEL_TYPE.
		assertEquals(String.valueOf(Extend.CHANNEL_TYPE), result.getString("sdk"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		UnityPlayer.messages.clear();

		QuickSDK.getInstance().getLoginNotifier().onCancel();
		// Cancel and failure reach Unity as the fixed words "cancel" and "login failed"; the
		// channel's own message is not passed on.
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

		// A switch sends doSwitch and then a fresh login. The uid differs because each login makes
		// a new guest.
		activity.doSwitchAccount();
		assertEquals("GameRoot.OnMsg: doSwitch;", UnityPlayer.messages.get(0));
		assertFalse(firstUid.equals(loginResult(UnityPlayer.messages.get(1)).getString("uid")));
		assertEquals(2, UnityPlayer.messages.size());
		assertEquals("切换账号成功！", ShadowToast.getTextOfLatestToast());
		UnityPlayer.messages.clear();

		// A switch reported by the channel, even with a null account, sends only doSwitch.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
		assertUnityGot("GameRoot.OnMsg: doSwitch;");
	}

	@Test
	public void payHandsTheOrderToTheChannel() throws Exception
	{
		bind();
		// Left without its closing brace, so the two calls below can end it with or without
		// productName.
		String order = "{orderId:'o-7',serverId:'s1',roleId:'r9',roleLevel:'12',roleName:'Ann',exchangeRate:'10',"
				+ "roleBalance:'50',party:'Oak',roleVip:'3',money:'6.5',productId:'p1'";
		activity.doPay(order + ",productName:'Gems'}");
		// Payment keeps the last order and role it was handed, so the test can see what
		// MainActivity built.
		OrderInfo sent = Payment.getInstance().getOrderInfo();
		assertEquals("o-7", sent.getCpOrderID());
		assertEquals("p1", sent.getGoodsID());
		assertEquals("Gems", sent.getGoodsName());
		// The count is 1 although the order gives none.
		assertEquals(1, sent.getCount());
		// money '6.5' becomes the amount 6.5.
		assertEquals(6.5, sent.getAmount(), 0);
		assertRoleSent(Payment.getInstance().getRoleInfo());
		// Payment has not been marked paid, so it answers with a failure, which MainActivity only
		// logs.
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
		// With productName left out, the goods name falls back to "".
		assertEquals("", Payment.getInstance().getOrderInfo().getGoodsName());
		// A cancel from the channel is logged, and the empty assertUnityGot below shows nothing is
		// sent to Unity.
		QuickSDK.getInstance().getPayNotifier().onCancel("o-7");
		List<String> logs = logs("ZhangYu_MainActivity");
		assertEquals(Arrays.asList("支付成功", "取消支付！"), logs.subList(logs.size() - 2, logs.size()));
		assertUnityGot();

		// notifyUrl is encrypted for the game's server.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// Decrypts with RSA and PKCS#1 padding using the private key. The round trip proves
		// rsaEncode returns Base64 ciphertext made with the matching public key.
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_KEY))));
		String sealed = RSAUtils.rsaEncode("http://127.0.0.1/notify?order=o-7");
		assertEquals("http://127.0.0.1/notify?order=o-7", new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), "UTF-8"));
	}

	@Test
	public void roleDataReachesTheChannel()
	{
		// Creating a role passes true for createRole; entering the game and levelling up then pass
		// false.
		activity.doRecordCreateRole(ROLE);
		assertRoleSent(User.getInstance().getRoleInfo());
		assertTrue(User.getInstance().isCreateRole());
		activity.doRecordEnterGame(ROLE);
		assertFalse(User.getInstance().isCreateRole());
		// Only the level changes, '12' to '13', and the stored role shows the new level.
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
		// Back is consumed, returning true, and opens a dialog instead of closing the game.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Choosing the negative button closes the dialog and leaves the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// A failed exit from the channel does not finish the activity either.
		QuickSDK.getInstance().getExitNotifier().onFailed("busy", "");
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Confirming with the positive button ends with the activity finishing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheChannel()
	{
		// Clearing the log first leaves only the lifecycle calls made below, so create, start and
		// the first resume are not expected.
		ShadowLog.clear();
		// The activity result is logged with its request and result codes, here "1 2".
		controller.pause().stop().restart().resume().newIntent(new Intent("again"));
		activity.onActivityResult(1, 2, null);
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onActivityResult 1 2",
				"onPause", "onStop", "onDestroy"), logs("QuickSDK"));
	}
}
