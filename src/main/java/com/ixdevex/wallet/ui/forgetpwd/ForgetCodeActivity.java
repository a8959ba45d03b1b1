/*
 * Handles the verification-code step of password recovery for the phone number passed in the
 * intent. A code is requested as soon as the screen opens and again on each resend tap. The next
 * button unlocks only when the typed code, with spaces removed, is six characters long.
 * getCodeSuccess starts a countdown handler that drives onTimeCutDown, which disables the resend
 * button while showing the seconds left and re-posts itself each second until the time reaches
 * zero. After checkCodeForgotPwd, onNext sends a single User straight to ForgetPwdActivity and a
 * list of users to ForgetAccountActivity, both carrying the phone and the code.
 */
package com.ixdevex.wallet.ui.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;

public class ForgetCodeActivity extends BaseActivity implements CutDownCallBack {
    private EditText et_code;
    private TextView tv_prompt;
    private TextView tv_get_code;
    private TextView tv_next;
    private Handler handler;
    /**
     * The number of seconds the resend button stays locked after a code is sent.
     */
    private int CUTDOWNTIME = 60;
    private String mPhone;
    /**
     * Holds the typed code with spaces removed, updated on every keystroke.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_forget_code;
        super.onCreate(savedInstanceState);

        mPhone = getIntent().getStringExtra("phone");

        initView();
        initPage();
        initListener();
        initData();
    }

    private void initView() {
        setTopTitle(R.string.activity_forget_pwd);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    private void initPage() {
        String starPhone = ToolsUtil.starPhone(mPhone);
        String text = "验证短信已发送至" + starPhone + "的手机";
        // The prefix is eight characters long, so index 8 is where the masked number begins, and
        // the range 8 to 19 colours the next eleven characters.
        SpannableStringBuilder prompt = StringUtils.ChangeTextColor(8, 19, R.color.star_text_color, text, activity);
        tv_prompt.setText(prompt);
    }

    private void initData() {
        UserHttp.getInstance().codeForgotPwd(this, mPhone);
    }

    private void initListener() {
        tv_get_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Spaces are stripped before the length check, so "123 456" counts as six
                // characters and enables the button.
                mCode = charSequence.toString().replaceAll(" ", "");
                if (mCode.length() == 6) {
                    tv_next.setBackgroundResource(R.drawable.frame_red_deep);
                    tv_next.setEnabled(true);
                } else {
                    tv_next.setBackgroundResource(R.drawable.frame_gray);
                    tv_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_code:
                UserHttp.getInstance().codeForgotPwd(this, mPhone);
                break;
            case R.id.tv_next:
                hideSystemKeyBoard();
                UserHttp.getInstance().checkCodeForgotPwd(this, mPhone, mCode);
                break;
        }
    }

    public void getCodeSuccess() {
        // Each successful request assigns a new handler to the field, replacing any earlier one.
        handler = ToolsUtil.countDown(CUTDOWNTIME, this);
        handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
    }

    public void onNext(Object result) {
        // The result's type picks the next screen: a single User means the account is already
        // known, so the account-choice step is skipped.
        if (result instanceof User) {
            Intent intent = new Intent(activity, ForgetPwdActivity.class);
            intent.putExtra("phone", mPhone);
            intent.putExtra("code", mCode);
            intent.putExtra("username", ((User) result).getUsername());
            startActivity(intent);
        } else {
            // Any other result is cast to an ArrayList of User, which is passed as a Serializable
            // extra to the account-choice screen.
            ArrayList<User> userList = (ArrayList<User>) result;
            Intent intent = new Intent(activity, ForgetAccountActivity.class);
            intent.putExtra("code", mCode);
            intent.putExtra("phone", mPhone);
            intent.putExtra("userList", userList);
            startActivity(intent);
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    public void onTimeCutDown(int time) {
        // For example, at time 3 the button shows the resend text with 3s and stays disabled, and
        // at 0 it switches back to the red resend label and can be tapped.
        if (time > 0) {
            tv_get_code.setText("重新获取（" + time + "s)");
            tv_get_code.setBackgroundResource(R.drawable.frame_get_code_false);
            tv_get_code.setTextColor(getResources().getColor(R.color.register_get_code_false));
            tv_get_code.setEnabled(false);

            // Re-posting after 1000 ms drives the next tick, and the else branch posts nothing, so
            // the countdown stops at zero.
            handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
        } else {
            tv_get_code.setText("重新发送验证码");
            tv_get_code.setBackgroundResource(R.drawable.frame_red_deep_border);
            tv_get_code.setTextColor(getResources().getColor(R.color.app_red));
            tv_get_code.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so that onTimeCutDown does not touch the views after the
        // screen is destroyed.
        if (handler != null) {
            handler.removeMessages(Constant.TIME_CUT_DOWN);
            handler.removeCallbacksAndMessages(Constant.TIME_CUT_DOWN);
        }
        hideSystemKeyBoard();
    }
}
