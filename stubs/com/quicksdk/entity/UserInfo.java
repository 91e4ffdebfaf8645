package com.quicksdk.entity;

/** Stand-in for QuickSDK's signed-in account: a plain holder. */
public class UserInfo {
	private String uid;
	private String token;

	public UserInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUID() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
