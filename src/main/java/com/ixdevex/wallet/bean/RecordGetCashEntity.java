/*
 * Read-only holder for one withdrawal record; money, fee, actual money and status all arrive as
 * strings, and no arithmetic here links the three amounts.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Withdrawal record.
 */
public class RecordGetCashEntity implements Serializable {

	private String money;
	private String status_str;
	private String bankname;
	private String actualmoney;
	private String bankno;
	private String fee;
	private String addtime_str;

	public String getMoney() {
		return money;
	}

	public String getStatus_str() {
		return status_str;
	}

	public String getBankname() {
		return bankname;
	}

	public String getActualmoney() {
		return actualmoney;
	}

	public String getBankno() {
		return bankno;
	}

	public String getFee() {
		return fee;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

}
