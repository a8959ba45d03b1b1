package com.ixdevex.wallet.bean.common;

/**
 * Province, city or area from the config place tree. Used as a map key by identity.
 */
public class PlaceEntity {

	private String name;
	private String areaid;

	public String getName() {
		return name;
	}

	public String getAreaid() {
		return areaid;
	}

}
