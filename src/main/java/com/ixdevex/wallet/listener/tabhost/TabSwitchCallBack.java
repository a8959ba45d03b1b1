/*
 * Callback contract that asks an implementer to switch to a named tab page.
 */
package com.ixdevex.wallet.listener.tabhost;

public interface TabSwitchCallBack {
	public void switchTab(String page);
}
