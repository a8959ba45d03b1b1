/*
 * Runs the first step of transferring market jinyuan to another user: it validates the recipient's
 * name, mobile and amount, asks the server to check the recipient, then collects the payment
 * password through PwdDialog and asks the server to check it. After both checks it opens
 * TransfermMJCodeActivity with the entered values, and when that screen returns RESULT_OK it
 * passes the transferred amount back to its own caller and closes. The fields username, mobile,
 * marketjinyuan and paypasswd carry state between these steps, so the steps must run in this
 * order.
 */
package com.ixdevex.wallet.ui.totalassets.marketjinyuan;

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
 * 转让金圆
 */
public class TransferMJActivity extends BaseActivity implements PwdDialog.PwdCallBack {

    private TextView tv_next;
    private TextView tv_all_market_jinyuan;
    private EditText et_name;
    private EditText et_mobile;
    private EditTextDecimal et_market_jinyuan;

    private PwdDialog pwdDialog;

    private String username;
    private String mobile;
    /**
     * Starts as the "marketjinyuan" balance extra, which is used only for the input hint; each
     * Next tap that reaches onJudge overwrites it with the typed amount.
     */
    private String marketjinyuan;
    private String paypasswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.layoutId = R.layout.activity_transfer_market_jinyuan;
        super.onCreate(savedInstanceState);

        marketjinyuan = getIntent().getStringExtra("marketjinyuan");

        initView();
        initListener();
    }

    private void initView() {
        //title
        setTopTitle(R.string.activity_transfer_market_jinyuan);
        ry_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.record_flag);

        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_market_jinyuan = (EditTextDecimal) findViewById(R.id.et_market_jinyuan);
        et_market_jinyuan.setDecimalNum(4);
        tv_all_market_jinyuan = (TextView) findViewById(R.id.tv_all_market_jinyuan);
        tv_next = (TextView) findViewById(R.id.tv_next);

        et_market_jinyuan.setHint("可转入市场金圆" + marketjinyuan + "个");
    }

    private void initListener() {
        tv_all_market_jinyuan.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                // The user check request is sent only when every field passes, using the values
                // onJudge has just stored in the fields.
                if (onJudge()) {
                    QbHttp.getInstance().transferMarketmoneyCheckUser(this, username, mobile, marketjinyuan);
                }
                break;
            case R.id.tv_all_market_jinyuan:
                // Copies the balance passed in: marketjinyuan holds the last entered amount once
                // Next has been tapped.
                et_market_jinyuan.setText(getIntent().getStringExtra("marketjinyuan"));
                break;
        }
    }

    /**
     * 右边菜单
     */
    @Override
    protected void setRightClick1() {
        super.setRightClick1();
        Intent intent = new Intent(activity, RecordTransferActivity.class);
        // RecordTransferActivity reads this as its "type" extra and passes it to its adapter and
        // its transferList request.
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * 判断输入的数据
     *
     * @return
     */
    private boolean onJudge() {
        boolean flag = false;

        username = et_name.getText().toString();
        mobile = et_mobile.getText().toString();
        // All spaces are stripped, so an entry of "1 000.5" is stored and sent as "1000.5".
        marketjinyuan = et_market_jinyuan.getText().toString().replaceAll(" ", "");

        // Checks run in order and stop at the first failure, so only one toast shows per tap:
        // name, then mobile presence, then ToolsUtil.isPhone format, then amount.
        if (!StringUtils.isNotEmpty(username)) {
            ShowUtils.showToast(activity, "请输入用户名");
        } else if (!StringUtils.isNotEmpty(mobile)) {
            ShowUtils.showToast(activity, "请输入对方手机号");
        } else if (!ToolsUtil.isPhone(mobile)) {
            ShowUtils.showToast(activity, "请输入正确的手机号");
        } else if (!StringUtils.isNotEmpty(marketjinyuan)) {
            ShowUtils.showToast(activity, "请输入市场币数");
        } else {
            flag = true;
        }
        return flag;
    }

    public void userCheckSuccess() {
        // Passing this as the third argument makes getPwd below the method that receives the
        // password entered in the dialog.
        pwdDialog = new PwdDialog(this, activity, this);
    }

    @Override
    public void getPwd(String pwd) {
        paypasswd = pwd;
        // The password is kept in paypasswd because the code screen needs it again together with
        // the same username and amount.
        QbHttp.getInstance().transferMarketmoneyCheck(this, username, marketjinyuan, paypasswd);
    }

    public void pwdCheckSuccess(String omobile) {
        pwdDialog.dismiss();
        hideSystemKeyBoard();

        // Request code 1 is used, but onActivityResult acts on any RESULT_OK without checking the
        // request code.
        Intent intent = new Intent(activity, TransfermMJCodeActivity.class);
        intent.putExtra("mobile", omobile);
        intent.putExtra("marketjinyuan", marketjinyuan);
        intent.putExtra("paypasswd", paypasswd);
        intent.putExtra("username", username);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // marketjinyuan now holds the entered amount, not the starting balance, so the caller
        // receives the amount that was transferred.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("marketjinyuan", marketjinyuan);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
