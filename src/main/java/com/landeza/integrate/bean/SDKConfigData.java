/*
 * Loads zysdk_config.properties from the APK assets once, in the constructor, and answers each key
 * lookup from that in-memory copy. A missing or unreadable file is only logged, which leaves every
 * lookup returning null.
 */
package com.landeza.integrate.bean;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK config, read from the properties file that the app ships in its assets.
 */
public class SDKConfigData {
	private static final String FILE_NAME = "zysdk_config.properties";

	private final Properties properties = new Properties();

	public SDKConfigData(Context context) {
		try {
			InputStream in = context.getAssets().open(FILE_NAME);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.e("SDKConfigData", "no " + FILE_NAME + " in assets", e);
		}
	}

	/**
	 * Returns null for a key the file does not hold.
	 */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
}
