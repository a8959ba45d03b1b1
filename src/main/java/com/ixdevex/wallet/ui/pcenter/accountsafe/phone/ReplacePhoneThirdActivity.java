/*
 * Third step of changing the phone number: the user enters a new number and requests a code for
 * it. Both are then submitted through AccountHttp.changeMobile together with the old number and
 * the code verified in the previous step. onJudge guards both the code request and the submit by
 * checking that the new number is non-empty and passes ToolsUtil.isPhone, showing a toast
 * otherwise. A watcher enables confirm once the number is non-empty and the code has six
 * characters. The resend countdown runs as in the earlier steps.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.phone;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**更换手机号码第三步*/
public class ReplacePhoneThirdActivity extends BaseActivity implements CutDownCallBack,GetCodeCallBack{
	
	private EditText et_phone,et_code;
	private TextView tv_confirm,tv_get_code;
	private  Handler handler;
	private int CUTDOWNTIME=60;
	/**
	 * The old values come from the second step's intent and are not changed here; the new ones are
	 * set by the watcher and by onJudge.
	 */
	private String mOldPhone,mOldCode,mNewPhone,mNewCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity=this;
		layoutId=R.layout.activity_replace_phone;
		super.onCreate(savedInstanceState);
        mOldPhone=getIntent().getStringExtra("phone");
        // changeMobile receives both extras, which the second step puts under "phone" and "code".
        mOldCode=getIntent().getStringExtra("code");
		initView();
		initPage();
		initListener();
		initData();
	}
	
	private void initView(){
		setTopTitle(R.string.activtiy_replace_phone);
		et_code=(EditText)findViewById(R.id.et_code);
		et_phone=(EditText)findViewById(R.id.et_phone);
		tv_get_code=(TextView)findViewById(R.id.tv_get_code);
		tv_confirm=(TextView)findViewById(R.id.tv_confirm);
	}
	
	private void initPage(){
		
	}
	
	private void initData(){
		
	}
	
	private void initListener(){
		tv_get_code.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		et_code.addTextChangedListener(new MyTextWacther());
		et_phone.addTextChangedListener(new MyTextWacther());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:
           // The number is checked before a code is requested, so an empty or malformed number
           // gets a toast and no request.
           if(onJudge()){
        	   AccountHttp.getInstance().codeChangeUseMobile(activity, mNewPhone, this);
           }
			break;
        case  R.id.tv_confirm:
        	hideSystemKeyBoard();
        	if(onJudge()){
        		// The submission uses mNewPhone as onJudge just set it and mNewCode as the watcher
        		// last stored it.
        		AccountHttp.getInstance().changeMobile(this, mOldPhone, mOldCode,mNewPhone, mNewCode);
        	}
			break;
		default:
			break;
		}
	}
	
	private boolean onJudge(){
		boolean flag=false;
		// This reassigns mNewPhone from the raw field text, without the space removal the watcher
		// applies.
		mNewPhone=et_phone.getText().toString();
		if(!StringUtils.isNotEmpty(mNewPhone)){
			ShowUtils.showToast(activity, "请输入手机号");
		}else if(!ToolsUtil.isPhone(mNewPhone)){
			ShowUtils.showToast(activity, "请输入正确的手机号");
		}else{
			flag=true;
		}
		return flag;
	}

    @Override
    protected void leftClick() {
    	super.leftClick();
    	finish();
    }
    
	@Override
	public void onTimeCutDown(int time) {
		if(time>0){
			tv_get_code.setText("重新获取（"+time+"s)");
			tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
		    tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
			// Each positive tick queues the next one after 1000 ms; at zero or below the button is
			// re-enabled for another request.
			handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
			tv_get_code.setEnabled(false);
			}else{
				tv_get_code.setText("重新发送验证码");
				tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
			    tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
				tv_get_code.setEnabled(true);
			}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			// Removing queued ticks keeps a delayed message from reaching onTimeCutDown after
			// destruction.
			handler.removeMessages(Constant.TIME_CUT_DOWN);
			handler.removeCallbacksAndMessages(Constant.TIME_CUT_DOWN);
		}
		hideSystemKeyBoard();
	}

	@Override
	public void getCodeSuccess() {
		// handler is only created here, after the first successful request, which is why onDestroy
		// null-checks it.
		handler=ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}
	
	
	private class MyTextWacther implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Spaces are stripped from the number for the enable check, but the code is taken as
			// typed, so "12345 " also counts as six characters.
			mNewPhone=et_phone.getText().toString().replaceAll(" ", "");
			mNewCode=et_code.getText().toString();
			if(StringUtils.isNotEmpty(mNewPhone)&&StringUtils.isNotEmpty(mNewCode)&&mNewCode.length()==6){
				tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
				tv_confirm.setEnabled(true);
			}else{
				tv_confirm.setBackgroundResource(R.drawable.frame_gray);
				tv_confirm.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
}
