/*
 * Connects the game's integration layer to the QuickSDK channel SDK. initSDK reads the app id and
 * key from config, starts the SDK, installs result notifiers and routes activity lifecycle events
 * into it. Login, pay, role-data, logout and exit requests are forwarded to QuickSDK objects.
 * Their asynchronous results come back through the notifiers and are passed on to SDKHelper,
 * UserManager or SDKZY's pay callback. Callers use one shared instance that holds the activity and
 * the credentials.
 */
package com.landeza.integrate.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.helper.SDKHelper;
import com.landeza.integrate.userApi.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QUICKSDK {
	public static String TAG = "QUICKSDK";

	/**
	 * Derived from screenOrientation at the start of initSDK and passed to QuickSDK before init.
	 */
	private boolean isLandscape;
	/**
	 * screenOrientation is never reassigned here, so initSDK always sees "0" (landscape) and passes
	 * true to setIsLandScape.
	 */
	private String screenOrientation = "0";
	/**
	 * Filled from the "thirdAppId" and "thirdAppKey" config values, and used only as the id and
	 * key arguments of Sdk.init.
	 */
	private String productCode;
	private String productKey;
	/**
	 * Finished by the exit notifier, and assigned only by the two-argument initSDK, so exit relies
	 * on that overload having run.
	 */
	private Activity mActivity;

	private static QUICKSDK instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static QUICKSDK getInstance() {
		if (instance == null)
			instance = new QUICKSDK();
		return instance;
	}

	private void parseSDKParams(SDKConfigData params) {
		this.productCode = params.getValue("thirdAppId");
		this.productKey = params.getValue("thirdAppKey");
	}

	/**
	 * Credentials must be parsed before the one-argument initSDK runs, because that method hands
	 * them straight to Sdk.init.
	 */
	public void initSDK(Activity activity, SDKConfigData params) {

		this.mActivity = activity;
		parseSDKParams(params);
		initSDK(activity);
	}

	public void initSDK(final Activity activity) {
		if (screenOrientation.equals("0"))
			this.isLandscape = true;
		else
			this.isLandscape = false;

		// Order matters here: onCreate and the orientation come first, the notifiers are set next,
		// and init is called last, so results reported by init have a notifier to receive them.
		Sdk.getInstance().onCreate(activity);
		QuickSDK.getInstance().setIsLandScape(this.isLandscape);

		initQkNotifiers(activity);
		Sdk.getInstance().init(activity, this.productCode, this.productKey);
		// Routes the host activity's lifecycle into QuickSDK. Each override calls the adapter's
		// super method first, then the matching Sdk method with the activity captured here.
		SDKZY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				Log.d(TAG, "quick onCreate.. activity=" + activity);
			}

			// Sends the back press into the exit flow instead of calling super.
			@Override
			public void onBackPressed() {
				exitGame(activity);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				Sdk.getInstance().onDestroy(activity);
			}

			@Override
			public void onStart() {
				super.onStart();
				Sdk.getInstance().onStart(activity);
			}

			@Override
			public void onRestart() {
				super.onRestart();
				Sdk.getInstance().onRestart(activity);
			}

			@Override
			public void onStop() {
				super.onStop();
				Sdk.getInstance().onStop(activity);
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				// Unlike the other forwards, Sdk.onNewIntent receives only the intent, not the
				// activity.
				super.onNewIntent(newIntent);
				Sdk.getInstance().onNewIntent(newIntent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Sdk.getInstance().onActivityResult(activity, requestCode,
						resultCode, data);
			}

			@Override
			public void onResume() {
				super.onResume();
				Sdk.getInstance().onResume(activity);
			}

			@Override
			public void onPause() {
				super.onPause();
				Sdk.getInstance().onPause(activity);
			}
		});
	}

	/**
	 * Setters are chained on the QuickSDK singleton, so every notifier is registered in one call
	 * sequence.
	 */
	private void initQkNotifiers(final Activity activity) {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				SDKHelper.initSuccess();
			}

			@Override
			public void onFailed(String message, String trace) {
				SDKHelper.initFail();
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
		        // A null userInfo ends the callback with nothing reported, neither success nor
		        // failure.
		        if(userInfo!=null) {  
		          String uid = userInfo.getUID();//获取用户id
		          String token = userInfo.getToken();// 获取用户token 
		          // Builds the login token as JSON, e.g. uid "u1", token "t1" and channel type 3
		          // give {"uid":"u1","token":"t1","sdk":3}, and UserManager receives that string.
		          JSONObject jsonObject = new JSONObject();
		          try {
					jsonObject.put("uid", uid);
					jsonObject.put("token", token);
					// 下面为获取通道号接口
					int subChannel = Extend.getInstance().getChannelType();
					Log.e(TAG, "subChannel::" + subChannel);
					jsonObject.put("sdk", subChannel);
	                String strToken = jsonObject.toString();
					UserManager.getInstance().login(strToken, activity);
		          } catch (JSONException e) {
					e.printStackTrace();
				}
				}
			}

			@Override
			public void onCancel() {
				SDKHelper.loginCancel();
			}

			@Override
			public void onFailed(String message, String trace) {
				SDKHelper.loginFail();
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			// Logout success and account-switch success both lead to SDKHelper.doSwitch. Their
			// failure and cancel callbacks do nothing.
			@Override
			public void onSuccess() {
				SDKHelper.doSwitch();
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				SDKHelper.doSwitch();
			}

			@Override
			public void onFailed(String message, String trace) {
			}

			@Override
			public void onCancel() {
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// Success goes straight to SDKZY's pay callback, while cancel and failure go
				// through SDKHelper.
				SDKZY.getInstance().getPayCallBack().paySuccess();
			}

			@Override
			public void onCancel(String cpOrderID) {
				SDKHelper.payCancel();
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				SDKHelper.payFail();
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Exit success finishes the stored activity, not one passed to exitGame.
				mActivity.finish();
			}

			@Override
			public void onFailed(String message, String trace) {
				SDKHelper.exitFail();
			}
		});
	}

	public void login(Activity activity) {
		User.getInstance().login(activity);
	}

	/**
	 * Copies role and order fields from PayParams into QuickSDK entities. The result arrives later
	 * through the PayNotifier.
	 */
	public void pay(Activity activity, PayParams data) {
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(data.getServerId());
		roleInfo.setServerName(data.getServerName());
		roleInfo.setGameRoleName(data.getRoleName());
		roleInfo.setGameRoleID(data.getRoleId());
		roleInfo.setGameUserLevel(data.getRoleLevel());
		roleInfo.setVipLevel(data.getRoleVIPLevel());
		roleInfo.setGameBalance(data.getRoleBalance());
		roleInfo.setPartyName(data.getRoleParty());
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(data.getOrderId());// 游戏的订单号
		orderInfo.setGoodsName(data.getProductName());// 道具名称
		// Count is fixed at 1, so the amount is the full price of one item.
		orderInfo.setCount(1); // 数量
		orderInfo.setAmount(Double.valueOf(data.getMoney())); // 总计金额
		orderInfo.setGoodsID(data.getProductId()); // 道具ID

		Payment.getInstance().pay(activity, orderInfo, roleInfo);
	}

	/**
	 * Makes no QuickSDK call and reports success at once.
	 */
	public void submitExtraData(Activity activity, SubmitExtraDataParams data) {
		SDKHelper.submitDataSuccess(data);
	}

	/**
	 * Fields that SubmitExtraDataParams does not carry are sent as empty strings.
	 */
	public void setData(Activity activity, SubmitExtraDataParams params) {
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(params.getServerId());
		roleInfo.setServerName(params.getServerName());
		roleInfo.setGameRoleName(params.getRoleName());
		roleInfo.setGameRoleID(params.getRoleId());
		roleInfo.setGameUserLevel(params.getRoleLevel());
		roleInfo.setVipLevel(params.getRoleVIPLevel());
		roleInfo.setGameBalance(params.getRoleBalance());
		roleInfo.setGameUserLevel(params.getRoleLevel());
		roleInfo.setPartyName(params.getSociety());
		roleInfo.setRoleCreateTime(""); // 创建角色的时间
		roleInfo.setPartyId(""); // 帮派id
		roleInfo.setGameRoleGender(""); // 性别
		roleInfo.setGameRolePower(""); // 角色战力
		roleInfo.setPartyRoleId(""); // 角色所在帮派中的id
		roleInfo.setPartyRoleName(""); // 角色在帮派中的名称
		roleInfo.setProfessionId(""); // 角色职业id
		roleInfo.setProfession(""); // 角色职业名称
		roleInfo.setFriendlist(""); // 好友关系列表
		// Submit type 2 marks role creation (true). Every other type is sent as a post-login
		// update (false).
		if (params.getSubmitType() == 2) {
			User.getInstance().setGameRoleInfo(activity, roleInfo, true);// 创建角色调用
		} else {
			User.getInstance().setGameRoleInfo(activity, roleInfo, false);// 登录完成调用
		}

		// Success is reported after the hand-off, with no result from QuickSDK checked.
		SDKHelper.setDataSuccess(params);
	}

	public void logout(Activity activity) {
		User.getInstance().logout(activity);
	}

	/**
	 * When QuickSDK shows its own exit dialog, exit is requested directly. Otherwise a local
	 * confirm dialog asks first, and "取消" only closes it.
	 */
	public void exitGame(final Activity activity) {
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
		} else {
			new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(activity);
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}
