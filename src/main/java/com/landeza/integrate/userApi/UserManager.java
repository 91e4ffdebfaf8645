/*
 * Parses the login string passed in from the channel side and completes the game's pending login.
 * A full uid, token and sdk object reaches loginSuccess; anything else goes through
 * SDKHelper.loginFail.
 */
package com.landeza.integrate.userApi;

import android.app.Activity;

import com.landeza.integrate.api.SDKZY;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.helper.SDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the channel's login string into the game's LoginResult.
 */
public class UserManager {
	private static UserManager instance;

	public static UserManager getInstance() {
		if (instance == null)
			instance = new UserManager();
		return instance;
	}

	/**
	 * loginStr is {"uid":..,"token":..,"sdk":..}; a string that is not such an object fails the
	 * login.
	 */
	public void login(String loginStr, Activity activity) {
		try {
			JSONObject json = new JSONObject(loginStr);
			// getString throws for a missing key but converts numbers to strings, so
			// {"uid":1001,...} gives uid "1001", while an object without token fails.
			LoginResult result = new LoginResult(json.getString("uid"), json.getString("token"),
					json.getString("sdk"));
			SDKZY.getInstance().getLoginCallBack().loginSuccess(result);
		} catch (JSONException e) {
			e.printStackTrace();
			SDKHelper.loginFail();
		}
	}
}
