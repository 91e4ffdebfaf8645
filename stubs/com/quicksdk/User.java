package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's User: each login signs in a new guest account and answers at once
 * through the LoginNotifier; logout answers through the LogoutNotifier; the role info is kept.
 */
public class User {
	private static User instance;

	private int guests;
	private GameRoleInfo roleInfo;
	private boolean createRole;

	public static User getInstance() {
		if (instance == null)
			instance = new User();
		return instance;
	}

	public void login(Activity activity) {
		UserInfo guest = new UserInfo("guest" + (++guests), UUID.randomUUID().toString());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(guest);
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
		this.roleInfo = roleInfo;
		this.createRole = createRole;
	}

	public GameRoleInfo getRoleInfo() {
		return roleInfo;
	}

	public boolean isCreateRole() {
		return createRole;
	}
}
