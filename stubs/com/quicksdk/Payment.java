package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for QuickSDK's Payment: it keeps the last order and role info and answers at once
 * through the PayNotifier. Nothing is billed: an order fails as unpaid unless a test's own call to
 * setPaid marked it paid.
 */
public class Payment {
	private static Payment instance;

	private boolean paid;
	private OrderInfo orderInfo;
	private GameRoleInfo roleInfo;

	public static Payment getInstance() {
		if (instance == null)
			instance = new Payment();
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		this.orderInfo = orderInfo;
		this.roleInfo = roleInfo;
		if (paid) {
			QuickSDK.getInstance().getPayNotifier().onSuccess("sdk-" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), "");
		} else {
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
		}
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public GameRoleInfo getRoleInfo() {
		return roleInfo;
	}
}
