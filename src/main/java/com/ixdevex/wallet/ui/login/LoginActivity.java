/*
 * Username-and-password login screen. The fields may be prefilled from the intent's username and
 * passwd extras. Login checks that both are non-empty and calls login with type 1. A User whose
 * mobilestatus is 0 is sent to VerifyPhoneActivity unsaved; any other User is saved, and the main
 * screen opens in place of this one. Keyboard handling matches the code-login screen: root resizes
 * post show or hide messages that toggle the bottom bar and scrolling, and touches outside the
 * input block close the keyboard. StatService is told of each resume and pause.
 */
package com.ixdevex.wallet.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.myview.ResizeLayout;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.http.callback.UserLoginCallBack;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.customerservice.CustomerServiceActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetPhoneActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.ixdevex.wallet.ui.register.RegisterActivity;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements UserLoginCallBack {

    private ResizeLayout ry_main;
    private LinearLayout ly_input;
    private LinearLayout ly_bootom;
    private ScrollView scrollview;
    private EditText et_username;
    private EditText et_pwd;
    private ImageView iv_clear_pwd;
    private CheckBox cb_pwd_invisible;
    private TextView tv_code_login;
    private TextView tv_login;
    private TextView tv_forget_pwd;
    private TextView tv_service;
    private String mUsername;
    private String mPasswd;
    /**
     * Type 1 sends username and password; the code-based screens send 2.
     */
    private int logintype = 1;//登录类型

    // 键盘弹出收起判断
    private static final int KEYBOARDHIDE = 1;
    private static final int KEYBOARDSHOW = 2;
    /**
     * A shrink of the root layout hides the bottom bar and scrolls down by 9999 px; a growth
     * brings the bar back without scrolling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEYBOARDHIDE:
                    ly_bootom.setVisibility(View.VISIBLE);
                    scrollview.scrollBy(0, 0);
                    break;
                case KEYBOARDSHOW:
                    ly_bootom.setVisibility(View.GONE);
                    scrollview.scrollBy(0, 9999);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_login;
        super.onCreate(savedInstanceState);
        mUsername = getIntent().getStringExtra("username");
        mPasswd = getIntent().getStringExtra("passwd");
        initView();
        initPage();
        initListener();
    }

    private void initView() {
        ry_main = (ResizeLayout) findViewById(R.id.ry_main);
        ly_input = (LinearLayout) findViewById(R.id.ly_input);
        ly_bootom = (LinearLayout) findViewById(R.id.ly_bootom);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
        cb_pwd_invisible = (CheckBox) findViewById(R.id.cb_pwd_invisible);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_code_login = (TextView) findViewById(R.id.tv_code_login);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_service = (TextView) findViewById(R.id.tv_service);
    }

    private void initPage() {
        // Only non-empty extras are written, so a missing extra leaves the field as the layout
        // defines it.
        if (StringUtils.isNotEmpty(mUsername)) {
            et_username.setText(mUsername);
        }
        if (StringUtils.isNotEmpty(mPasswd)) {
            et_pwd.setText(mPasswd);
        }
    }

    private void initListener() {
        tv_login.setOnClickListener(this);
        iv_clear_pwd.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        cb_pwd_invisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; in both cases
                // the cursor is put back at the end of the text.
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });
        ry_main.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = KEYBOARDHIDE;
                // Any drop in height counts as the keyboard showing; otherwise it counts as
                // hidden.
                if (h < oldh) {
                    change = KEYBOARDSHOW;
                }
                Message msg = new Message();
                msg.what = change;
                mHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_login:
                if (onJudge()) {
                    // The password is sent with null phone and code, the reverse of the code-login
                    // call.
                    UserHttp.getInstance().login(activity, logintype, mUsername, mPasswd, null, null, this);
                }
                break;
            case R.id.tv_forget_pwd:
                fromToActivity(activity, ForgetPhoneActivity.class);
                break;
            case R.id.tv_service:
                fromToActivity(activity, CustomerServiceActivity.class);
                break;
            case R.id.iv_clear_pwd:
                et_pwd.setText("");
                break;
            case R.id.tv_code_login:
                fromToActivity(activity, CodeLoginActivity.class);
                break;
            case R.id.tv_register:
                fromToActivity(activity, RegisterActivity.class);
                break;
            default:
                break;
        }
    }


    // 判断
    private boolean onJudge() {
        boolean isValid = false;
        // The username keeps its spaces, but the password loses all of them. For example, the
        // input "ab c" is sent as "abc".
        mUsername = et_username.getText().toString();
        mPasswd = et_pwd.getText().toString().replaceAll(" ", "");
        if (!StringUtils.isNotEmpty(mUsername)) {
            ShowUtils.showToast(activity, R.string.prompt_no_username);
            et_username.requestFocus();
        } else if (!StringUtils.isNotEmpty(mPasswd)) {
            ShowUtils.showToast(activity, R.string.prompt_no_pwd);
            et_pwd.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued keyboard messages so none is handled after the screen is gone.
        if (mHandler != null) {
            mHandler.removeMessages(KEYBOARDHIDE);
            mHandler.removeCallbacksAndMessages(KEYBOARDHIDE);
            mHandler.removeMessages(KEYBOARDSHOW);
            mHandler.removeCallbacksAndMessages(KEYBOARDSHOW);
        }
        hideSystemKeyBoard();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with StatService.onResume in onResume.
        StatService.onPause(this);
        if (mHandler != null) {
            mHandler.removeMessages(KEYBOARDHIDE);
            mHandler.removeCallbacksAndMessages(KEYBOARDHIDE);
            mHandler.removeMessages(KEYBOARDSHOW);
            mHandler.removeCallbacksAndMessages(KEYBOARDSHOW);
        }
        hideSystemKeyBoard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        ly_input.getLocationInWindow(location);
        // A touch above or below the input block closes the keyboard; the event is still
        // dispatched as usual.
        if (ev.getY() < location[1] || ev.getY() > (location[1] + ly_input.getHeight())) {
            hideSystemKeyBoard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLoginSuccess(Object o, String passwd) {
        // Results that are not a User are ignored on this screen.
        if (o instanceof User) {
            User user  = (User) o;
            if (user.getMobilestatus() == 0) {//mobilestatus(int) - 手机号校验状态 0:未校验
                // The user is not saved and this screen stays open, so going back from
                // verification returns to login.
                Intent intent = new Intent(activity, VerifyPhoneActivity.class);
                intent.putExtra("user", user);
                startActivity(intent);
            } else {
                UserUtil.saveUser(user);
                fromToActivity(activity, MainActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onLoginError() {

    }
}
