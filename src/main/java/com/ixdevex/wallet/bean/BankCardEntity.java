package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Bank card. Travels in intents ("bank"), so it must stay Serializable.
 */
public class BankCardEntity implements Serializable {

	private String ubid;
	private String bankid;
	private String branchid;
	private String branchname;
	private String ubname;
	private String bankno;
	private String bankname;

	public String getUbid() {
		return ubid;
	}

	public void setUbid(String ubid) {
		this.ubid = ubid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public String getBranchname() {
		return branchname;
	}

	public void setBranchname(String branchname) {
		this.branchname = branchname;
	}

	public void setUbname(String ubname) {
		this.ubname = ubname;
	}

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	/**
	 * Equal when ubid matches, so a list can find an entry through a copy that carries only ubid.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BankCardEntity)) {
			return false;
		}
		BankCardEntity other = (BankCardEntity) o;
		return ubid == null ? other.ubid == null : ubid.equals(other.ubid);
	}

	@Override
	public int hashCode() {
		return ubid == null ? 0 : ubid.hashCode();
	}

}
