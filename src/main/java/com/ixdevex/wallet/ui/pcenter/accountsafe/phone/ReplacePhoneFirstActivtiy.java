/*
 * First step of changing the phone number: it asks whether the current number, read from the
 * "mobile" extra, can still receive SMS. Answering no opens a prompt about contacting customer
 * service. Answering yes requests a change code and, once getCodeSuccess reports it was sent,
 * opens the second step, which expects the number under "phone". A RESULT_OK returned from that
 * step is passed on and this screen finishes.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**更换手机号码第一步*/
public class ReplacePhoneFirstActivtiy extends BaseActivity implements GetCodeCallBack {
	
	private TextView tv_prompt,tv_no,tv_yes;
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity=this;
		layoutId=R.layout.activtiy_judge_phone;
		super.onCreate(savedInstanceState);
		mobile=getIntent().getStringExtra("mobile");
		initView();
		initListener();
	}
	
	private void initView(){
		setTopTitle(R.string.activtiy_replace_phone);
		tv_prompt=(TextView)findViewById(R.id.tv_prompt);
		tv_no=(TextView)findViewById(R.id.tv_no);
		tv_yes=(TextView)findViewById(R.id.tv_yes);
		tv_prompt.setText("您的手机号"+mobile+"是否可以接受短信?");
	}
	
	private void initListener(){
		tv_no.setOnClickListener(this);
		tv_yes.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_no:
			DialogUtil.createPromptDialog(this, R.string.title_contact_customer_service, R.string.phone_contact_customer_service);
			break;
        case R.id.tv_yes:
        	AccountHttp.getInstance().codeChangeUseMobile(this, mobile, this);
			break;
		default:
			break;
		}
	}
	
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	public void getCodeSuccess() {
		Intent intent=new Intent(activity,RepalcePhoneSecondActivity.class);
    	intent.putExtra("phone", mobile);
    	// Started for a result so that the finished flow can close this screen as well.
    	startActivityForResult(intent,1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on; a cancel or back leaves this screen open for another try.
		if(resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
