/*
 * A key and value pair with a selection flag, where equality matches on either part: equals is
 * true when the values match or when the keys match.
 */
package com.ixdevex.wallet.bean.common;

public class StringKey {

	private String key;

	private String values;

	private boolean isSelect;

	public String getKey() {
		return key;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		return result;
	}

	/**
	 * For example, key a with values x equals key a with values y because the keys match. isSelect
	 * never affects the result.
	 */
	@Override
	public boolean equals(Object obj) {
		StringKey sk = (StringKey) obj;
		return (sk.values != null && sk.values.equals(values)) || (sk.key != null && sk.key.equals(key));
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
