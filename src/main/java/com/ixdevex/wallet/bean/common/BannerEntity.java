/*
 * Holds one entry of HomePageEntity's adList: an image, a url, a description, start and expiry
 * times, and two appflag fields, each stored and returned unchanged.
 */
package com.ixdevex.wallet.bean.common;

public class BannerEntity {
	private String appflag;
	private String appflagid;
	private String description;
	/**
	 * starttime and expiretime are plain text. This class neither parses them nor checks whether
	 * the current time lies between them.
	 */
	private String expiretime;
	private String image;
	private String starttime;
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppflag() {
		return appflag;
	}

	public void setAppflag(String appflag) {
		this.appflag = appflag;
	}

	public String getAppflagid() {
		return appflagid;
	}

	public void setAppflagid(String appflagid) {
		this.appflagid = appflagid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

}
