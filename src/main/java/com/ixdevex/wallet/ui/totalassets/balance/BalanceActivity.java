/*
 * Shows the user's balance and is the starting point for recharge, withdrawal and transfer, plus a
 * link to the balance detail list. Recharge and transfer open their screens for a result.
 * Withdrawal first requests withdrawal info through QbHttp, with this activity as the callback.
 * withDrawalsInfoSuccess then opens the withdrawal form when at least one bank card exists, or
 * offers to add a card. Results from withdrawal or transfer reduce both the shown balance and the
 * stored money, so later transfers are handed the reduced figure.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.GetCashEntity;
import com.ixdevex.wallet.callback.WithdrawalsInfoCallBack;
import com.ixdevex.wallet.frame.common.DialogUtil;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.myview.PcenterItemView;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.pcenter.bankcard.AddBankCardActivity;

/**
 * 余额
 * */
public class BalanceActivity extends BaseActivity implements WithdrawalsInfoCallBack {


	/**
	 * The three rows are clickable entries handled in onClick; tv_balance shows the balance text.
	 */
	private PcenterItemView tv_recharge,tv_get_cash,tv_transfer_accounts;
	private TextView tv_balance;
	// 充值
	private final static int BALANCE_RECHARGE = 1;
	// 提现
	private final static int BALANCE_GETCASH = 2;
	// 转账
	private final static int BALANCE_TRANSFERMONEY = 3;
	
	/**
	 * Balance passed in by the caller as text. It is shown only when non-empty, and
	 * onActivityResult parses it only then.
	 */
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_balance;
		super.onCreate(savedInstanceState);
		// May be null when the caller passes no extra; initView and onActivityResult both check
		// for emptiness before using it.
		money = getIntent().getStringExtra("money");
		initView();
		initLsitener();
	}
	
	private void initView(){
		setTopTitle(R.string.activity_balance);
		setTopTitleColor(R.color.white);
		setLeftIcon(R.drawable.arrow_white_left_back);
		setTopRyColor(R.color.activity_balance_top);
		setLineVisibility(View.GONE);
		
		// The third right-hand header slot becomes a "明细" text button; its click is handled in
		// setRightClick3, which opens the detail list.
		ry_right3.setVisibility(View.VISIBLE);
		tv_right.setText("明细");
		setTopRightTxtColor(R.color.white);
		
		tv_balance = (TextView)findViewById(R.id.tv_balance);
		tv_recharge = (PcenterItemView)findViewById(R.id.tv_recharge);
		tv_get_cash = (PcenterItemView)findViewById(R.id.tv_get_cash);
		tv_transfer_accounts = (PcenterItemView)findViewById(R.id.tv_transfer_accounts);
		
		// With no balance passed in, tv_balance keeps whatever text the layout gives it.
		if(StringUtils.isNotEmpty(money)){
			tv_balance.setText(ToolsUtil.formatMoney2(money));
		}
	}
	
	private void initLsitener(){
		tv_recharge.setOnClickListener(this);
		tv_get_cash.setOnClickListener(this);
		tv_transfer_accounts.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_recharge:
			//充值
			intent = new Intent(activity, RechargeActivity.class);
			startActivityForResult(intent, BALANCE_RECHARGE);
			break;
		case R.id.tv_get_cash:
			//提现
			QbHttp.getInstance().withdrawalsInfo(activity, this);
			break;
		case R.id.tv_transfer_accounts:
			//转账
			intent = new Intent(activity, TransferMoneyActivity.class);
			// Hands over the current balance, which is already reduced by any earlier withdrawal
			// or transfer result and may be null.
			intent.putExtra("money", money);
			startActivityForResult(intent, BALANCE_TRANSFERMONEY);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void setRightClick3() {
		super.setRightClick3();
		fromToActivity(activity, BalanceDetailActivity.class);
	}
	
	@Override
	protected void leftClick() {
		super.leftClick();
		finish();
	}

	@Override
	public void withDrawalsInfoSuccess(GetCashEntity entity) {
		// A null or empty card list takes the dialog branch instead of opening the withdrawal
		// form.
		if(entity.getBankList() !=null && entity.getBankList().size()>0){
			try{
				Intent intent = new Intent(activity,GetCashActivity.class);
				intent.putExtra("entity", entity);
				startActivityForResult(intent, BALANCE_GETCASH);
			}catch (Exception e) {
				e.printStackTrace();
			} 
		}else{
			// Cancel has no listener. Confirm opens the add-card screen without waiting for a
			// result, so after adding a card the user must tap withdraw again to fetch fresh info.
			DialogUtil.createDoubleoperateDialog(activity, R.string.prompt_sure, R.string.prompt_add_bank_card,
					R.string.cancle, R.string.confirm, null, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(activity, AddBankCardActivity.class);
							startActivity(intent);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A withdrawal or transfer that returns RESULT_OK with data has its "money" subtracted from
		// the shown balance, e.g. 500.00 - 120 shows 380.00. this.money keeps the new figure, so a
		// later result is taken from it. A recharge is only an application: the balance stays, and
		// so does the layout default when no balance was passed in.
		if(data !=null && resultCode == RESULT_OK && requestCode != BALANCE_RECHARGE && StringUtils.isNotEmpty(this.money)){
			double allmoney = Double.parseDouble(this.money);
			// Expects the returned extra to be a numeric string, as GetCashActivity sends back the
			// amount the user entered.
			double money = Double.parseDouble(data.getStringExtra("money"));
			double emoney = allmoney-money;
			this.money = ToolsUtil.formatMoney2(emoney+"");
			tv_balance.setText(ToolsUtil.formatMoney2(emoney+""));
		}
	}
	
	
}
