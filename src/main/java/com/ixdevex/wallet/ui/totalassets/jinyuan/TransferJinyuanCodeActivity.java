/*
 * Completes a 金圆 transfer by confirming it with an SMS code. The username, amount, payment
 * password and phone number arrive as intent extras from the previous screen. A 60-second resend
 * countdown starts as soon as the screen opens. ToolsUtil.countDown supplies a handler that calls
 * onTimeCutDown, and each positive tick posts the next TIME_CUT_DOWN message one second later. A
 * new code is requested through QbHttp.codeTransfer, and its success restarts the countdown
 * through getCodeSuccess. The confirm button is enabled only when exactly six characters have been
 * typed. It then sends the transfer with the last code recorded by the text watcher.
 */
package com.ixdevex.wallet.ui.totalassets.jinyuan;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.CodeTransferCallback;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * 转账金圆(验证码)
 * */
public class TransferJinyuanCodeActivity extends BaseActivity implements CutDownCallBack ,CodeTransferCallback {

	private TextView tv_prompt;     //验证码提示
	private EditText et_code;       //输入验证码
	private TextView tv_get_code;   //获取验证码
	private TextView tv_confirm;    //确定

	/**
	 * Replaced on every getCodeSuccess call. onDestroy clears its pending tick so no callback
	 * reaches a destroyed screen.
	 */
	private Handler handler;
	/**
	 * The countdown length in seconds, passed to ToolsUtil.countDown.
	 */
	private static final int CUTDOWNTIME = 60;
	private String username;
	private String jinyuan;
	private String paypasswd;
	private String mobile;
	/**
	 * Updated on every text change by MyTextWatcher and read only when confirm is pressed.
	 */
	private String mCode;                //验证码


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_transfer_jinyuan_code;
		super.onCreate(savedInstanceState);
		username = getIntent().getStringExtra("username");
		jinyuan = getIntent().getStringExtra("jinyuan");
		paypasswd = getIntent().getStringExtra("paypasswd");
		mobile = getIntent().getStringExtra("mobile");
		initView();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_transfer_jinyuan);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		// The masked-number prompt is set only for a valid phone number; otherwise the layout's
		// own prompt text stays.
		if (ToolsUtil.isPhone(mobile)) {
			String starPhone = ToolsUtil.starPhone(mobile);
			String promptText = "验证短信已发送至"+starPhone+"的手机";
			// Colors characters 8 to 19. The fixed prefix before the number is eight characters,
			// so the colored span starts at the masked number.
			SpannableStringBuilder prompt = StringUtils.ChangeTextColor(8, 19, R.color.star_text_color, promptText, activity);
			tv_prompt.setText(prompt);
		}
		// Starts the countdown on arrival, since the previous screen has already triggered the
		// first code.
		getCodeSuccess();
	}

	private void initListener(){
		et_code.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_get_code:
				// This activity is passed twice, as context and as the CodeTransferCallback whose
				// getCodeSuccess restarts the countdown.
				QbHttp.getInstance().codeTransfer(this,this);
				break;
			case R.id.tv_confirm:
				// Sends the stored fields plus mCode, the text last seen by the watcher.
				QbHttp.getInstance().transferJinyuan(this,username,jinyuan,paypasswd,mCode);
				break;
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
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}

	@Override
	public void onTimeCutDown(int time) {
		// While time is positive the button stays disabled and shows the seconds left, for example
		// "重新获取（59s)".
		if (time > 0) {
			tv_get_code.setText("重新获取（" + time + "s)");
			tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
			tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
			tv_get_code.setEnabled(false);
			// Posts the next tick one second later, so the countdown continues as long as time
			// stays above zero.
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
		} else {
			// At zero no further message is posted and the button is enabled again for a resend.
			tv_get_code.setText("重新发送验证码");
			tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
			tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
			tv_get_code.setEnabled(true);
		}
	}

	@Override
	public void getCodeSuccess() {
		// A fresh handler counting down from 60 replaces the field each time a code is sent.
		handler = ToolsUtil.countDown(CUTDOWNTIME,this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}

	/**
	 * 输入框内容变化改变背景
	 * */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mCode = et_code.getText().toString();
			// Exactly six characters enable confirm. Five or seven disable it and gray it out.
			if (StringUtils.isNotEmpty(mCode) && mCode.length() == 6) {
				tv_confirm.setEnabled(true);
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
			} else {
				tv_confirm.setEnabled(false);
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
