/*
 * Lists three transferable holdings: balance, jinyuan and market jinyuan. Each is forwarded to its
 * own transfer screen. The amounts come in as string extras on the launching intent, and the
 * matching one is passed on unchanged under the same key. The right-hand title-bar icon opens the
 * transfer record screen, and the left button closes this activity.
 */
package com.ixdevex.wallet.ui.totalassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.myview.DoubleTextView;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.totalassets.balance.TransferMoneyActivity;
import com.ixdevex.wallet.ui.totalassets.jinyuan.TransferJinyuanActivity;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.TransferMJActivity;
import com.ixdevex.wallet.ui.totalassets.record.RecordTransferActivity;

public class AllTransferActivity extends BaseActivity {
    private DoubleTextView tv_balance;
    private DoubleTextView tv_jinyuan;
    private DoubleTextView tv_market_jinyuan;
    /**
     * Read once in onCreate and never changed. Any of them is null if the caller did not supply
     * that extra.
     */
    private String jinyuan, money, marketjinyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = AllTransferActivity.this;
        layoutId = R.layout.activity_all_transfer;
        super.onCreate(savedInstanceState);
        jinyuan = getIntent().getStringExtra("jinyuan");
        money = getIntent().getStringExtra("money");
        marketjinyuan = getIntent().getStringExtra("marketjinyuan");
        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_all_transfer);
        // Shows the first right-hand slot of the title bar with the record icon; taps on it arrive
        // in setRightClick1.
        ry_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.record_flag);
        tv_balance = (DoubleTextView) findViewById(R.id.tv_balance);
        tv_jinyuan = (DoubleTextView) findViewById(R.id.tv_jinyuan);
        tv_market_jinyuan = (DoubleTextView) findViewById(R.id.tv_market_jinyuan);
    }

    private void initListener() {
        tv_balance.setOnClickListener(this);
        tv_jinyuan.setOnClickListener(this);
        tv_market_jinyuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_balance:
                // Each branch forwards exactly one amount, using the same key it was read under,
                // so the target screen can read it with that key.
                Intent balanceintent = new Intent(activity, TransferMoneyActivity.class);
                balanceintent.putExtra("money", money);
                startActivity(balanceintent);
                break;
            case R.id.tv_jinyuan:
                Intent jinyuanIntent = new Intent(activity, TransferJinyuanActivity.class);
                jinyuanIntent.putExtra("jinyuan", jinyuan);
                startActivity(jinyuanIntent);
                break;
            case R.id.tv_market_jinyuan:
                Intent marketIntent = new Intent(activity, TransferMJActivity.class);
                marketIntent.putExtra("marketjinyuan", marketjinyuan);
                startActivity(marketIntent);
                break;
        }
    }

    @Override
    protected void setRightClick1() {
        super.setRightClick1();
        // The record screen is opened without extras.
        fromToActivity(activity, RecordTransferActivity.class);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }
}
