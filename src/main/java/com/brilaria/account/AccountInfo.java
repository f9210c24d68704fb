package com.brilaria.account;

/**
 * The trade account in use: the account number and its encoded password, which
 * TradeSession puts in front of its requests.
 */
public final class AccountInfo {
	private String account = "";
	private String password = "";

	public final String getAccount() {
		return this.account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}
}
