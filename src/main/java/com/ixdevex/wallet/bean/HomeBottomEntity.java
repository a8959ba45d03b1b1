/*
 * Mutable holder for one home-page bottom-list row, filled through setters rather than parsed: an
 * int type code plus a time string and two display strings.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * Home page bottom list row, built locally. type is one of Constant.TYPE_FH..TYPE_CHEFANG.
 */
public class HomeBottomEntity implements Serializable {

	/**
	 * Decides how the row is shown; nothing in this class checks that it lies in the range named
	 * above.
	 */
	private int type;
	private String timeString;
	private String leftadd;
	private String rightadd;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getLeftadd() {
		return leftadd;
	}

	public void setLeftadd(String leftadd) {
		this.leftadd = leftadd;
	}

	public String getRightadd() {
		return rightadd;
	}

	public void setRightadd(String rightadd) {
		this.rightadd = rightadd;
	}

}
