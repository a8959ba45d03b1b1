package com.ixdevex.wallet.bean;

import java.io.Serializable;

/**
 * App version info. version is the versionCode as a numeric String.
 */
public class AppVersionEntity implements Serializable {

	private String version;
	private String remark;
	private String download_url;

	public String getVersion() {
		return version;
	}

	public String getRemark() {
		return remark;
	}

	public String getDownload_url() {
		return download_url;
	}

}
