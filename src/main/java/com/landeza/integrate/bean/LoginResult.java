/*
 * Carries a login's uid, token and sdk from UserManager to the game's loginSuccess callback, which
 * can turn it back into JSON.
 */
package com.landeza.integrate.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signed-in account as the channel reports it.
 */
public class LoginResult {
	private String uid;
	private String token;
	private String sdk;

	public LoginResult(String uid, String token, String sdk) {
		this.uid = uid;
		this.token = token;
		this.sdk = sdk;
	}

	/**
	 * Gives uid, token and sdk back as one JSON object, e.g. {"uid":"1001","token":"t","sdk":"9"}.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			// A null field is left out of the JSON, because Android's put with a null value
			// removes the key.
			json.put("uid", uid);
			json.put("token", token);
			json.put("sdk", sdk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
