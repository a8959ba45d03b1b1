/*
 * Handles the SMS code step of the market jinyuan transfer: it takes the username, amount, payment
 * password and mobile from the intent and shows a masked copy of the number. It then counts down
 * before another code can be requested. Typing exactly six characters enables the confirm button,
 * which sends the transfer with the code. The countdown runs through a Handler obtained from
 * ToolsUtil.countDown, with this activity as its CutDownCallBack. getCodeSuccess, the
 * CodeTransferCallback method, restarts the countdown each time a code is sent.
 */
package com.ixdevex.wallet.ui.totalassets.marketjinyuan;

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

/**
 * 输入验证码
 */
public class TransfermMJCodeActivity extends BaseActivity implements CutDownCallBack, CodeTransferCallback {

    private EditText et_code;

    private TextView tv_prompt;
    private TextView tv_get_code;
    private TextView tv_confirm;

    private Handler handler;

    /**
     * Starting value for ToolsUtil.countDown; onTimeCutDown shows each remaining value followed by
     * "s".
     */
    private static final int CUTDOWNTIME = 60;//倒计时时间

    private String username;
    private String marketjinyuan;
    private String paypasswd;
    private String mobile;
    /**
     * Updated by MyTextWatcher on every edit and sent unchanged when confirm is tapped.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        this.layoutId = R.layout.activity_transfer_market_jinyuan_code;
        super.onCreate(savedInstanceState);

        username = getIntent().getStringExtra("username");
        marketjinyuan = getIntent().getStringExtra("marketjinyuan");
        paypasswd = getIntent().getStringExtra("paypasswd");
        mobile = getIntent().getStringExtra("mobile");

        initView();
        initListener();
    }

    private void initView() {
        //title
        setTopTitle(R.string.activity_transfer_jinyuan);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        // The prompt is set only for a number that passes ToolsUtil.isPhone; otherwise tv_prompt
        // keeps its layout text.
        if (ToolsUtil.isPhone(mobile)) {
            String starPhone = ToolsUtil.starPhone(mobile);
            String promptText = "验证短信已发送至" + starPhone + "的手机";
            // The prefix "验证短信已发送至" is eight characters long, so the colored range starts at index
            // 8, where the masked number begins, and spans the 11 positions up to index 19.
            SpannableStringBuilder prompt = StringUtils.ChangeTextColor(8, 19, R.color.star_text_color, promptText, activity);
            tv_prompt.setText(prompt);
        }

        // The countdown starts as soon as the screen opens, so the resend button is disabled from
        // the start.
        getCodeSuccess();
    }

    private void initListener() {
        et_code.addTextChangedListener(new MyTextWatcher());
        tv_get_code.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Passing this as the callback means that on success getCodeSuccess starts a fresh
                // countdown.
                QbHttp.getInstance().codeTransfer(this, this);
                break;
            case R.id.tv_confirm:
                // Sends the transfer with the values carried over from the previous screen and the
                // code last captured by the watcher.
                QbHttp.getInstance().transferMarketmoney(this, username, marketjinyuan, paypasswd, mCode);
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
        // Removes the pending delayed message so that no countdown update touches views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeMessages(Constant.TIME_CUT_DOWN);
        }
    }

    @Override
    public void onTimeCutDown(int time) {
        // While time is positive, the button stays disabled and shows, for example, "重新获取（42s)",
        // and another message is queued for one second later. At zero it is re-enabled with the
        // resend label and no further message is queued.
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

    @Override
    public void getCodeSuccess() {
        // Each call takes a new Handler from ToolsUtil.countDown and sends the first message at
        // once.
        handler = ToolsUtil.countDown(CUTDOWNTIME, this);
        handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCode = et_code.getText().toString();
            // Only an exact length of 6 enables confirm. "12345" leaves it disabled and gray, a
            // sixth character turns it on and red, and a seventh turns it off again.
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
