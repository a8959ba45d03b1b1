/*
 * Runs the sign-up screen, which collects a username, a phone number, an SMS code and a password,
 * and sends them through UserHttp. A watcher on all four inputs enables the register button only
 * when every field has text. The code button checks the phone first and then requests a code. When
 * that request succeeds, a countdown handler from ToolsUtil.countDown starts with this activity as
 * its CutDownCallBack, and onTimeCutDown keeps the code button disabled while it ticks. The
 * m-prefixed fields hold the last values read from the inputs and are shared by the watcher,
 * onJudge and the request calls.
 */
package com.ixdevex.wallet.ui.register;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.http.callback.UserCoderegisterCallBack;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * Implements both callback interfaces so the same instance can be handed to
 * UserHttp.userCoderegister and to ToolsUtil.countDown as the listener.
 */
public class RegisterActivity extends BaseActivity implements CutDownCallBack, UserCoderegisterCallBack {
    private EditText et_username;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private ImageView iv_clear_pwd;
    private CheckBox cb_pwd_invisible;
    private TextView tv_get_code;
    private TextView tv_register;
    private static final int CUTDOWNTIME = 60;//倒计秒数
    /**
     * These four are overwritten on every text change and again by onJudge, so they always reflect
     * the inputs at the last read; mPhone is stored with spaces removed.
     */
    private String mUsername;
    private String mPhone;
    private String mCode;
    private String mPwd;
    /**
     * Stays null until the first successful code request, which is why onDestroy checks it before
     * removing messages.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so both values are already set when the base class's
        // onCreate runs.
        activity = RegisterActivity.this;
        layoutId = R.layout.activity_register;
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_register);
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
        cb_pwd_invisible = (CheckBox) findViewById(R.id.cb_pwd_invisible);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_register = (TextView) findViewById(R.id.tv_register);
    }

    private void initListener() {
        tv_get_code.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_clear_pwd.setOnClickListener(this);
        // Each field gets its own watcher instance, but every watcher reads all four fields, so
        // editing any one re-evaluates the register button.
        et_username.addTextChangedListener(new EditTextWacther());
        et_phone.addTextChangedListener(new EditTextWacther());
        et_code.addTextChangedListener(new EditTextWacther());
        et_pwd.addTextChangedListener(new EditTextWacther());
        cb_pwd_invisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 判断是否选中 如果选中暗文密码，点击控件，密码显示明文，否则暗文
                if (isChecked) {
                    // 显示 密码
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 移动光标
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    // 设置密码隐藏
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // 移动光标
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Spaces are stripped before validation, so an entry like "123 4567 8901" is
                // checked as "12345678901".
                mPhone = et_phone.getText().toString().replaceAll(" ", "");
                if (ToolsUtil.isPhone(mPhone)) {
                    // The code button is not disabled here; the disabled state only begins once
                    // userCoderegisterSuccess starts the countdown.
                    UserHttp.getInstance().userCoderegister(activity, mPhone, this);
                } else {
                    ShowUtils.showToast(activity, R.string.prompt_error_phone);
                }
                break;
            case R.id.iv_clear_pwd:
                // Emptying the password also fires the watcher, which turns the register button
                // gray and disables it.
                et_pwd.setText("");
                break;
            case R.id.tv_register:
                // onJudge re-reads all inputs first, so the request below sends the current text
                // rather than stale field values.
                if (onJudge()) {
                    hideSystemKeyBoard();
                    UserHttp.getInstance().register(RegisterActivity.this, mUsername, mPhone, mCode, mPwd);
                }
                break;
        }
    }

    /**
     * Only the phone format is checked here; non-empty fields are enforced earlier because the
     * button stays disabled until all four have text. Returns false after showing the toast.
     */
    private boolean onJudge() {
        mUsername = et_username.getText().toString();
        mPhone = et_phone.getText().toString().replaceAll(" ", "");
        mCode = et_code.getText().toString();
        mPwd = et_pwd.getText().toString();
        boolean isValid = true;
        if (!ToolsUtil.isPhone(mPhone)) {
            ShowUtils.showToast(activity, R.string.prompt_error_phone);
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    /**
     * The number is the remaining seconds. A value of 3 shows "3s", applies the disabled style and
     * posts the next TIME_CUT_DOWN one second later. Zero or less restores the red style and
     * re-enables the button so a new code can be requested.
     */
    @Override
    public void onTimeCutDown(int number) {
        if (number > 0) {
            tv_get_code.setText("重新获取（" + number + "s)");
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
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping pending TIME_CUT_DOWN messages stops further ticks from updating views
            // after the activity is destroyed.
            handler.removeMessages(Constant.TIME_CUT_DOWN);
            handler.removeCallbacksAndMessages(Constant.TIME_CUT_DOWN);
        }
        hideSystemKeyBoard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
        }
        hideSystemKeyBoard();
    }

    @Override
    public void userCoderegisterSuccess() {
        // Each successful request replaces the handler, and the one-second delayed message starts
        // the first tick of the 60-second countdown.
        handler = ToolsUtil.countDown(CUTDOWNTIME, RegisterActivity.this);
        handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000);
    }

    @Override
    public void userCoderegisterError() {

    }

    private class EditTextWacther implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Reads the four EditTexts directly instead of using s, which lets one watcher class
            // serve all fields.
            mUsername = et_username.getText().toString();
            mPhone = et_phone.getText().toString().replaceAll(" ", "");
            mCode = et_code.getText().toString();
            mPwd = et_pwd.getText().toString();
            // Example: if the code field is empty while the other three are filled, the button
            // stays gray and disabled.
            if (StringUtils.isNotEmpty(mUsername) &&
                    StringUtils.isNotEmpty(mPhone) &&
                    StringUtils.isNotEmpty(mCode) &&
                    StringUtils.isNotEmpty(mPwd)) {
                tv_register.setBackgroundResource(R.drawable.frame_red_deep);
                tv_register.setEnabled(true);
            } else {
                tv_register.setBackgroundResource(R.drawable.frame_gray);
                tv_register.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
