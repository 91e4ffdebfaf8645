/*
 * Registered through ZYSDK.sdkChangeAccListener and called by SDKHelper.doSwitch.
 */
package com.landeza.integrate.callback;

public interface SDKChangeAccCallBack {
	void doSwitch();
}
