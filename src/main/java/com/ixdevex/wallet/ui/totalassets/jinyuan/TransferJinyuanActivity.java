/*
 * Collects a recipient username, phone number and amount for a 金圆 transfer, then runs a two-stage
 * check through QbHttp.transferJinyuanCheck before moving on to the SMS-code screen. The first
 * check is sent without a password and with flag "1". When checkSuccess then receives "1", a
 * PwdDialog opens, and getPwd repeats the check with the entered password and a null flag. Any
 * other checkSuccess value closes the dialog and starts TransferJinyuanCodeActivity with the
 * collected fields. A RESULT_OK from that screen is passed back to this screen's caller, together
 * with the amount.
 */
package com.ixdevex.wallet.ui.totalassets.jinyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.dialog.PwdDialog;
import com.ixdevex.wallet.frame.myview.EditTextDecimal;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordTransferActivity;

/**
 * 转账金圆
 * */
public class TransferJinyuanActivity extends BaseActivity implements PwdDialog.PwdCallBack {

	private EditText et_name;     //账户用户名
	private EditText et_mobile;   //对方手机号
	private EditTextDecimal et_jinyuan; //转账金圆
	private TextView tv_all_jinyuan;    //全部
	private TextView tv_next;      //下一步

	private PwdDialog pwdDialog;          //支付密码
	private String username;              //账户用户名
	private String mobile;                //对方手机号
	private String jinyuan;               //转账金圆
	/**
	 * Filled only by getPwd, so it stays null until the password dialog has been answered.
	 */
	private String paypasswd;             //支付密码

	/**
	 * The available balance from the caller. It is shown in the hint and copied into the amount
	 * box by the 全部 button.
	 */
	private String alljinyuan;            //可转账金圆


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_transfer_jinyuan;
		super.onCreate(savedInstanceState);
		// Read before initView, because the hint built there embeds this value.
		alljinyuan = getIntent().getStringExtra("jinyuan");
		initView();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_transfer_jinyuan);
		ry_right1.setVisibility(View.VISIBLE);
		iv_right1.setImageResource(R.drawable.record_flag);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_jinyuan = (EditTextDecimal) findViewById(R.id.et_jinyuan);
		// Limits the amount field to four decimal places.
		et_jinyuan.setDecimalNum(4);
		tv_all_jinyuan = (TextView) findViewById(R.id.tv_all_jinyuan);
		tv_next = (TextView) findViewById(R.id.tv_next);
		et_jinyuan.setHint("可转账金圆"+alljinyuan+"个");
	}

	private void initListener(){
		tv_all_jinyuan.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_next:
				if(onJudge()){
					// This is the first-stage check: the password is null and the flag is "1". The
					// reply decides through checkSuccess whether a password is required.
					QbHttp.getInstance().transferJinyuanCheck(this,username,jinyuan,null,mobile,"1");
				}
				break;
			case R.id.tv_all_jinyuan:
				// Copies the available balance into the field as text, unchanged.
				et_jinyuan.setText(alljinyuan);
				break;
		}
	}

	@Override
	protected void setRightClick1() {
		super.setRightClick1();
		Intent intent = new Intent(activity,RecordTransferActivity.class);
		// Type 2 selects which transfer records the record screen shows.
		intent.putExtra("type",2);
		startActivity(intent);
	}

	/**
	 * 验证非法数据
	 * */
	private boolean onJudge(){
		boolean isLegal = false;
		username = et_name.getText().toString();
		mobile = et_mobile.getText().toString();
		// Spaces are stripped from the amount only; the username and mobile are used as typed.
		jinyuan = et_jinyuan.getText().toString().replaceAll(" ","");

		// Checks run in order and only the first failure shows a toast. For example, a blank
		// username hides a bad phone number until the username is filled in.
		if(!StringUtils.isNotEmpty(username)){
			ShowUtils.showToast(activity,"请输入对方账户用户名");
		}else if(!StringUtils.isNotEmpty(mobile)){
			ShowUtils.showToast(activity,"请输入对方手机号");
		}else if(!ToolsUtil.isPhone(mobile)){
			ShowUtils.showToast(activity,"请输入正确的手机号");
		}else if(!StringUtils.isNotEmpty(jinyuan)){
			ShowUtils.showToast(activity,"请输入转账金圆");
		}else{
			isLegal = true;
		}
		return isLegal;
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	public void checkSuccess(String checkPassword,String omobile){
		// "1" means a password is still needed. The dialog is given this activity as its callback,
		// so the entered value arrives in getPwd.
		if("1".equals(checkPassword)){
			pwdDialog = new PwdDialog(activity,activity,this);
		}else{
			pwdDialog.dismiss();
			// The phone number forwarded is the one passed into this method, not the typed mobile
			// field.
			Intent intent = new Intent(activity,TransferJinyuanCodeActivity.class);
			intent.putExtra("mobile",omobile);
			intent.putExtra("jinyuan",jinyuan);
			intent.putExtra("paypasswd",paypasswd);
			intent.putExtra("username",username);
			// The result returns with request code 1 to onActivityResult below.
			startActivityForResult(intent,1);
		}
	}

	@Override
	public void getPwd(String pwd) {
		paypasswd = pwd;
		// This is the second-stage check. It carries the password and a null flag, so the next
		// checkSuccess call is expected to take the else branch.
		QbHttp.getInstance().transferJinyuanCheck(this,username,jinyuan,paypasswd,mobile,null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK finishes this screen and reports the
		// amount to the caller.
		if(Activity.RESULT_OK == resultCode){
			Intent intent = new Intent();
			intent.putExtra("jinyuan",jinyuan);
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}

}
