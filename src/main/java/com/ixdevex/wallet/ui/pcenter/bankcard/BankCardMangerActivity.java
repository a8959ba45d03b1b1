/*
 * Shows one bank card received in the "bank" extra and offers to unbind it. The right title button
 * builds a bottom menu whose single unbind entry sends a delete request for the card's ubid
 * through QbHttp.
 */
package com.ixdevex.wallet.ui.pcenter.bankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.BankCardEntity;
import com.ixdevex.wallet.frame.dialog.MenuBootomOneDailog;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

public class BankCardMangerActivity extends BaseActivity {
	/**
	 * 姓名
	 */
	private TextView tv_name;
	/**
	 * 开户类型
	 */
	private TextView tv_type;
	/**
	 * 账号
	 */
	private TextView tv_number;
	private BankCardEntity mEntity;
	private MenuBootomOneDailog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_bank_card_manger;
		super.onCreate(savedInstanceState);
		mEntity= (BankCardEntity) getIntent().getSerializableExtra("bank");
		initView();
		initPage();
	}

	private void initView() {
		setTopTitle(R.string.activity_bank_card_manger);
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText(R.string.manger);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_number=(TextView) findViewById(R.id.tv_number);
	}

	private void initPage(){
		if(mEntity!=null){
			// The name row shows the bank name, and the type row shows the branch name.
			tv_name.setText(mEntity.getBankname());
			tv_type.setText(mEntity.getBranchname());
			tv_number.setText(mEntity.getBankno());
		}
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		// A new dialog is created on each press of the right button.
		mDialog=new MenuBootomOneDailog(activity,R.style.MyDialogStyleBottom,"解除绑定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QbHttp.getInstance().userBankcardDelete(BankCardMangerActivity.this,mEntity.getUbid());
			}
		});
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
}
