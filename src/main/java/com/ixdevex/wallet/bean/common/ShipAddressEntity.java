package com.ixdevex.wallet.bean.common;

import java.io.Serializable;

/**
 * Shipping address. Travels in intents ("address"), so it must stay Serializable.
 * area_str holds the names joined by "|", areacode the area id, isdefault 1 = default address.
 */
public class ShipAddressEntity implements Serializable {

	private String uaid;
	private String name;
	private String mobile;
	private String mobile_str;
	private String area_str;
	private String areacode;
	private String address;
	private String postalcode;
	private int isdefault;

	public String getUaid() {
		return uaid;
	}

	public void setUaid(String uaid) {
		this.uaid = uaid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_str() {
		return mobile_str;
	}

	public void setMobile_str(String mobile_str) {
		this.mobile_str = mobile_str;
	}

	public String getArea_str() {
		return area_str;
	}

	public void setArea_str(String area_str) {
		this.area_str = area_str;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	/**
	 * Equal when uaid matches, so a list can find an entry through a copy that carries only uaid.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ShipAddressEntity)) {
			return false;
		}
		ShipAddressEntity other = (ShipAddressEntity) o;
		return uaid == null ? other.uaid == null : uaid.equals(other.uaid);
	}

	@Override
	public int hashCode() {
		return uaid == null ? 0 : uaid.hashCode();
	}

}
