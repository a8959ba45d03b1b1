/*
 * Withdrawal form that reads the GetCashEntity handed over by BalanceActivity. The first bank card
 * is preselected, and all cards go into a single-row chooser. While the user types, the watcher
 * shows 98% of the amount as received and 2% as fee, and disables "next" when the amount exceeds
 * the available balance. "Next" opens a password dialog. The password goes to
 * QbHttp.withdrawalsCheck, and checkSuccess then opens the code screen. When that screen returns
 * RESULT_OK, this form returns the entered amount to its caller and closes.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.GetCashEntity;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.dialog.PwdDialog;
import com.ixdevex.wallet.frame.dialog.SingleRowChooseDialog;
import com.ixdevex.wallet.frame.myview.EditTextDecimal;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordGetCashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 * */
public class GetCashActivity extends BaseActivity implements OnWheelChangeCaLLBack,PwdDialog.PwdCallBack {


	private LinearLayout ly_main;
	private RelativeLayout ry_card;
	private TextView tv_card,tv_all_money,tv_real_money,tv_factorage_money,tv_next;
	private EditTextDecimal et_money;
	private GetCashEntity mEntity;
	private SingleRowChooseDialog bankDialog;
	/**
	 * Available balance text taken from the entity; it is used for the hint, the limit check and
	 * "withdraw all".
	 */
	private String allmoney;
	private List<StringKey> banklist = new ArrayList<>();
	/**
	 * Key of the selected card; it starts as the first card and is replaced by onChange.
	 */
	private String ubid;
	private PwdDialog pwdDialog;
	/**
	 * money is the latest entered amount. paypasswd keeps the password from the dialog so it can
	 * be passed on to the code screen.
	 */
	private String money,paypasswd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_get_cash;
		super.onCreate(savedInstanceState);
		mEntity = (GetCashEntity) getIntent().getSerializableExtra("entity");
		initView();
		initData();
		initListener();
	}

	private void initView(){
		setTopTitle(R.string.activity_get_cash);
		// The right header icon opens the withdrawal records screen in setRightClick1.
		ry_right1.setVisibility(View.VISIBLE);
		iv_right1.setImageResource(R.drawable.record_flag);

		ly_main = (LinearLayout)findViewById(R.id.ly_main);
		ry_card = (RelativeLayout)findViewById(R.id.ry_card);
		tv_card = (TextView)findViewById(R.id.tv_card);
		et_money = (EditTextDecimal)findViewById(R.id.et_money);
		tv_all_money = (TextView)findViewById(R.id.tv_all_money);
		tv_real_money = (TextView)findViewById(R.id.tv_real_money);
		tv_factorage_money = (TextView)findViewById(R.id.tv_factorage_money);
		tv_next = (TextView)findViewById(R.id.tv_next);
	}

	private void initData(){
		if(mEntity !=null && mEntity.getBankList() !=null){
			// get(0) relies on a non-empty card list, which BalanceActivity checks before opening
			// this screen.
			tv_card.setText(mEntity.getBankList().get(0).getShowname());
			ubid = mEntity.getBankList().get(0).getUbid();
			allmoney = mEntity.getMoney();
			et_money.setHint("可提现金额"+ToolsUtil.formatMoney2(allmoney)+"元");
			List<GetCashEntity.Bank> getCashList = mEntity.getBankList();
			for (GetCashEntity.Bank  bank: getCashList) {
				StringKey stringKey = new StringKey();
				stringKey.setValues(bank.getShowname());
				// Each chooser entry keeps the display name as its value and the card key as its
				// key; onChange reads both back.
				stringKey.setKey(bank.getUbid());
				banklist.add(stringKey);
			}
		}
		
		bankDialog = new SingleRowChooseDialog(activity, banklist, this, 20);
	}

	private void initListener(){
		ry_card.setOnClickListener(this);
		tv_all_money.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		et_money.addTextChangedListener(new MyTextWatcher());

	}
	
	private class MyTextWatcher implements  TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			money = s.toString();
			// Empty text, or text starting with ".", shows 0.00 for both figures. Otherwise an
			// entry of 100 shows 98 received and 2 fee.
			if (StringUtils.isNotEmpty(money) && !money.startsWith(".")) {
				//手续费
				double amount = Double.parseDouble(money);
				tv_real_money.setText(ToolsUtil.formatMoney2((amount * 0.98)+""));
				tv_factorage_money.setText(ToolsUtil.formatMoney2((amount * 0.02)+""));
			}else{
				tv_real_money.setText("0.00");
				tv_factorage_money.setText("0.00");
			}
			
			// If the available balance is 500, entering 600 greys out and disables "next", while
			// 500 or less keeps it enabled.
			if(StringUtils.isNotEmpty(money) && !money.startsWith(".") && StringUtils.isNotEmpty(allmoney)){
				//判断提现金额
				double sm = Double.parseDouble(money);
				double allm = Double.parseDouble(ToolsUtil.formatDouble1(allmoney));
				if(sm > allm){
					tv_next.setEnabled(false);
					tv_next.setBackgroundResource(R.drawable.frame_gray);	
				}else{
					tv_next.setEnabled(true);
					tv_next.setBackgroundResource(R.drawable.frame_red_deep);
				}
				
			}else{
				// When the amount or the balance cannot be compared, "next" stays enabled; onJudge
				// still blocks an empty amount.
				tv_next.setEnabled(true);
				tv_next.setBackgroundResource(R.drawable.frame_red_deep);
			}
			
		}
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_next:
			// 下一步
			if(onJudge()){
				// This activity is passed as the PwdCallBack, so the entered password arrives in
				// getPwd.
				pwdDialog = new PwdDialog(activity, activity, this);
			}
			break;
		case R.id.ry_card:
			if(bankDialog !=null){
				bankDialog.show();
			}
			break;
		case R.id.tv_all_money:
			//全部提现
			money = ToolsUtil.formatDouble1(allmoney);
			et_money.setText(money);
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
	protected void setRightClick1() {
		super.setRightClick1();
		fromToActivity(activity, RecordGetCashActivity.class);
	}

	@Override
	public void onChange(int flag, StringKey... values) {
		// Only the first chosen value is used: its text is shown and its key becomes the card sent
		// with the withdrawal.
		tv_card.setText(values[0].getValues());
		ubid = values[0].getKey();
	}
	

	@Override
	public void getPwd(String pwd) {
		paypasswd = pwd;
		// The reply to this check arrives in checkSuccess, which receives the mobile value to show
		// on the code screen.
		QbHttp.getInstance().withdrawalsCheck(this,money,pwd,ubid);
	}

	public void checkSuccess(String mobile) {
		// pwdDialog is always set on this path, because getPwd can only fire from the dialog
		// created in onClick.
		pwdDialog.dismiss();
		Intent intent = new Intent(activity, GetCashCodeActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("paypasswd", paypasswd);
		intent.putExtra("mobile", mobile);
		intent.putExtra("ubid", ubid);
		// onActivityResult does not check this request code and reacts to any RESULT_OK.
		startActivityForResult(intent, 1);
	}
	
	private boolean onJudge(){
		boolean judge = true;
		// Spaces are stripped and only emptiness is checked here; an amount above the balance is
		// already blocked because the watcher disables the button.
		money = et_money.getText().toString().replaceAll(" ", "");
		if (!StringUtils.isNotEmpty(money)) {
			ShowUtils.showToast(activity, "请输入提现金额");
			judge = false;
		}
		return judge;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			Intent intent = new Intent();
			// Returns the gross amount entered, not the 98% received, and BalanceActivity
			// subtracts it from the shown balance.
			intent.putExtra("money", money);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
