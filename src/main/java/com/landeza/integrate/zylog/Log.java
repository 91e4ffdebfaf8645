/*
 * Package-private bridge that lets the crash log read its crashLogUrl entry from the config that
 * ZYSDK.initSDK stored in SDKZY; before initSDK has run, getSDKConfig returns null.
 */
package com.landeza.integrate.zylog;

import com.landeza.integrate.api.SDKZY;

/**
 * Reads the crash log's settings from the SDK config.
 */
final class Log {
	/** The SDK config key that holds the crash log's address. */
	private static final String CRASH_LOG_URL = "crashLogUrl";

	static String getConfigValue(String key) {
		return SDKZY.getInstance().getSDKConfig().getValue(key);
	}

	static String crashLogUrlKey() {
		return CRASH_LOG_URL;
	}
}
