/*
 * Collects a new bank card's holder name, number, bank type, location and branch, and submits it
 * through QbHttp when the right title button is pressed. The bank picker is built only once a bank
 * list reaches getBankList. Choosing a bank and a place, in either order, fires a branch request.
 * Its result reaches getBranchBankList, which either builds a branch picker or switches to typing
 * the branch by hand. The checkbox toggles between picking and typing the branch and stays locked
 * until a bank and a place exist, and onJudge checks every held selection before the submit call.
 */
package com.ixdevex.wallet.ui.pcenter.bankcard;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.dialog.CustomPlaceDialog;
import com.ixdevex.wallet.frame.dialog.SingleRowChooseDialog;
import com.ixdevex.wallet.frame.wheelview.OnPlaceWheelChangeCaLLBack;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 * 
 */
public class AddBankCardActivity extends BaseActivity implements
		OnWheelChangeCaLLBack,OnPlaceWheelChangeCaLLBack {
	private LinearLayout ly_main;
	/**
	 * 持卡人姓名
	 */
	private EditText et_name;
	/**
	 * 账号
	 */
	private EditText et_number;
	/**
	 * 银行卡类型
	 */
	private TextView tv_type;
	/**
	 * 所在地
	 */
	private TextView tv_address;
	/**
	 * 支行
	 */
	private TextView tv_branch;
	/**
	 * 输入支行
	 */
	private EditText et_branch;
	/**
	 * 是否输入
	 */
	private CheckBox cb_select;
	private CustomPlaceDialog placeDialog;
	/**
	 * Null until getBankList builds it, so tapping the type row before the list arrives does
	 * nothing.
	 */
	private SingleRowChooseDialog bankDialog;
	private List<StringKey> bankList=new ArrayList<StringKey>();
	/**
	 * bankid and areacode together gate the branch request and the checkbox; the other strings are
	 * sent with the card on save.
	 */
	private String bankid;
	private String bankname;
	private String ubname;
	private String bankno;
	private String branchname;
	private String branchid;
	private List<StringKey> branchbankList=new ArrayList<StringKey>();
	/**
	 * Null before any branch list arrives and after an empty one, which makes onClick show a toast
	 * instead.
	 */
	private SingleRowChooseDialog branchbankDialog;
	private String areacode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activtiy_add_bank_card;
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		setTopTitle(R.string.activtiy_add_bank_card);
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.save);
		ly_main=(LinearLayout) findViewById(R.id.ly_main);
		et_name=(EditText) findViewById(R.id.et_name);
		et_number=(EditText) findViewById(R.id.et_number);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_branch=(TextView) findViewById(R.id.tv_branch);
		et_branch=(EditText) findViewById(R.id.et_branch);
		cb_select=(CheckBox) findViewById(R.id.cb_select);
		// Built up front from AppInitLoader's area maps; it reports back through onChange(int,
		// PlaceEntity...) tagged with ADD_BANK_ADDRESS_PLACE_CHOOSE.
		placeDialog=new CustomPlaceDialog(activity, R.style.MyDialogStyleBottom,
				AppInitLoader.getInstance(activity).getProvinceCityMap(),AppInitLoader.getInstance(activity).getCityAreaMap(),this,Constant.ADD_BANK_ADDRESS_PLACE_CHOOSE);
	}

	private void initData() {
		 QbHttp.getInstance().bankList(this);
	}

	private void initListener() {
		tv_type.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_branch.setOnClickListener(this);
		// Returning true from onTouch consumes the touch, so the box cannot toggle until a bank
		// type and then a place are chosen, with the bank checked first.
		cb_select.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean canToggle = true;
				if (!StringUtils.isNotEmpty(bankid)) {
					canToggle = canToggle && false;
					ShowUtils.showToast(activity, "请选择银行卡类型");
				} else if (!StringUtils.isNotEmpty(areacode)) {
					canToggle = canToggle && false;
					ShowUtils.showToast(activity, "请选择银行所在省市");
				}
				return !canToggle;
			}
		});
		// Checked shows the free-text branch field and unchecked shows the picker row; onJudge
		// reads the typed text only while checked.
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked){
					et_branch.setVisibility(View.VISIBLE);
					tv_branch.setVisibility(View.GONE);
				}else {
					et_branch.setVisibility(View.GONE);
					tv_branch.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_address:
			// 弹出城市
			if(placeDialog!=null){
				placeDialog.show();
			}
			break;
		case R.id.tv_type:
			if(bankDialog!=null){
				bankDialog.show();
			}
			break;
		case R.id.tv_branch:
			if(branchbankDialog!=null){
				branchbankDialog.show();
			}else{
				ShowUtils.showToast(activity,"未匹配到支行信息！");
			}
			break;
		}
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		// Only a fully valid form reaches the request, and onJudge has just copied the typed
		// values into the fields sent here.
		if(onJudge()){
			QbHttp.getInstance().userBankcardEdit(this,bankid,branchid,branchname,ubname,bankno,bankname);
		}
	}
	/**
	 * Checks run in screen order and stop at the first failure, each with its own toast. For
	 * example, a 15-digit number fails the 16 to 19 length rule and returns false before bank,
	 * place and branch are looked at.
	 */
	private boolean onJudge(){
		boolean flag=false;
		ubname=et_name.getText().toString();
		bankno=et_number.getText().toString();
		// When unchecked, branchname keeps whatever the branch picker set, so a branch must have
		// been picked.
		if(cb_select.isChecked()){
			branchname=et_branch.getText().toString();
		}
		if(!StringUtils.isNotEmpty(ubname)){
			ShowUtils.showToast(activity,"请输入持卡人姓名");
		}else if(StringUtils.isNotEmpty(ubname)&&ubname.length()>30){
			ShowUtils.showToast(activity,"姓名长度不能超过30个字符");
		}else if(!StringUtils.isNotEmpty(bankno)){
			ShowUtils.showToast(activity,"请输入银行卡号");
		}else{
			if(StringUtils.isNotEmpty(bankno)){
				int len=bankno.length();
				if(len<16||len>19){
					ShowUtils.showToast(activity,"银行卡长度为16-19个字符");
					return flag;
				}
			}
			if(!StringUtils.isNotEmpty(bankid)){
				ShowUtils.showToast(activity,"请选择银行卡类型");
			}else if(!StringUtils.isNotEmpty(areacode)){
				ShowUtils.showToast(activity,"请选择银行所在省市");
			}else if(!StringUtils.isNotEmpty(branchname)){
				ShowUtils.showToast(activity,"请选择银行支行");
			}else{
				flag = true;
			}
		}
		return flag;
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	/**
	 * 获取银行卡类型
	 *
	 * @param list
	 */
	public void getBankList(List<StringKey> list) {
		bankList.clear();
		bankList.addAll(list);
		// A fresh picker is built on each list and reports choices tagged ADD_BANK_CHOOSE.
		bankDialog=new SingleRowChooseDialog(activity,bankList,this,Constant.ADD_BANK_CHOOSE);
	}

	@Override
	public void onChange(int flag, StringKey... entity) {
		if(flag==Constant.ADD_BANK_CHOOSE){
			tv_type.setText(entity[0].getValues());
			bankid=entity[0].getKey();
			bankname=entity[0].getValues();
			if(StringUtils.isNotEmpty(bankid)&&StringUtils.isNotEmpty(areacode)){
				QbHttp.getInstance().getbankbranchlist(this,bankid,areacode);
			}
		}else if(flag==Constant.ADD_BRANCH_BANK_CHOOSE){
			tv_branch.setText(entity[0].getValues());
			branchname=entity[0].getValues();
			branchid=entity[0].getKey();
		}
	}

	@Override
	public void onChange(int flag, PlaceEntity... entity) {
		if(flag==Constant.ADD_BANK_ADDRESS_PLACE_CHOOSE){
			tv_address.setText(entity[0].getName()+"-"+entity[1].getName());
			areacode=entity[1].getAreaid();
			if(StringUtils.isNotEmpty(bankid)&&StringUtils.isNotEmpty(areacode)){
				QbHttp.getInstance().getbankbranchlist(this,bankid,areacode);
			}
		}
	}

	/**
	 * 获取支行信息
	 *
	 * @param list
	 */
	public void getBranchBankList(List<StringKey> list) {
		// A branch picked from the list of an earlier bank or place no longer counts.
		branchname=null;
		branchid=null;
		tv_branch.setText("");
		branchbankList.clear();
		// A non-empty list restores picking mode and unchecks the box; a null or empty list falls
		// back to typing.
		if(list!=null&&list.size()>0){
			branchbankList.addAll(list);
			tv_branch.setVisibility(View.VISIBLE);
			et_branch.setVisibility(View.GONE);
			cb_select.setChecked(false);
			branchbankDialog=new SingleRowChooseDialog(activity,branchbankList,this,Constant.ADD_BRANCH_BANK_CHOOSE);
		}else {
			// With no picker, a tap on the branch row shows the no-match toast.
			branchbankDialog=null;
			et_branch.setVisibility(View.VISIBLE);
			tv_branch.setVisibility(View.GONE);
			// The box follows the field shown, so onJudge reads the typed branch.
			cb_select.setChecked(true);
		}
	}
}
