/*
 * Holds profile data as plain fields: name and photo, three balances kept as text, and bank card,
 * coupon and address figures. The getters and setters store and return values unchanged.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * 个人中心
 */
public class PcenterEntity implements Serializable {
	private String username;
	private String userphoto;

	private String jifen;
	private String jinyuan;
	private String money;

	/**
	 * Unlike the other fields, this one is capitalised. Its setter assigns it without this because
	 * the parameter bindBankcardnum differs in case, and Java names are case-sensitive, so nothing
	 * is shadowed.
	 */
	private String BindBankcardnum;
	private String couponNum;
	/**
	 * Held as an int rather than a boolean, so any int is accepted. When unset it reads 0, while
	 * the String fields read null.
	 */
	private int isBindBankcard;
	/**
	 * userAddress is an int and userAddressnum is a String, and no code here keeps the two
	 * consistent with each other.
	 */
	private int userAddress;
	private String userAddressnum;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getJinyuan() {
		return jinyuan;
	}

	public void setJinyuan(String jinyuan) {
		this.jinyuan = jinyuan;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBindBankcardnum() {
		return BindBankcardnum;
	}

	public void setBindBankcardnum(String bindBankcardnum) {
		BindBankcardnum = bindBankcardnum;
	}

	public String getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}

	public int getIsBindBankcard() {
		return isBindBankcard;
	}

	public void setIsBindBankcard(int isBindBankcard) {
		this.isBindBankcard = isBindBankcard;
	}

	public int getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(int userAddress) {
		this.userAddress = userAddress;
	}

	public String getUserAddressnum() {
		return userAddressnum;
	}

	public void setUserAddressnum(String userAddressnum) {
		this.userAddressnum = userAddressnum;
	}
}
