/*
 * Holds a list of bank card records together with an amount and a pay password string, all as
 * plain fields behind getters and setters that store and return values with no checks. Bank
 * implements Serializable as well, because serializing this object also writes each Bank held in
 * bankList.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;
import java.util.List;

public class GetCashEntity implements Serializable {
	/**
	 * Null until setBankList is called. The setter keeps the caller's list reference rather than a
	 * copy.
	 */
	private List<Bank> bankList;
	/**
	 * The amount is kept as text, and nothing here parses it or checks its range.
	 */
	private String money;
	private String paypasswd;

	public List<Bank> getBankList() {
		return bankList;
	}

	public void setBankList(List<Bank> bankList) {
		this.bankList = bankList;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPaypasswd() {
		return paypasswd;
	}

	public void setPaypasswd(String paypasswd) {
		this.paypasswd = paypasswd;
	}

	/**
	 * 银行卡信息
	 */
	public static class Bank implements Serializable {
		/**
		 * All five card fields are Strings that start null and are returned exactly as set.
		 */
		private String bankname;
		private String bankno;
		private String showname;
		private String ubid;
		private String uid;

		public String getBankname() {
			return bankname;
		}

		public void setBankname(String bankname) {
			this.bankname = bankname;
		}

		public String getBankno() {
			return bankno;
		}

		public void setBankno(String bankno) {
			this.bankno = bankno;
		}

		public String getShowname() {
			return showname;
		}

		public void setShowname(String showname) {
			this.showname = showname;
		}

		public String getUbid() {
			return ubid;
		}

		public void setUbid(String ubid) {
			this.ubid = ubid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

	}

}
