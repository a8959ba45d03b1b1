/*
 * Shows the jinyuan balance passed in through the "jinyuan" extra and links to the frozen records,
 * the transfer screen and, from the right-hand title text, the detail list. The transfer screen
 * receives the balance; when it returns an amount, onActivityResult subtracts it from the kept
 * string, so later transfers start from the new figure.
 */
package com.ixdevex.wallet.ui.totalassets.jinyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.myview.PcenterItemView;
import com.ixdevex.wallet.ui.BaseActivity;

import java.math.BigDecimal;

/**
 * Description: 用户金圆界面，显示金圆余额，提供冻结金圆、转让金圆及金圆明细入口
 */
public class JinyuanActivity extends BaseActivity {

	/**
	 * Balance as a decimal string from the launching intent; it can be null, and the label is
	 * filled only when StringUtils.isNotEmpty accepts it.
	 */
	private String jinyuan ;
	
	private TextView tv_jinyuan ;
	private PcenterItemView tv_freeze ;
	private PcenterItemView tv_tran ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this ;
		layoutId = R.layout.activity_jinyuan ;
		super.onCreate(savedInstanceState);
		jinyuan = getIntent().getStringExtra("jinyuan");
		initView();
		initListener();
	}
	private void initView() {
		setTopTitle(R.string.activity_jinyuan);
		setTopTitleColor(R.color.app_red_text);
		setLeftIcon(R.drawable.arrow_white_left_back);
		setTopRyColor(R.color.activity_jinyuan_top);
		setLineVisibility(View.GONE);
		// Makes the right-hand title text a "明细" entry, whose click is handled in setRightClick3.
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText("明细");
		setTopRightTxtColor(R.color.app_red_text);
		
		tv_jinyuan = (TextView) findViewById(R.id.tv_jinyuan);
		tv_freeze = (PcenterItemView) findViewById(R.id.tv_freeze);
		tv_tran = (PcenterItemView) findViewById(R.id.tv_tran);
		
		if (StringUtils.isNotEmpty(jinyuan)) {
			tv_jinyuan.setText(jinyuan);
		}
	}
	private void initListener() {
		tv_freeze.setOnClickListener(this);
		tv_tran.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {
		case R.id.tv_freeze:
			intent = new Intent(activity , FreezeJinyuanActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_tran:
			intent = new Intent(activity , TransferJinyuanActivity.class);
			intent.putExtra("jinyuan", jinyuan);
			// Request code 1 is not checked in onActivityResult, which acts on any OK result that
			// carries data.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		fromToActivity(activity, JinyuanDetailActivity.class);
	}
	
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result carries an amount under "jinyuan", which is subtracted from the balance
		// shown in decimal arithmetic. For example, "276.5433" minus "41.0808" shows "235.4625".
		// this.jinyuan takes the new figure, so a later result subtracts from it.
		if (data != null && resultCode == Activity.RESULT_OK) {
			// Both strings must be decimal numbers, because new BigDecimal throws on null or on
			// other text.
			BigDecimal alljinyuan = new BigDecimal(this.jinyuan);
			BigDecimal jinyuan = new BigDecimal(data.getStringExtra("jinyuan"));
			String ejinyuan = alljinyuan.subtract(jinyuan).toPlainString();
			this.jinyuan = ejinyuan;
			tv_jinyuan.setText(ejinyuan);
		}
	}
}
