/*
 * Shows the market 金圆 balance and opens the screens that move 金圆 in or out of it. Both balances
 * arrive as string extras. The 金圆 figure is forwarded to IncomeMJActivity with request code 1, and
 * the market figure to TransferMJActivity with request code 2. The right-hand 明细 text opens
 * MarketJinyuanDetailActivity. On any RESULT_OK carrying data, the returned "marketjinyuan" amount
 * is subtracted from the stored market balance. The difference becomes both the displayed and the
 * stored value, so the next transfer screen receives the updated figure.
 */
package com.ixdevex.wallet.ui.totalassets.marketjinyuan;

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
 * 市场金圆
 * */
public class MarketJinyuanActivity extends BaseActivity {

	private TextView tv_market_jinyuan; //市场金圆
	private PcenterItemView tv_income;  //转入市场金圆
	private PcenterItemView tv_tran;    //转出市场金圆

	/**
	 * Held as text and converted to BigDecimal only when a result comes back.
	 */
	private String marketjinyuan;       //市场金圆
	/**
	 * Only forwarded to the income screen; this screen never displays it.
	 */
	private String jinyuan;             //金圆

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_market_jinyuan;
		super.onCreate(savedInstanceState);
		jinyuan = getIntent().getStringExtra("jinyuan");
		// Either extra may be absent; the display below is set only when this one is non-empty.
		marketjinyuan = getIntent().getStringExtra("marketjinyuan");
		initView();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_market_jinyuan);
		setTopTitleColor(R.color.white);
		setLeftIcon(R.drawable.arrow_white_left_back);
		setTopRyColor(R.color.activity_market_jinyuan_top);
		setLineVisibility(View.GONE);
		// Shows the third right-hand slot, whose click reaches setRightClick3 below.
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText("明细");
		setTopRightTxtColor(R.color.white);

		tv_market_jinyuan = (TextView) findViewById(R.id.tv_market_jinyuan);
		tv_income = (PcenterItemView) findViewById(R.id.tv_income);
		tv_tran = (PcenterItemView) findViewById(R.id.tv_tran);

		// Without a value the layout's default text stays in place.
		if(StringUtils.isNotEmpty(marketjinyuan)){
			tv_market_jinyuan.setText(marketjinyuan);
		}
	}

	private void initListener(){
		tv_income.setOnClickListener(this);
		tv_tran.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.tv_income:   //转入市场金圆
				Intent intent = new Intent(activity,IncomeMJActivity.class);
				intent.putExtra("jinyuan",jinyuan);
				// Request code 1 is for moving 金圆 in.
				startActivityForResult(intent,1);
				break;
			case R.id.tv_tran:    //转出市场金圆
				Intent transferIntent = new Intent(activity,TransferMJActivity.class);
				transferIntent.putExtra("marketjinyuan",marketjinyuan);
				// Request code 2 is for moving market 金圆 out.
				startActivityForResult(transferIntent,2);
				break;
		}
	}

	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		fromToActivity(activity,MarketJinyuanDetailActivity.class);
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so both the income and transfer results take the same
		// subtraction path.
		if(data != null) {
			if (Activity.RESULT_OK == resultCode) {
				// new BigDecimal throws on null or non-numeric text. The difference is exact:
				// "80.00" minus "79.99" shows "0.01".
				BigDecimal allmarketjinyuan = new BigDecimal(marketjinyuan);
				// This local shadows the String field; the field takes the new figure below.
				BigDecimal marketjinyuan = new BigDecimal(data.getStringExtra("marketjinyuan"));
				String eallmarketjinyuan = allmarketjinyuan.subtract(marketjinyuan).toPlainString();
				// Stores the new balance so the next TransferMJActivity launch receives it.
				this.marketjinyuan = eallmarketjinyuan;
				tv_market_jinyuan.setText(eallmarketjinyuan);
			}
		}
	}

}
