/*
 * The game's answers to ZYSDK.startPay, with the transaction id delivered as a call of its own.
 */
package com.landeza.integrate.callback;

public interface GameNewPayCallBack {
	void paySuccess();

	void payFail();

	void payCancel();

	void payTransactionId(String transactionId);
}
