/*
 * Receives login and changeAccount results; success carries the LoginResult that UserManager
 * builds.
 */
package com.landeza.integrate.callback;

import com.landeza.integrate.bean.LoginResult;

public interface GameLoginCallBack {
	void loginSuccess(LoginResult result);

	void loginFail();

	void loginCancel();
}
