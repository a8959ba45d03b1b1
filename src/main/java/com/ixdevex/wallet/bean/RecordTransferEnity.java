/*
 * Read-only holder for one transfer record; type is kept as an int, while type_str and
 * transfer_str carry ready-made display text.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Transfer record. type 1: money in yuan, otherwise a count in 个.
 */
public class RecordTransferEnity implements Serializable {

	private String transfer_str;
	private String type_str;
	private String addtime_str;
	private String to_username;
	/**
	 * Selects the unit that money is shown in, as the class comment describes; nothing here
	 * validates the value.
	 */
	private int type;
	private String money;

	public String getTransfer_str() {
		return transfer_str;
	}

	public String getType_str() {
		return type_str;
	}

	public String getAddtime_str() {
		return addtime_str;
	}

	public String getTo_username() {
		return to_username;
	}

	public int getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

}
