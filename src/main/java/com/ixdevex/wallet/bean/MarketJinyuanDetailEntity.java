/*
 * Read-only holder for one market jinyuan detail row: getters only, with amount, new money and
 * time all kept as strings.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Market jinyuan detail row.
 */
public class MarketJinyuanDetailEntity implements Serializable {

	private String description;
	private String addtime_str;
	private String quota;
	private String newmoney;

	public String getDescription() {
		return description;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

	public String getQuota() {
		return quota;
	}

	public String getNewmoney() {
		return newmoney;
	}

}
