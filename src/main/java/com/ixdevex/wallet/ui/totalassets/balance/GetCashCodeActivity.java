/*
 * Last step of a withdrawal: it receives the amount, password, card key and mobile from
 * GetCashActivity. A 60-second resend countdown starts as soon as the screen opens. The countdown
 * runs on the handler from ToolsUtil.countDown, which calls onTimeCutDown with the seconds left.
 * Confirm turns on once the code is exactly six characters long, and it submits everything through
 * QbHttp.applyWithdrawals. The resend button asks QbHttp.codeWithdrawal for a new code.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * 提现验证码
 * */
public class GetCashCodeActivity extends BaseActivity implements
		CutDownCallBack {

	private TextView tv_prompt, tv_get_code, tv_confirm;
	private EditText et_code;
	/**
	 * The first four come from the intent extras; mCode holds the current text of the code field.
	 */
	private String mobile, money, paypasswd, ubid,mCode;
	private static final int CUTDOWNTIME = 60;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_get_cash_code;
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile");
		money = getIntent().getStringExtra("money");
		paypasswd = getIntent().getStringExtra("paypasswd");
		ubid = getIntent().getStringExtra("ubid");
		initView();
		initListener();
	}

	private void initView() {
		setTopTitle(R.string.activity_get_cash);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		tv_prompt.setText("验证短信已发送至" + mobile + "的邮箱");
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		// The countdown starts at once, without a code being requested from this screen.
		getCodeSuccess();
	}
	
	private void initListener() {
		et_code.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mCode = et_code.getText().toString();
			// Only a code of exactly six characters enables confirm; five or seven characters grey
			// it out again.
			if(StringUtils.isNotEmpty(mCode) && mCode.length() == 6){
				tv_confirm.setEnabled(true);
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
			}else{
				tv_confirm.setEnabled(false);
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_get_code:
			//获取验证码
			QbHttp.getInstance().codeWithdrawal(this, ubid);
			break;
		case R.id.tv_confirm:
			//提交
			QbHttp.getInstance().applyWithdrawals(this, money, paypasswd, ubid, mCode);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			// Removes pending ticks so onTimeCutDown does not update views after the activity is
			// destroyed.
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}

	@Override
	public void onTimeCutDown(int time) {
		// Each tick above zero shows the seconds left, keeps the button disabled and posts the
		// next tick one second later; at zero the button is re-enabled for a resend.
		if (time > 0) {
			tv_get_code.setText("重新获取（" + time + "s)");
			tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
			tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
			tv_get_code.setEnabled(false);
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
		} else {
			tv_get_code.setText("重新发送验证码");
			tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
			tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
			tv_get_code.setEnabled(true);
		}
	}
	
	public void getCodeSuccess() {
		// Replaces the handler with a new countdown from 60, and the first tick is sent
		// immediately.
		handler = ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}

}
