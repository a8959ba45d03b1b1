/*
 * Holds a snapshot of account figures: balances, yesterday and fx_user values, five groups of
 * bonus figures, and notice and ad lists typed as NoticeEntity and BannerEntity. Every scalar is a
 * String passed through getters and setters unchanged, so numbers arrive as text and callers do
 * any arithmetic or formatting. The two lists start empty and are shared by reference with whoever
 * sets or reads them.
 */
package com.ixdevex.wallet.bean;

import com.ixdevex.wallet.bean.common.BannerEntity;
import com.ixdevex.wallet.bean.common.NoticeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageEntity implements Serializable {

	/**
	 * bonus_jinyuan stands apart from the five grouped bonus blocks below, and nothing here
	 * relates it to their jinyuan figures.
	 */
	private String bonus_jinyuan;
	private String fx_user;
	private String jifen;
	private String jinyuan;
	private String money;
	private String market_money;
	private String yesterday;

	// 分红
	private String fh_bonus_money;
	/**
	 * This group and the four after it each repeat the same three suffixes, _money, _jinyuan and
	 * _jifen, mirroring the money, jinyuan and jifen balances above. Nothing in the class sums a
	 * group or checks it against those balances.
	 */
	private String fh_bonus_jinyuan;
	private String fh_bonus_jifen;

	// 销售
	private String sell_bonus_money;
	private String sell_bonus_jinyuan;
	private String sell_bonus_jifen;

	// 管理
	private String manage_bonus_money;
	private String manage_bonus_jinyuan;
	private String manage_bonus_jifen;

	// 领导
	private String leader_bonus_money;
	private String leader_bonus_jinyuan;
	private String leader_bonus_jifen;

	// 车房
	private String chefang_bonus_money;
	private String chefang_bonus_jinyuan;
	private String chefang_bonus_jifen;

	/**
	 * Starts as an empty ArrayList so getNoticeList returns a usable list before any setter call.
	 * Only setNoticeList(null) can make it null.
	 */
	private List<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();
	/**
	 * Has the same empty default as noticeList and holds BannerEntity items.
	 */
	private List<BannerEntity> adList = new ArrayList<BannerEntity>();

	public String getBonus_jinyuan() {
		return bonus_jinyuan;
	}

	public void setBonus_jinyuan(String bonus_jinyuan) {
		this.bonus_jinyuan = bonus_jinyuan;
	}

	public String getFx_user() {
		return fx_user;
	}

	public void setFx_user(String fx_user) {
		this.fx_user = fx_user;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getJinyuan() {
		return jinyuan;
	}

	public void setJinyuan(String jinyuan) {
		this.jinyuan = jinyuan;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMarket_money() {
		return market_money;
	}

	public String getYesterday() {
		return yesterday;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}

	public String getFh_bonus_money() {
		return fh_bonus_money;
	}

	public void setFh_bonus_money(String fh_bonus_money) {
		this.fh_bonus_money = fh_bonus_money;
	}

	public String getFh_bonus_jinyuan() {
		return fh_bonus_jinyuan;
	}

	public void setFh_bonus_jinyuan(String fh_bonus_jinyuan) {
		this.fh_bonus_jinyuan = fh_bonus_jinyuan;
	}

	public String getFh_bonus_jifen() {
		return fh_bonus_jifen;
	}

	public void setFh_bonus_jifen(String fh_bonus_jifen) {
		this.fh_bonus_jifen = fh_bonus_jifen;
	}

	public String getSell_bonus_money() {
		return sell_bonus_money;
	}

	public void setSell_bonus_money(String sell_bonus_money) {
		this.sell_bonus_money = sell_bonus_money;
	}

	public String getSell_bonus_jinyuan() {
		return sell_bonus_jinyuan;
	}

	public void setSell_bonus_jinyuan(String sell_bonus_jinyuan) {
		this.sell_bonus_jinyuan = sell_bonus_jinyuan;
	}

	public String getSell_bonus_jifen() {
		return sell_bonus_jifen;
	}

	public void setSell_bonus_jifen(String sell_bonus_jifen) {
		this.sell_bonus_jifen = sell_bonus_jifen;
	}

	public String getManage_bonus_money() {
		return manage_bonus_money;
	}

	public void setManage_bonus_money(String manage_bonus_money) {
		this.manage_bonus_money = manage_bonus_money;
	}

	public String getManage_bonus_jinyuan() {
		return manage_bonus_jinyuan;
	}

	public void setManage_bonus_jinyuan(String manage_bonus_jinyuan) {
		this.manage_bonus_jinyuan = manage_bonus_jinyuan;
	}

	public String getManage_bonus_jifen() {
		return manage_bonus_jifen;
	}

	public void setManage_bonus_jifen(String manage_bonus_jifen) {
		this.manage_bonus_jifen = manage_bonus_jifen;
	}

	public String getLeader_bonus_money() {
		return leader_bonus_money;
	}

	public void setLeader_bonus_money(String leader_bonus_money) {
		this.leader_bonus_money = leader_bonus_money;
	}

	public String getLeader_bonus_jinyuan() {
		return leader_bonus_jinyuan;
	}

	public void setLeader_bonus_jinyuan(String leader_bonus_jinyuan) {
		this.leader_bonus_jinyuan = leader_bonus_jinyuan;
	}

	public String getLeader_bonus_jifen() {
		return leader_bonus_jifen;
	}

	public void setLeader_bonus_jifen(String leader_bonus_jifen) {
		this.leader_bonus_jifen = leader_bonus_jifen;
	}

	public String getChefang_bonus_money() {
		return chefang_bonus_money;
	}

	public void setChefang_bonus_money(String chefang_bonus_money) {
		this.chefang_bonus_money = chefang_bonus_money;
	}

	public String getChefang_bonus_jinyuan() {
		return chefang_bonus_jinyuan;
	}

	public void setChefang_bonus_jinyuan(String chefang_bonus_jinyuan) {
		this.chefang_bonus_jinyuan = chefang_bonus_jinyuan;
	}

	public String getChefang_bonus_jifen() {
		return chefang_bonus_jifen;
	}

	public void setChefang_bonus_jifen(String chefang_bonus_jifen) {
		this.chefang_bonus_jifen = chefang_bonus_jifen;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing items through it changes this
	 * entity.
	 */
	public List<NoticeEntity> getNoticeList() {
		return noticeList;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setNoticeList(List<NoticeEntity> noticeList) {
		this.noticeList = noticeList;
	}

	/**
	 * Like getNoticeList, this returns the stored list itself rather than a copy.
	 */
	public List<BannerEntity> getAdList() {
		return adList;
	}

	/**
	 * Replaces the list by reference. Passing null makes getAdList return null.
	 */
	public void setAdList(List<BannerEntity> adList) {
		this.adList = adList;
	}

}
