/*
 * Static calls that a game makes in a fixed order. onCreate installs the crash handler. initSDK
 * then loads zysdk_config.properties into the shared SDKZY state, and the crash log reads its
 * settings from there, so that config is in place before a crash can be reported. SDKZY keeps one
 * callback per kind, so a second call of the same kind made before the first has answered takes
 * over the first call's result. Lifecycle calls are passed straight through to whichever adapter
 * the channel side has registered.
 */
package com.landeza.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;
import com.landeza.integrate.sdk.QUICKSDK;
import com.landeza.integrate.zylog.CrashHandler;

/**
 * The game's entry to the SDK: each call stores the game's callback in SDKZY and hands the work to
 * the channel adapter, whose results come back through SDKHelper to that callback.
 */
public class ZYSDK {

	/**
	 * Replaces the process-wide default handler for uncaught exceptions on every thread; neither
	 * the bundle nor the activity is read here.
	 */
	public static void onCreate(Bundle savedInstanceState, Activity activity) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}

	/**
	 * The callback is stored before QUICKSDK.initSDK runs, so a result reported while that call is
	 * still running already finds it.
	 */
	public static void initSDK(Activity activity, String appKey, GameInitCallBack callBack) {
		SDKConfigData config = new SDKConfigData(activity);
		SDKZY.getInstance().setSDKConfig(config);
		SDKZY.getInstance().setInitCallBack(callBack);
		QUICKSDK.getInstance().initSDK(activity, config);
	}

	/**
	 * Only stores the callback; it is run later by SDKHelper.doSwitch.
	 */
	public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callBack) {
		SDKZY.getInstance().setChangeAccCallBack(callBack);
	}

	public static void login(Activity activity, String extra, GameLoginCallBack callBack) {
		// The login slot is overwritten, so if login is called again before the first answer, both
		// answers reach the newer callback.
		SDKZY.getInstance().setLoginCallBack(callBack);
		QUICKSDK.getInstance().login(activity);
	}

	/**
	 * Signs the account out, then in again; the new login's result goes to callBack.
	 */
	public static void changeAccount(Activity activity, GameLoginCallBack callBack) {
		// The order matters: callBack is stored before logout and login, so the new login's result
		// cannot reach the callback of an earlier login.
		SDKZY.getInstance().setLoginCallBack(callBack);
		QUICKSDK.getInstance().logout(activity);
		QUICKSDK.getInstance().login(activity);
	}

	public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
		// The outcome comes back through SDKHelper's pay methods to this callback; params goes to
		// the channel as given.
		SDKZY.getInstance().setPayCallBack(callBack);
		QUICKSDK.getInstance().pay(activity, params);
	}

	public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
		// Success reaches callBack through either SDKHelper.setDataSuccess or submitDataSuccess.
		SDKZY.getInstance().setSetDataCallBack(callBack);
		QUICKSDK.getInstance().setData(activity, params);
	}

	public static void exit(Activity activity, GameExitCallBack callBack) {
		// A cancelled exit reaches callBack as cancelExit, through SDKHelper.exitFail.
		SDKZY.getInstance().setExitCallBack(callBack);
		QUICKSDK.getInstance().exitGame(activity);
	}

	// The lifecycle goes to the channel's activity callback, once the channel has registered one.
	private static ActivityListenerAdapter activityCallback() {
		// Until an adapter is registered, each call gets a new do-nothing adapter, so lifecycle
		// events sent earlier are dropped, not queued.
		ActivityListenerAdapter callback = SDKZY.getInstance().getActivityCallback();
		return callback != null ? callback : new ActivityListenerAdapter();
	}

	public static void onBackPressed() {
		activityCallback().onBackPressed();
	}

	public static void onRestart() {
		activityCallback().onRestart();
	}

	public static void onNewIntent(Intent intent) {
		activityCallback().onNewIntent(intent);
	}

	public static void onStop() {
		activityCallback().onStop();
	}

	public static void onResume() {
		activityCallback().onResume();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback().onActivityResult(requestCode, resultCode, data);
	}

	public static void onPause() {
		activityCallback().onPause();
	}

	public static void onDestroy() {
		activityCallback().onDestroy();
	}
}
