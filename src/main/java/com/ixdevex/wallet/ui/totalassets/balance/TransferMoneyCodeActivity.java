/*
 * Final step of a transfer: collects an SMS code and submits the transfer using the username,
 * amount and pay password received as intent extras. A 60-second countdown starts on entry,
 * because the code is treated as already sent. The handler comes from ToolsUtil.countDown with
 * this activity as its CutDownCallBack. While the time is positive, onTimeCutDown locks the resend
 * button and posts TIME_CUT_DOWN again one second later. Resend calls QbHttp.codeTransfer with
 * this as its callback, and getCodeSuccess restarts the countdown, while confirm is enabled only
 * while the code field holds six characters.
 */
package com.ixdevex.wallet.ui.totalassets.balance;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.CodeTransferCallback;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.QbHttp;
import com.ixdevex.wallet.ui.BaseActivity;

public class TransferMoneyCodeActivity extends BaseActivity implements CutDownCallBack, CodeTransferCallback {

    private TextView tv_prompt, tv_get_code, tv_confirm;
    private EditText et_code;
    private String mobile, money, paypasswd, username;
    private String mCode;
    private Handler handler;

    /**
     * Countdown start value in seconds.
     */
    private final static int CUTDOWNTIME = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_transfer_money_code;
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("username");
        money = getIntent().getStringExtra("money");
        paypasswd = getIntent().getStringExtra("paypasswd");
        mobile = getIntent().getStringExtra("mobile");

        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_transfer_money);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        // The masked prompt is set only for a valid phone; otherwise tv_prompt keeps the text from
        // the layout.
        if (ToolsUtil.isPhone(mobile)) {
            String starPhone = ToolsUtil.starPhone(mobile);
            String promptText = "验证短信已发送至" + starPhone + "的手机";
            // Colours characters 8 up to 19, the 11 characters right after the 8-character
            // lead-in, which fits an 11-character masked number.
            SpannableStringBuilder prompt = StringUtils.ChangeTextColor(8, 19, R.color.star_text_color, promptText, activity);
            tv_prompt.setText(prompt);
        }

        // Starts the countdown on arrival, as though a code had just been fetched.
        getCodeSuccess();
    }

    private void initListener() {
        et_code.addTextChangedListener(new MyTextWatcher());
        tv_get_code.setOnClickListener(TransferMoneyCodeActivity.this);
        tv_confirm.setOnClickListener(TransferMoneyCodeActivity.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                QbHttp.getInstance().codeTransfer(this, this);
                break;
            case R.id.tv_confirm:
                // mCode comes from the watcher, and confirm is enabled only at six characters, so
                // the code sent here has length 6.
                QbHttp.getInstance().transferMoney(this, username, money, paypasswd, mCode);
                break;
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops a delayed TIME_CUT_DOWN from updating views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeMessages(Constant.TIME_CUT_DOWN);
        }
    }

    /**
     * 计时
     */
    @Override
    public void onTimeCutDown(int time) {
        // For example, 60 shows "重新获取（60s)" with the button disabled; at 0 or below the button
        // reads "重新发送验证码" and is enabled again.
        if (time > 0) {
            tv_get_code.setText("重新获取（" + time + "s)");
            tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
            tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
            tv_get_code.setEnabled(false);
            handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
        } else {
            tv_get_code.setText("重新发送验证码");
            tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
            tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
            tv_get_code.setEnabled(true);
        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void getCodeSuccess() {
        // Creates a new handler for each countdown and fires the first tick immediately.
        handler = ToolsUtil.countDown(CUTDOWNTIME, this);
        handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
    }

    /**
     * 监听输入情况
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field on every change, so "12345" disables confirm and "123456"
            // enables it.
            mCode = et_code.getText().toString();
            if (StringUtils.isNotEmpty(mCode) && mCode.length() == 6) {
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
            } else {
                tv_confirm.setEnabled(false);
                tv_confirm.setBackgroundResource(R.drawable.frame_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
