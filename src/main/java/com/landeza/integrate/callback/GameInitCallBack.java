/*
 * The game's answer to ZYSDK.initSDK, which SDKHelper calls with the channel's outcome.
 */
package com.landeza.integrate.callback;

public interface GameInitCallBack {
	void initSuccess();

	void initFail();
}
