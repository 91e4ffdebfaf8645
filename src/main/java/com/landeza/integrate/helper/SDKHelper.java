/*
 * Static bridge from the channel side back to the game. Each method looks up the callback that
 * SDKZY holds for its kind and calls it directly, so the game's code runs on whatever thread the
 * channel reports from. A callback that was never set is null here, so a method must not be
 * reached before the matching ZYSDK call has stored its callback.
 */
package com.landeza.integrate.helper;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.SubmitExtraDataParams;

/**
 * Hands each channel result to the game's callback that SDKZY holds for it.
 */
public class SDKHelper {
	public static void initSuccess() {
		SDKZY.getInstance().getInitCallBack().initSuccess();
	}

	public static void initFail() {
		SDKZY.getInstance().getInitCallBack().initFail();
	}

	public static void loginFail() {
		SDKZY.getInstance().getLoginCallBack().loginFail();
	}

	public static void loginCancel() {
		SDKZY.getInstance().getLoginCallBack().loginCancel();
	}

	public static void payFail() {
		SDKZY.getInstance().getPayCallBack().payFail();
	}

	public static void payCancel() {
		SDKZY.getInstance().getPayCallBack().payCancel();
	}

	public static void doSwitch() {
		SDKZY.getInstance().getChangeAccCallBack().doSwitch();
	}

	public static void exitFail() {
		// The game hears this as cancelExit; there is no separate exit-failure method.
		SDKZY.getInstance().getExitCallBack().cancelExit();
	}

	public static void setDataSuccess(SubmitExtraDataParams params) {
		// Both this method and submitDataSuccess end in the same setDataSuccess call, so the game
		// cannot tell them apart.
		SDKZY.getInstance().getSetDataCallBack().setDataSuccess();
	}

	public static void submitDataSuccess(SubmitExtraDataParams params) {
		SDKZY.getInstance().getSetDataCallBack().setDataSuccess();
	}
}
