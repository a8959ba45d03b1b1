/*
 * Read-only holder for one jinyuan detail row: getters only, every value kept as a string, amount
 * and time included; FreezeJinyuanEntity reuses these fields by extending it.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Jinyuan detail row.
 */
public class JinyuanDetailEntity implements Serializable {

	private String description;
	private String addtime_str;
	private String quota;
	private String newjinyuan;

	public String getDescription() {
		return description;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

	public String getQuota() {
		return quota;
	}

	public String getNewjinyuan() {
		return newjinyuan;
	}

}
