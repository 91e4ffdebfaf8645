/*
 * Plain holder that the game fills through setters and that ZYSDK.startPay passes unchanged to
 * QUICKSDK.pay. Amounts, levels and balances are all kept as strings, so nothing here checks or
 * converts a number.
 */
package com.landeza.integrate.bean;

/**
 * An order as the game hands it to the SDK.
 */
public class PayParams {
	/**
	 * The game's own order id, distinct from the transactionId that
	 * GameNewPayCallBack.payTransactionId delivers.
	 */
	private String orderId;
	private String serverId;
	private String serverName;
	/**
	 * These role fields describe the paying character and match those of SubmitExtraDataParams,
	 * except that the faction field is roleParty here and society there.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleVIPLevel;
	private String roleBalance;
	private String roleParty;
	/**
	 * Stored as given; nothing in this class relates it to money.
	 */
	private String exchangeRate;
	private String money;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The only numeric field; it is 0 when setCount is never called, while every String field is
	 * null until set.
	 */
	private int count;
	private String coinType;
	private String notifyUrl;
	private String rExInfo;
	private String oExInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleVIPLevel() {
		return roleVIPLevel;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getRoleParty() {
		return roleParty;
	}

	public void setRoleParty(String roleParty) {
		this.roleParty = roleParty;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}

	public void setoExInfo(String oExInfo) {
		this.oExInfo = oExInfo;
	}
}
