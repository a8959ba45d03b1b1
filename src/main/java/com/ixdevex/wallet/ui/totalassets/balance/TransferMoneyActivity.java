/*
 * Transfers balance to another user in several steps. The available balance arrives as the "money"
 * intent extra and fills both the hint and the "all" shortcut. Next validates the recipient's
 * username, phone and amount and calls QbHttp.transferMoneyCheckUser; checkUserSuccess then opens
 * PwdDialog, whose getPwd callback sends the password to transferMoneyCheck. pwdCheckSuccess
 * dismisses the dialog and starts TransferMoneyCodeActivity for a result with the collected
 * fields. An OK result from that screen is passed back to this screen's caller along with the
 * amount, and this screen finishes.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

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
 * 余额转账
 */
public class TransferMoneyActivity extends BaseActivity implements PwdDialog.PwdCallBack {
    private EditText et_name, et_mobile;
    private EditTextDecimal et_money;
    private TextView tv_all_money, tv_next;
    /**
     * username and money are filled by onJudge and paypasswd by getPwd; all three must still hold
     * those values when pwdCheckSuccess forwards them.
     */
    private String allmoney, username, mobile, money, paypasswd;
    private PwdDialog pwdDialog;//对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_transfer_money;
        super.onCreate(savedInstanceState);
        // Null when the caller did not put a "money" extra.
        allmoney = getIntent().getStringExtra("money");
        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_transfer_money);
        ry_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.record_flag);

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_money = (EditTextDecimal) findViewById(R.id.et_money);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_next = (TextView) findViewById(R.id.tv_next);

        et_money.setHint("可转账余额" + ToolsUtil.formatMoney2(allmoney) + "元");
    }

    private void initListener() {
        tv_all_money.setOnClickListener(TransferMoneyActivity.this);
        tv_next.setOnClickListener(TransferMoneyActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all_money://全部
                // Fills the amount box with the full balance formatted by formatDouble1, while the
                // hint uses formatMoney2.
                et_money.setText(ToolsUtil.formatDouble1(allmoney));
                break;
            case R.id.tv_next://下一步
                if (onJudge()) {
                    // Here mobile is the recipient phone the user typed.
                    QbHttp.getInstance().transferMoneyCheckUser(this, username, money, mobile);
                }
                break;
        }
    }

    /**
     * 转账用户检查成功
     */
    public void checkUserSuccess(String transfer_uid) {
        //输入支付密码
        pwdDialog = new PwdDialog(activity, activity, this);
    }

    /**
     * 获取输入的支付密码
     */
    @Override
    public void getPwd(String pwd) {
        // The password is kept so it can be forwarded to the code screen, which sends it with the
        // final transfer.
        paypasswd = pwd;
        QbHttp.getInstance().transferMoneyCheck(this, username, money, pwd);
    }

    /**
     * 校验成功
     */
    public void pwdCheckSuccess(String mMobile) {
        // pwdDialog is only assigned in checkUserSuccess, so this step depends on the user check
        // having succeeded first.
        pwdDialog.dismiss();
        Intent intent = new Intent(activity, TransferMoneyCodeActivity.class);
        // Forwards the mobile returned by the password check, not the typed recipient phone; the
        // code screen shows this number masked.
        intent.putExtra("mobile", mMobile);
        intent.putExtra("money", money);
        intent.putExtra("paypasswd", paypasswd);
        intent.putExtra("username", username);
        // Request code 1; onActivityResult checks only resultCode.
        startActivityForResult(intent, 1);
    }

    private boolean onJudge() {
        username = et_name.getText().toString();
        mobile = et_mobile.getText().toString();
        // All spaces are removed, so "1 00" becomes "100".
        money = et_money.getText().toString().replaceAll(" ", "");

        // Checks run in order and only the first failure shows a toast; the phone must be
        // non-empty before its format is checked with isPhone.
        if (!StringUtils.isNotEmpty(username)) {
            ShowUtils.showToast(activity, "请输入对方账户用户名");
        } else if (!StringUtils.isNotEmpty(mobile)) {
            ShowUtils.showToast(activity, "请输入对方手机号");
        } else if (!ToolsUtil.isPhone(mobile)) {
            ShowUtils.showToast(activity, "请输入正确的手机号");
        } else if (!StringUtils.isNotEmpty(money)) {
            ShowUtils.showToast(activity, "请输入转账金额");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void setRightClick1() {
        super.setRightClick1();
        Intent intent = new Intent(activity, RecordTransferActivity.class);
        // Opens the transfer records with type 1.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the code screen completes this flow and returns the amount under
        // "money".
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("money", money);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
