/*
 * Holds six values as text with getters and setters. Despite the class name it computes no total,
 * so any sum or conversion involving price is done by callers.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

public class TotalAssetsEntity implements Serializable {

	private String money;
	private String jinyuan;
	private String jifen;
	/**
	 * Kept separately from jinyuan, and nothing here derives one from the other or checks them
	 * against each other.
	 */
	private String jinyuan_freeze;
	private String market_money;
	private String price;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getJinyuan() {
		return jinyuan;
	}

	public void setJinyuan(String jinyuan) {
		this.jinyuan = jinyuan;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getJinyuan_freeze() {
		return jinyuan_freeze;
	}

	public void setJinyuan_freeze(String jinyuan_freeze) {
		this.jinyuan_freeze = jinyuan_freeze;
	}

	public String getMarket_money() {
		return market_money;
	}

	public void setMarket_money(String market_money) {
		this.market_money = market_money;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
