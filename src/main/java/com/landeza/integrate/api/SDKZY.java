/*
 * Process-wide holder, created on the first getInstance call, that joins the two sides of the SDK.
 * ZYSDK writes the config and the game's callbacks into it. SDKHelper, UserManager and the crash
 * log read them back when the channel answers or a crash is reported. Each field keeps only the
 * last value set, and every getter returns null until its setter has run.
 */
package com.landeza.integrate.api;

import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;

/**
 * Holds the SDK config, the game's latest callback of each kind and the channel's activity
 * callback.
 */
public class SDKZY {
	private static SDKZY instance;

	/**
	 * Set by ZYSDK.initSDK; the crash log's settings are read from it.
	 */
	private SDKConfigData sdkConfig;
	/**
	 * One slot for each kind of result: a new call of that kind overwrites the slot, so a replaced
	 * caller never hears back.
	 */
	private GameInitCallBack initCallBack;
	private GameLoginCallBack loginCallBack;
	private GameNewPayCallBack payCallBack;
	private GameSetDataBack setDataCallBack;
	private GameExitCallBack exitCallBack;
	private SDKChangeAccCallBack changeAccCallBack;
	/**
	 * ZYSDK never sets this; while it is null, lifecycle calls go to a throwaway do-nothing
	 * adapter.
	 */
	private ActivityListenerAdapter activityCallback;

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so state set by
	 * one caller is seen by all.
	 */
	public static SDKZY getInstance() {
		if (instance == null)
			instance = new SDKZY();
		return instance;
	}

	public SDKConfigData getSDKConfig() {
		return sdkConfig;
	}

	public void setSDKConfig(SDKConfigData sdkConfig) {
		this.sdkConfig = sdkConfig;
	}

	public GameInitCallBack getInitCallBack() {
		return initCallBack;
	}

	public void setInitCallBack(GameInitCallBack initCallBack) {
		this.initCallBack = initCallBack;
	}

	public GameLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(GameLoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public GameNewPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setPayCallBack(GameNewPayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public GameSetDataBack getSetDataCallBack() {
		return setDataCallBack;
	}

	public void setSetDataCallBack(GameSetDataBack setDataCallBack) {
		this.setDataCallBack = setDataCallBack;
	}

	public GameExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public void setExitCallBack(GameExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}

	public SDKChangeAccCallBack getChangeAccCallBack() {
		return changeAccCallBack;
	}

	public void setChangeAccCallBack(SDKChangeAccCallBack changeAccCallBack) {
		this.changeAccCallBack = changeAccCallBack;
	}

	public ActivityListenerAdapter getActivityCallback() {
		return activityCallback;
	}

	public void setActivityCallback(ActivityListenerAdapter activityCallback) {
		this.activityCallback = activityCallback;
	}
}
