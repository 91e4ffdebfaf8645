/*
 * The game's answer to ZYSDK.setData; SDKHelper reports success from two different channel
 * methods.
 */
package com.landeza.integrate.callback;

public interface GameSetDataBack {
	void setDataSuccess();

	void setDataFail();
}
