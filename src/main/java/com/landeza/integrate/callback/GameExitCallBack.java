/*
 * Told through cancelExit, by SDKHelper.exitFail, when the channel's exit does not go ahead.
 */
package com.landeza.integrate.callback;

public interface GameExitCallBack {
	void didExit();

	void cancelExit();
}
