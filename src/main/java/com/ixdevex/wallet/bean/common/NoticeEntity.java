/*
 * Holds one entry of HomePageEntity's noticeList as eight String fields, with getters and setters
 * that store and return values unchanged.
 */
package com.ixdevex.wallet.bean.common;

public class NoticeEntity {

	private String addtime;
	private String bid;
	private String expiretime;
	private String muid;
	/**
	 * status is text rather than an enum, so this class accepts any value and gives none of them a
	 * meaning.
	 */
	private String status;
	private String title;
	private String url;
	/**
	 * Its accessors keep the m prefix, as getmFront and setmFront, unlike the accessors of the
	 * other fields.
	 */
	private String mFront;

	public String getmFront() {
		return mFront;
	}

	public void setmFront(String mFront) {
		this.mFront = mFront;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public String getMuid() {
		return muid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
