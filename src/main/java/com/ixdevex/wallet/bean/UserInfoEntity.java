/*
 * Read-only holder for profile data; all values except is_change_name are strings, age and height
 * included.
 */
package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * 个人资料. is_change_name 0 means the name can no longer be changed.
 */
public class UserInfoEntity implements Serializable {

	private String username_str;
	private String name;
	private String sex_str;
	private String age;
	private String height;
	private String idcard;
	/**
	 * Read as an int flag; the class comment defines only what 0 means.
	 */
	private int is_change_name;
	private String userphoto;

	public String getUsername_str() {
		return username_str;
	}

	public String getName() {
		return name;
	}

	public String getSex_str() {
		return sex_str;
	}

	public String getAge() {
		return age;
	}

	public String getHeight() {
		return height;
	}

	public String getIdcard() {
		return idcard;
	}

	public int getIs_change_name() {
		return is_change_name;
	}

	public String getUserphoto() {
		return userphoto;
	}

}
