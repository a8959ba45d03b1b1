/*
 * Collects the current payment password, has it checked remotely, then opens the screen for
 * choosing a new one. Each edit copies the field's text into paypasswd and enables the next button
 * only while that text is non-empty. Clicking next sends paypasswd with this activity to
 * AccountHttp.checkpaypasswd. checkSuccess passes the same value to ModifyByOldSecondActivity, and
 * a RESULT_OK coming back closes this screen as well.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * <p>Title:ModifyByOldFirstActivity</p>
 * <p>Description:修改支付密码</p>
 */
public class ModifyByOldFirstActivity extends BaseActivity {
	
	/**
	 * Latest text of et_pwd, refreshed on every edit; it stays null until the first change, while
	 * the next button is still disabled.
	 */
	private String paypasswd;
	private EditText et_pwd;
	private TextView tv_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;//使用activity或mActivity对象时，都必须在这一步赋值（主要是使用带Activity参数的http接口）
		layoutId = R.layout.activity_modify_by_old_first;//布局文件的id（必须赋值，否则会引起空指针）
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		setTopTitle(R.string.activity_modify_pay_pwd);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		et_pwd.addTextChangedListener(new MyTextWatcher());
		tv_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_next://下一步
			AccountHttp.getInstance().checkpaypasswd(ModifyByOldFirstActivity.this, paypasswd);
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
	
	//校验原密码成功
	public void checkSuccess() {
		Intent intent = new Intent(activity, ModifyByOldSecondActivity.class);
		intent.putExtra("paypasswd", paypasswd);
		// Request code 1 is not checked in onActivityResult, so any child that returns RESULT_OK
		// closes this screen.
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the second screen returns without RESULT_OK, so the user lands here again
		// with the old password still typed.
		if(resultCode == RESULT_OK){
			finish();
		}
	}
	
	/**
	 * 输入文本监听对象
	 */
	private class MyTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//设置控件
			paypasswd = et_pwd.getText().toString();
			// Once the text becomes empty the button greys out and is disabled, so next can't send
			// an empty password.
			if(StringUtils.isNotEmpty(paypasswd)){
				tv_next.setEnabled(true);
				tv_next.setBackgroundResource(R.drawable.frame_red_deep);
			}else{
				tv_next.setEnabled(false);
				tv_next.setBackgroundResource(R.drawable.frame_gray);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
