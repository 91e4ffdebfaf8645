/*
 * Keeps one lazily created instance; init and exit read their notifiers straight from QuickSDK, so
 * those must be set first or the call throws NullPointerException.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for QuickSDK's Sdk: init answers at once through the InitNotifier, exit through the
 * ExitNotifier, and each lifecycle call is logged under the tag "QuickSDK".
 */
public class Sdk {
	private static Sdk instance;

	public static Sdk getInstance() {
		if (instance == null)
			instance = new Sdk();
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
			QuickSDK.getInstance().getInitNotifier().onFailed("product code or key is empty", "");
		} else {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	public void onCreate(Activity activity) {
		Log.d("QuickSDK", "onCreate");
	}

	public void onStart(Activity activity) {
		Log.d("QuickSDK", "onStart");
	}

	public void onRestart(Activity activity) {
		Log.d("QuickSDK", "onRestart");
	}

	public void onResume(Activity activity) {
		Log.d("QuickSDK", "onResume");
	}

	public void onPause(Activity activity) {
		Log.d("QuickSDK", "onPause");
	}

	public void onStop(Activity activity) {
		Log.d("QuickSDK", "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d("QuickSDK", "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.d("QuickSDK", "onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d("QuickSDK", "onActivityResult " + requestCode + " " + resultCode);
	}
}
