/*
 * Verifies the user's current email before a new one is bound. The stored user's email fills
 * mEmail and a highlighted prompt, and the 60-second resend countdown starts as soon as the screen
 * opens. The typed code is checked through AccountHttp.checkChangeEmail, and checkSuccess opens
 * BindEmailActivity for a result. When that returns RESULT_OK, this screen passes RESULT_OK on and
 * closes. getCodeSuccess also serves as the GetCodeCallBack passed to sendChangeEmailCode, and it
 * restarts the countdown, whose ticks post themselves every second until zero.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.email;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * 更换邮箱账号的验证身份接口1
 *
 */
public class EmailCodeActivity extends BaseActivity implements CutDownCallBack ,GetCodeCallBack{
	
	
	private TextView tv_prompt;//提示信息
	private TextView tv_get_code;//获取验证码
	private TextView tv_next;//下一步
	private EditText et_code; //验证码的输入框
	
	private Handler handler;
	
	private static final int CUTDOWNTIME = 60;//倒计时
	
	/**
	 * mEmail holds the current bound address taken from the stored user; it stays null if no user
	 * is stored and is passed unchanged to both requests.
	 */
	private String mCode,mEmail;//code是输入的验证码
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_email_code;
		super.onCreate(savedInstanceState);
		initView();
		initListner();
		// Starts the countdown at once, so the resend button is disabled for the first cycle
		// without any request being made from this screen.
		getCodeSuccess();
	}
	
	
	private void initView() {
		setTopTitle(R.string.activity_bind_email);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		User mUser = UserUtil.getUser(); //获得用户的信息
		
		if (mUser != null) {
			mEmail = mUser.getEmail(); //得到邮箱账户
			String mPrompt = "验证邮件已发送至" + mEmail + "的邮箱";
			// The prefix before the address is eight characters and the suffix after it three, so
			// 8 and length minus 3 bracket just the email: for a 6-character address the prompt
			// has 17 characters and the range is 8 to 14.
			SpannableStringBuilder builder = StringUtils.ChangeTextColor(8,
					mPrompt.length() - 3, R.color.star_text_color, mPrompt,
					activity);//最终的提示信息，得到builder,可以set到tv_prompt的展示效果
			tv_prompt.setText(builder);
		}
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_next = (TextView) findViewById(R.id.tv_next);
	}


	
	/**监听下点击事件**/
	private void initListner() {
		et_code.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_get_code:
			AccountHttp.getInstance().sendChangeEmailCode(activity, mEmail,this); //发送邮件,这里的mEmail，就是我们原来的邮箱账号
			break;
		case R.id.tv_next:
			AccountHttp.getInstance().checkChangeEmail(this, mEmail, mCode);//验证原邮箱的验证码
			break;

		default:
			break;
		}
	}

	/**
	 * 执行完了网路请求之后的回调
	 * **/
	public void checkSuccess(){
		Intent intent = new Intent(activity,BindEmailActivity.class);
		intent.putExtra("title", "更换邮箱账号");  //点击就跳转到绑定邮箱界面
		// Request code 1 is not checked in onActivityResult; any RESULT_OK coming back closes this
		// screen.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onTimeCutDown(int num) {
		if (num > 0) {
			tv_get_code.setText("重新获取（" + num + "s)");
			tv_get_code
					.setBackgroundResource(R.drawable.frame_get_code_false);
			tv_get_code.setTextColor(getResources().getColor(
					R.color.register_get_code_false));
			// Posting the next tick one second later keeps the countdown going; the zero branch
			// posts nothing, so the loop stops there.
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
			tv_get_code.setEnabled(false);
		} else {
			tv_get_code.setText("重新发送验证码");
			tv_get_code
					.setBackgroundResource(R.drawable.frame_red_deep_border);
			tv_get_code.setTextColor(getResources().getColor(
					R.color.app_red));
			tv_get_code.setEnabled(true);
		}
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
			// Drops a pending tick so onTimeCutDown is not run against the views of a finished
			// activity.
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void getCodeSuccess(){//在点击获取验证码这里也有回调
		handler = ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}
	
	
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * 邮箱验证码 输入框的变化状态。
		 * 
		 * **/
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// mCode is refreshed on every edit, so tv_next sends the latest text, and the button
			// is enabled only while that text is non-empty.
			mCode = et_code.getText().toString();
			if (StringUtils.isNotEmpty(mCode)) {
				tv_next.setEnabled(true);
				tv_next.setBackgroundResource(R.drawable.frame_red_deep);
			}else {
				tv_next.setEnabled(false);
				tv_next.setBackgroundResource(R.drawable.frame_gray);
			}
		}

	}

}
