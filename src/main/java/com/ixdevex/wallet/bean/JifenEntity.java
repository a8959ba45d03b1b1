package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Jifen detail row. quota is the signed change, jifen the value before it.
 */
public class JifenEntity implements Serializable {

	private String description;
	private String addtime_str;
	private String quota;
	private String jifen;

	public String getDescription() {
		return description;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

	public String getQuota() {
		return quota;
	}

	public String getJifen() {
		return jifen;
	}

}
