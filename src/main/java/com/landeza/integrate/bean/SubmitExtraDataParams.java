/*
 * Holder that the game fills before calling ZYSDK.setData, which hands it to QUICKSDK. SDKHelper's
 * success methods take it back, but the game's GameSetDataBack hears only success or failure, not
 * the params.
 */
package com.landeza.integrate.bean;

/**
 * Role data as the game reports it; submitType 1 enters the game, 2 creates a role, 3 levels up.
 */
public class SubmitExtraDataParams {
	/**
	 * Defaults to 0, which matches none of the three values above, when setSubmitType is never
	 * called.
	 */
	private int submitType;
	/**
	 * Ids, levels and balances are strings, so they reach the channel exactly as the game
	 * formatted them.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String roleVIPLevel;
	private String roleBalance;
	private String society;
	private String rExInfo;

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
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

	public void setServerName(String serverName) {
		this.serverName = serverName;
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

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}
}
