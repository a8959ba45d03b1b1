/*
 * Read-only holder for one recharge record; status is its only numeric field, while amounts, price
 * and time stay as strings.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Recharge record. status: 0 pending, 1 completed, 2 cancelled (description is the reason).
 */
public class RecordRechargeEntity implements Serializable {

	private String money;
	/**
	 * Kept as an int code rather than display text; values outside those listed above are not
	 * rejected here.
	 */
	private int status;
	private String rmoney;
	private String market_money;
	private String description;
	private String price;
	private String addtime_str;

	public String getMoney() {
		return money;
	}

	public int getStatus() {
		return status;
	}

	public String getRmoney() {
		return rmoney;
	}

	public String getMarket_money() {
		return market_money;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

}
