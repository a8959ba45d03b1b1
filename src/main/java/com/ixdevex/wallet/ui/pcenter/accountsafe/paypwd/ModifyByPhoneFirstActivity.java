/*
 * Verifies the user by SMS code and two security-question answers before the payment password is
 * reset. onCreate takes the mobile number from the current user and calls useraccountinfo, and
 * getInfoSuccess uses the returned question keys to fill the two question labels. Get-code calls
 * codePayPasswd with this as GetCodeCallBack, and getCodeSuccess starts a countdown that drives
 * onTimeCutDown. Next sends the code, keys and answers to codecheckpaypasswd. checkSuccess passes
 * mobile and code on to ModifyByPhoneSecondActivity, and a RESULT_OK from there closes this
 * screen.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.http.AppInitLoader;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.List;

/**
 * <p>Title:ModifyByPhoneFirstActivity</p>
 * <p>Description:通过手机号修改ModifyByPhoneFirstActivity</p>
 */
public class ModifyByPhoneFirstActivity extends BaseActivity implements CutDownCallBack,GetCodeCallBack{
	
	/**
	 * Seconds handed to ToolsUtil.countDown; onTimeCutDown shows each remaining value on the
	 * button.
	 */
	private static final int CUTDOWNTIME = 60;
	/**
	 * Stays null until the first code request succeeds, which is why onDestroy checks it before
	 * use.
	 */
	private Handler handler;
	private String mobile,mCode;
	/**
	 * secretkey and secretkey1 are the two question keys from getInfoSuccess; secretvalue and
	 * secretvalue1 are the typed answers kept by the watcher.
	 */
	private String secretkey,secretvalue,secretkey1,secretvalue1;
	private EditText et_code,et_question1,et_question2;
	private TextView tv_get_code,tv_question1,tv_question2,tv_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;//使用activity或mActivity对象时，都必须在这一步赋值（主要是使用带Activity参数的http接口）
		layoutId = R.layout.activity_modify_by_phone_first;//布局文件的id（必须赋值，否则会引起空指针）
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		setTopTitle(R.string.activity_modify_pay_pwd);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_question1 = (TextView) findViewById(R.id.tv_question1);
		tv_question2 = (TextView) findViewById(R.id.tv_question2);
		et_question1 = (EditText) findViewById(R.id.et_question1);
		et_question2 = (EditText) findViewById(R.id.et_question2);
		tv_next = (TextView) findViewById(R.id.tv_next);
		// Read once here and used for both the code request and the check, so both go to the same
		// number.
		mobile = UserUtil.getUser().getMobile();//当前用户的手机号
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		showProgressView();
		AccountHttp.getInstance().useraccountinfo(ModifyByPhoneFirstActivity.this);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener(){
		et_code.addTextChangedListener(new MyTextWatcher());
		et_question1.addTextChangedListener(new MyTextWatcher());
		et_question2.addTextChangedListener(new MyTextWatcher());
		tv_get_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code://获取验证码
			AccountHttp.getInstance().codePayPasswd(activity, mobile, this);
			break;
		case R.id.tv_next://下一步
			// The question keys are still null if getInfoSuccess never ran or did not get exactly
			// two entries.
			AccountHttp.getInstance().codecheckpaypasswd(ModifyByPhoneFirstActivity.this, mobile, mCode, secretkey, secretvalue, secretkey1, secretvalue1);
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
			// Drops the pending tick queued by onTimeCutDown, so the countdown stops updating
			// views once the screen is destroyed.
			handler.removeMessages(Constant.TIME_CUT_DOWN);
		}
	}
	
	//获取密保问题成功
	public void getInfoSuccess(List<StringKey> sklist) {
		// Any list that is not exactly two entries leaves both labels and both keys untouched.
		if(sklist != null && sklist.size() == 2){
			List<StringKey> qusetionList = AppInitLoader.getInstance(activity).getQustionList();
			//问题1
			secretkey = sklist.get(0).getKey();
			// The question text is looked up with a probe that holds only the key. A key missing
			// from the loaded question list leaves its label blank.
			StringKey probe1 = new StringKey();
			probe1.setKey(secretkey);
			int index1 = qusetionList.indexOf(probe1);
			String value1 = index1 < 0 ? "" : qusetionList.get(index1).getValues();
			//问题2
			secretkey1 = sklist.get(1).getKey();
			StringKey probe2 = new StringKey();
			probe2.setKey(secretkey1);
			int index2 = qusetionList.indexOf(probe2);
			String value2 = index2 < 0 ? "" : qusetionList.get(index2).getValues();
			tv_question1.setText(value1);
			tv_question2.setText(value2);
		}
	}
	@Override
	public void onTimeCutDown(int second) {
		// With 60 seconds left, for example, the button reads "重新获取（60s)" and stays disabled; at 0
		// it reads "重新发送验证码" and becomes clickable again.
		if(second > 0){//倒计时
			tv_get_code.setText("重新获取（" + second + "s)");
			tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
			tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
			// The countdown keeps going only because each tick queues the next one after 1000 ms.
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
			tv_get_code.setEnabled(false);
		}else{//发送验证码
			tv_get_code.setText("重新发送验证码");
			tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
			tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
			tv_get_code.setEnabled(true);
		}
	}

	@Override
	public void getCodeSuccess() {
		// The get-code button stays disabled while counting, so a new handler is made only after
		// the previous count has reached zero.
		handler = ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}
	
	public void checkSuccess() {
		Intent intent = new Intent(activity, ModifyByPhoneSecondActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("mCode", mCode);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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
			mCode = et_code.getText().toString();
			secretvalue = et_question1.getText().toString();
			secretvalue1 = et_question2.getText().toString();
			// The code must be exactly 6 characters: "12345" keeps next disabled, while "123456"
			// with both answers filled enables it.
			if(StringUtils.isNotEmpty(mCode) && mCode.length() == 6 && StringUtils.isNotEmpty(secretvalue) && StringUtils.isNotEmpty(secretvalue1)){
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
