/*
 * Encrypts one short string at a time with the RSA public key embedded below. The key is decoded
 * and parsed again on every call, so each call pays for a Base64 decode and a KeyFactory parse.
 */
package com.landeza.integrate.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts values for the game's server with its RSA public key.
 */
public class RSAUtils {
	/** The server's public key, X.509 DER in Base64. */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsDTO635H1ZORIaVir6c7Zbc2MQqOJc3PrQ27lBUApPGb11W1Pp19W9DO"
			+ "WTKWmDM/E7xmGvPlETSlDKBAEV0nBq8BDt8B7+Mc8suK71PRes6DDKktr1sNW15m1CLl8R7EfoYQ12Y2GzP0f2xhSXWUfE7qD4z1"
			+ "P2uSpZTu+RZDE2PUvUhkSAiYBokUYZbH9/7egrXYBWRa1KcC/TQ/WE2E0UIFTKHlDZYphZ6mMMkiWZaMRMOue7jqHoU9tNnLO8jj"
			+ "75MquQtSZWn/sNLmN3pR7dtVusRUuYpf4fXs6mWHXrGU2JOHkh/75UaEfo/5XqfwlS1RGy2B7QNijLmSS6XDQwIDAQAB";

	/**
	 * RSA with PKCS#1 v1.5 padding, in one block (at most 245 bytes of UTF-8 text); the result is
	 * Base64 without line breaks, or null when the text cannot be encrypted.
	 */
	public static String rsaEncode(String text) {
		try {
			byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			// PKCS#1 v1.5 padding is randomized, so encrypting the same text twice gives different
			// outputs, and ciphertexts cannot be compared with each other.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Text too long for one block makes doFinal throw. A null text throws a
			// NullPointerException. Both are caught below and give null, like any other failure.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
