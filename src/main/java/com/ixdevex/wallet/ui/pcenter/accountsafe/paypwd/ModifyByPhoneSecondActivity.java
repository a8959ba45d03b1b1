/*
 * Final step of the phone route: it receives mobile and mCode from ModifyByPhoneFirstActivity,
 * collects the new payment password twice and submits it through setPayPasswd with this as
 * SetPayPwdCallBack. Both fields share the same watcher logic, which refreshes paypasswd1 and
 * paypasswd2 after each edit and enables confirm only while both are non-empty. On setPwdSuccess
 * the screen reports RESULT_OK and finishes, which lets the first screen close too.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.SetPayPwdCallBack;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * <p>Title:ModifyByPhoneSecondActivity</p>
 * <p>Description:设置支付密码</p>
 */
public class ModifyByPhoneSecondActivity extends BaseActivity implements SetPayPwdCallBack{
	
	/**
	 * Both come from the intent extras set in ModifyByPhoneFirstActivity.checkSuccess; each is
	 * null if its extra is missing.
	 */
	private String mobile,mCode;
	private String paypasswd1,paypasswd2;//新支付密码
	private EditText et_pwd1,et_pwd2;
	private CheckBox cb_pwd_invisible1,cb_pwd_invisible2;
	private TextView tv_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;//使用activity或mActivity对象时，都必须在这一步赋值（主要是使用带Activity参数的http接口）
		layoutId = R.layout.activity_modify_by_phone_second;//布局文件的id（必须赋值，否则会引起空指针）
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile");
		mCode = getIntent().getStringExtra("mCode");
		initView();
		initListener();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		setTopTitle(R.string.activity_modify_pay_pwd);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		cb_pwd_invisible1 = (CheckBox) findViewById(R.id.cb_pwd_invisible1);
		cb_pwd_invisible2 = (CheckBox) findViewById(R.id.cb_pwd_invisible2);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		// Each field has its own watcher instance, but both read both fields, so the button state
		// never depends on which one was edited.
		et_pwd1.addTextChangedListener(new MyTextWatcher());
		et_pwd2.addTextChangedListener(new MyTextWatcher());
		tv_confirm.setOnClickListener(this);
		cb_pwd_invisible1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){//明文
					et_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Changing the transformation method can move the cursor, so it is put back at
					// the end of the text.
					et_pwd1.setSelection(et_pwd1.getText().length());
				}else{//密文
					et_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_pwd1.setSelection(et_pwd1.getText().length());
				}
			}
		});
		cb_pwd_invisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){//明文
					et_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_pwd2.setSelection(et_pwd2.getText().length());
				}else{//密文
					et_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_pwd2.setSelection(et_pwd2.getText().length());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_confirm://确认
			// Sends the previously verified mobile and code with the two new entries; this
			// activity is passed last as the callback that receives setPwdSuccess.
			AccountHttp.getInstance().setPayPasswd(activity, mobile, mCode, paypasswd1, paypasswd2, null, null, null, null, this);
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
	
	//设置支付密码成功
	@Override
	public void setPwdSuccess() {
		// The keyboard is hidden before finishing so it doesn't stay open over the previous
		// screen.
		hideSystemKeyBoard();
		ShowUtils.showToast(activity, "修改成功");
		// RESULT_OK is the value ModifyByPhoneFirstActivity.onActivityResult checks before it
		// finishes itself.
		setResult(RESULT_OK);
		finish();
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
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Re-reading both fields after each edit keeps the values sent by confirm equal to
			// what is shown.
			paypasswd1 = et_pwd1.getText().toString();
			paypasswd2 = et_pwd2.getText().toString();
			if(StringUtils.isNotEmpty(paypasswd1) && StringUtils.isNotEmpty(paypasswd2)){
				tv_confirm.setEnabled(true);
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
			}else{
				tv_confirm.setEnabled(false);
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
			}
		}
	}
}
