/*
 * Menu screen that offers the two ways to change the payment password. Tapping the phone entry
 * opens ModifyByPhoneFirstActivity, and tapping the old-password entry opens
 * ModifyByOldFirstActivity, both through fromToActivity. The back action finishes this screen.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd;

import android.os.Bundle;
import android.view.View;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.myview.DoubleTextView;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * <p>Title:ModifyMethodActivity</p>
 * <p>Description:修改支付密码的方式</p>
 */
public class ModifyMethodActivity extends BaseActivity {
	
	private DoubleTextView tv_phone,tv_old_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;//使用activity或mActivity对象时，都必须在这一步赋值（主要是使用带Activity参数的http接口）
		layoutId = R.layout.activity_modify_method;//布局文件的id（必须赋值，否则会引起空指针）
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		setTopTitle(R.string.activity_modify_pay_pwd);
		tv_phone = (DoubleTextView) findViewById(R.id.tv_phone);
		tv_old_pwd = (DoubleTextView) findViewById(R.id.tv_old_pwd);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		tv_phone.setOnClickListener(this);
		tv_old_pwd.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// This screen doesn't finish itself when starting either route, so it stays beneath
			// the flow and is shown again once that flow closes.
			case R.id.tv_phone:
				fromToActivity(activity, ModifyByPhoneFirstActivity.class);
				break;
			case R.id.tv_old_pwd:
				fromToActivity(activity, ModifyByOldFirstActivity.class);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
}
