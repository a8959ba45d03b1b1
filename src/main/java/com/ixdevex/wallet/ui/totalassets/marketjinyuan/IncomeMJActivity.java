/*
 * Moves 金圆 into market 金圆. The caller passes the available 金圆 balance as an extra, which is shown
 * in the hint and can be copied into the four-decimal amount field with the 全部 button. Pressing
 * next checks only that an amount was entered, then opens a PwdDialog. The dialog calls back into
 * getPwd, which sends the amount and password through QbHttp.jinyuanToMarketmoney.
 */
package com.ixdevex.wallet.ui.totalassets.marketjinyuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.dialog.PwdDialog;
import com.ixdevex.wallet.frame.myview.EditTextDecimal;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * 转入市场金圆
 * */
public class IncomeMJActivity extends BaseActivity implements PwdDialog.PwdCallBack {

	private EditTextDecimal et_market_jinyuan;  //输入金圆
	private TextView tv_all_market_jinyuan;     //全部
	private TextView tv_next; //下一步

	private PwdDialog pwdDialog; //支付密码
	private String jinyuan;      //金圆
	private String paypasswd;    //支付密码

	private String alljinyuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_income_market_jinyuan;
		super.onCreate(savedInstanceState);
		// The available balance, read before initView uses it in the hint.
		alljinyuan =  getIntent().getStringExtra("jinyuan");
		initView();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_income_market_jinyuan);
		et_market_jinyuan = (EditTextDecimal) findViewById(R.id.et_market_jinyuan);
		// Limits the amount field to four decimal places.
		et_market_jinyuan.setDecimalNum(4);
		tv_all_market_jinyuan = (TextView) findViewById(R.id.tv_all_market_jinyuan);
		tv_next = (TextView) findViewById(R.id.tv_next);
		et_market_jinyuan.setHint("可转入金圆"+alljinyuan+"个");
	}

	private void initListener(){
		tv_all_market_jinyuan.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_next:
				if(onJudge()){
					// This activity is the PwdCallBack, so the entered password reaches getPwd,
					// which sends the request.
					pwdDialog = new PwdDialog(this,activity,this);
				}
				break;
			case R.id.tv_all_market_jinyuan:
				et_market_jinyuan.setText(alljinyuan);
				break;
		}
	}

	/**
	 * 验证非法数据
	 */
	private boolean onJudge(){
		boolean isLegal = false;
		// Spaces are removed before the empty check, so a field holding only spaces fails it.
		jinyuan = et_market_jinyuan.getText().toString().replaceAll(" ","");
		if(!StringUtils.isNotEmpty(jinyuan)){
			ShowUtils.showToast(activity,"请输入金圆数");
		} else{
			isLegal = true;
		}
		return isLegal;
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	public void getPwd(String pwd) {
		paypasswd = pwd;
		// Sent only after onJudge has stored a non-empty amount, because the dialog opens only
		// then.
		QbHttp.getInstance().jinyuanToMarketmoney(this,jinyuan,paypasswd);
	}

}
