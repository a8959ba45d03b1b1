/*
 * Takes the old payment password from the "paypasswd" extra and collects a new one twice before
 * sending all three to AccountHttp.changepaypasswd. Both input fields get their own watcher, but
 * each watcher re-reads both fields into paypasswd1 and paypasswd2 after every edit. The confirm
 * button is enabled only while both are non-empty. Each checkbox switches only its own field
 * between plain and masked text.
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
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * <p>Title:ModifyByOldSecondActivity</p>
 * <p>Description:设置新的支付密码</p>
 */
public class ModifyByOldSecondActivity extends BaseActivity {
	
	/**
	 * Old password from the first screen; it is null if the intent carries no "paypasswd" extra.
	 */
	private String paypasswd;
	/**
	 * Both are refreshed together after every edit in either field, so they always match what the
	 * two fields currently show.
	 */
	private String paypasswd1,paypasswd2;//新支付密码
	private EditText et_pwd1,et_pwd2;
	private CheckBox cb_pwd_invisible1,cb_pwd_invisible2;
	private TextView tv_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;//使用activity或mActivity对象时，都必须在这一步赋值（主要是使用带Activity参数的http接口）
		layoutId = R.layout.activity_modify_by_old_second;//布局文件的id（必须赋值，否则会引起空指针）
		super.onCreate(savedInstanceState);
		paypasswd = getIntent().getStringExtra("paypasswd");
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
		// Separate watcher instances run the same logic on both fields, so the button state never
		// depends on which field changed last.
		et_pwd1.addTextChangedListener(new MyTextWatcher());
		et_pwd2.addTextChangedListener(new MyTextWatcher());
		tv_confirm.setOnClickListener(this);
		cb_pwd_invisible1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){//明文
					et_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Switching the transformation method can move the cursor, so the selection is
					// put back at the end of the text.
					et_pwd1.setSelection(et_pwd1.getText().length());
				}else{//密文
					// Unchecking goes back to dots, restoring the masked default.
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
			// Sends the values captured by the watcher at the last edit; the button can only be
			// clicked once both new entries are non-empty.
			AccountHttp.getInstance().changepaypasswd(ModifyByOldSecondActivity.this, paypasswd, paypasswd1, paypasswd2);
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
			// Reading both fields here, not just the edited one, keeps each value current no
			// matter which field changed.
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
