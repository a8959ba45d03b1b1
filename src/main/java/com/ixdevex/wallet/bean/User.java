/*
 * Mutable account holder: the uid, username, session token, contact details and their verification
 * flags describe the account, while isSelect only marks a row in an account-choice list. Every
 * field has a plain getter and setter, and no field is checked against or derived from another.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Logged-in account. Travels in intents ("user", "userList"), so it must stay Serializable.
 * mobilestatus/emailstatus: 0 = not verified / not bound, 1 = done.
 */
public class User implements Serializable {

	private String uid;
	private String username;
	/**
	 * Not transient, so serializing a User into an intent extra carries the token along with it.
	 */
	private String token;
	private String mobile;
	private String email;
	/**
	 * Also not transient, so it is serialized into intent extras just like the token.
	 */
	private String secretanswer;
	private int mobilestatus;
	private int emailstatus;
	// 选择账号列表中是否选中，仅界面使用
	private boolean isSelect;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSecretanswer() {
		return secretanswer;
	}

	public void setSecretanswer(String secretanswer) {
		this.secretanswer = secretanswer;
	}

	public int getMobilestatus() {
		return mobilestatus;
	}

	public void setMobilestatus(int mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public int getEmailstatus() {
		return emailstatus;
	}

	public void setEmailstatus(int emailstatus) {
		this.emailstatus = emailstatus;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
