package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Balance detail row. quota is the signed change, money the balance before it.
 */
public class BalanceDetailEntity implements Serializable {

	private String description;
	private String addtime_str;
	private String quota;
	private String money;

	public String getDescription() {
		return description;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

	public String getQuota() {
		return quota;
	}

	public String getMoney() {
		return money;
	}

}
