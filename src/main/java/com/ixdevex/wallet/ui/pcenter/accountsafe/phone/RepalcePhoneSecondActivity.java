/*
 * Second step of changing the phone number: the user enters the SMS code sent to the current
 * number, and it is checked through AccountHttp.checkChangeUseMobile. The first step has already
 * requested the code before opening this screen, so onCreate starts the resend countdown right
 * away instead of sending another one. onNext carries the phone and the code on to the third step.
 * A RESULT_OK coming back is passed up with setResult before this screen finishes, which closes
 * the flow step by step.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.phone;

import android.app.Activity;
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
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**验证原手机号码*/
public class RepalcePhoneSecondActivity extends BaseActivity implements CutDownCallBack,GetCodeCallBack {

	private EditText et_code;
	private TextView tv_get_code,tv_next,tv_prompt;
	/**
	 * Starting count for ToolsUtil.countDown; ticks are re-posted 1000 ms apart.
	 */
	private int CUTDOWNTIME=60;
	private String mPhone,mCode;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity=this;
		layoutId=R.layout.activity_old_get_code;
		super.onCreate(savedInstanceState);
		// The key "phone" matches what the first step puts into its intent.
		mPhone=getIntent().getStringExtra("phone");
		initView();
		initPage();
		initListener();
		// Called directly rather than after a request, because the code was sent before this
		// screen opened.
		getCodeSuccess();
	}
	
	
	private void initView(){
		setTopTitle(R.string.activtiy_replace_phone);
		tv_prompt=(TextView)findViewById(R.id.tv_prompt);
		et_code=(EditText)findViewById(R.id.et_code);
		tv_get_code=(TextView)findViewById(R.id.tv_get_code);
		tv_next=(TextView)findViewById(R.id.tv_next);
	}
	
	private void initPage(){
		// The prompt is only filled when the number passes ToolsUtil.isPhone; otherwise it keeps
		// its layout text.
		if(ToolsUtil.isPhone(mPhone)){
			String phone=ToolsUtil.starPhone(mPhone);
			String text="验证短信已发送至"+phone+"的手机";
			// The prefix before the masked number is eight characters long, which is why the
			// colored range starts at 8.
			SpannableStringBuilder ssb= StringUtils.ChangeTextColor(8, 19, R.color.star_text_color, text, activity);
			tv_prompt.setText(ssb);
		}
	}
	
	private void initListener(){
		tv_get_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		et_code.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Spaces are removed first, so "123 456" counts as the six characters 123456 and
				// enables next.
				mCode=s.toString().replaceAll(" ", "");
				if(mCode.length()==6){
					tv_next.setBackgroundResource(R.drawable.frame_red_deep);
					tv_next.setEnabled(true);
				}else{
					tv_next.setBackgroundResource(R.drawable.frame_gray);
					tv_next.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_get_code:
			AccountHttp.getInstance().codeChangeUseMobile(this, mPhone, this);
			break;
        case R.id.tv_next:
        	hideSystemKeyBoard();
        	// Sends the code as the watcher stored it, in its space-free form.
        	AccountHttp.getInstance().checkChangeUseMobile(this, mPhone,mCode);
			break;
		default:
			break;
		}
	}
	
	public void onNext(){
     	Intent intent=new Intent(activity,ReplacePhoneThirdActivity.class);
    	intent.putExtra("phone", mPhone);
    	intent.putExtra("code", mCode);
    	// Request code 1; onActivityResult does not check it, so any RESULT_OK from a started
    	// screen ends this one.
    	startActivityForResult(intent,1);
	}
	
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
			// Each positive tick queues the next one a second later; the chain stops when time is
			// no longer positive.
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
			// Clearing queued ticks keeps a pending message from calling onTimeCutDown once the
			// screen is destroyed.
			handler.removeMessages(Constant.TIME_CUT_DOWN);
			handler.removeCallbacksAndMessages(Constant.TIME_CUT_DOWN);
		}
		hideSystemKeyBoard();
	}

	@Override
	public void getCodeSuccess() {
		handler=ToolsUtil.countDown(CUTDOWNTIME, this);
		handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			// Passing RESULT_OK on lets the first step close too after the change succeeds.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
