/*
 * Collects a new email address and a verification code, asks AccountHttp to send a code to that
 * address and later to bind it, and then records the bound email in the stored user. The text
 * watcher keeps mEmail and mCode in step with both fields and enables the confirm button only when
 * both are non-empty, while OnJudge refreshes mEmail before a send. Once getCodeSuccess creates
 * the countdown handler, onTimeCutDown drives the resend button through a one-second loop, and
 * onDestroy removes any pending tick. bindSuccess hands RESULT_OK back to the caller.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.email;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * 到这里，就可以输入新账号
 *
 */
public class BindEmailActivity extends BaseActivity implements CutDownCallBack{
	
	private TextView tv_get_code;//获取验证码
	private TextView tv_confirm;//确认----下一步
	private EditText et_code,et_email; //两个Edittext

	private static final int CUTDOWNTIME = 60;
	
	/**
	 * Created in getCodeSuccess and null until then, which is why onDestroy checks it before
	 * removing messages.
	 */
	private Handler handler;
	private String mCode;
	private String mEmail;
	/**
	 * Optional title extra that replaces the default page title; EmailCodeActivity sets it when it
	 * opens this screen to change the email.
	 */
	private String title = null;//从原来页面传过来的参数,还是emailcode页面


	/**
	 * 传入title时用它作为页面标题。
	 * 
	 * **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_binding_email;
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		initView();
		initListener();
	}
	
	private void initView(){
		if (StringUtils.isNotEmpty(title)) {
			setTopTitle(title);
		}else {
			setTopTitle(R.string.activity_bind_email);  //绑定新账号
		}
		
		et_email = (EditText) findViewById(R.id.et_email);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);//下一步
	}
	
	private void initListener(){
		et_email.addTextChangedListener(new MyTextWatcher());
		et_code.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.tv_get_code:  //获取验证码前先检测邮箱
			if (OnJudge()) {
				AccountHttp.getInstance().sendEmailCode(this,mEmail);//获取提示验证码信息
			}
			break;
		case R.id.tv_confirm:
			// Sends whatever mEmail and mCode the text watcher last read; the button is enabled
			// only while both fields are non-empty.
			AccountHttp.getInstance().bindEmail(this, mEmail, mCode);//确定，去绑定新账号。没有OnJudge()。
			break;
		default:
			break;
		}
	}


	/**
	 * 检测邮箱是否正确
	 * **/
	private boolean OnJudge(){
		boolean isValid = false;
		// Empty input and malformed input each show a different toast and return false, so no send
		// request is made in either case.
		mEmail = et_email.getText().toString();
		if (StringUtils.isNotEmpty(mEmail)) {
			if (!ToolsUtil.isValidEmail(mEmail)) {
				ShowUtils.showToast(activity, "请输入正确的邮箱");
			} else {
				isValid = true;
			}
		} else {
			ShowUtils.showToast(activity, "请输入邮箱");
		}
		return isValid;
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}


	/**
	 * 验证码发送成功，开始倒计时
	 * **/
	public void getCodeSuccess(){
		// The handler from ToolsUtil.countDown is kept so onTimeCutDown can post further ticks and
		// onDestroy can cancel them; a later call reassigns the field.
		handler = ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
		
	}
	
	@Override
	public void onTimeCutDown(int num) {
		if(num>0){
			// Each positive tick schedules the next TIME_CUT_DOWN one second later; at zero
			// nothing is posted, which ends the loop.
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
			tv_get_code.setText("重新获取（"+num+"s)");
			tv_get_code.setTextColor(getResources().getColor(R.color.get_code_gray));
			// Drawable alpha runs from 0 to 255, so 81 dims the background to about 32% while the
			// button is disabled, and 171 below restores about 67%.
			tv_get_code.getBackground().setAlpha(81);
			tv_get_code.setEnabled(false);
		}else {			
			tv_get_code.setText("重新发送验证码");
			tv_get_code.setTextColor(getResources().getColor(R.color.white));
			tv_get_code.getBackground().setAlpha(171);
			tv_get_code.setEnabled(true);
		}
	}
	
	
	
	/**
	 * 绑定新邮箱成功
	 * 1.将新邮箱存入 user -》 setEmail
	 * 2.并且设置 绑定状态（该邮箱等状态）为1
	 * 3.保存user
	 * 
	 * **/
	public void bindSuccess(){
		User user = UserUtil.getUser();
		user.setEmail(mEmail);
		user.setEmailstatus(1);
		UserUtil.saveUser(user);
		// Returning RESULT_OK lets the onActivityResult in EmailCodeActivity close that screen as
		// well.
		setResult(RESULT_OK);
		finish();
	}
	
	
	private class MyTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * 在这里
		 * 1.得到 mEmail邮箱号
		 * 2.和mCode 验证码。
		 * **/
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both fields are read on every change to either one, because the same watcher class
			// is attached to each.
			mEmail = et_email.getText().toString();
			mCode = et_code.getText().toString();
			if (StringUtils.isNotEmpty(mEmail)&&StringUtils.isNotEmpty(mCode)) {
				tv_confirm.setEnabled(true);
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
			}else {
				tv_confirm.setEnabled(false);
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
			}
			
		}
		
	}
	
}
