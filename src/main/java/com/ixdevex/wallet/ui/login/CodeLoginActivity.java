/*
 * Phone-and-code login screen. Tapping get code checks the phone format, calls codeLogin, and on
 * success starts a 60-second countdown that relabels and disables the button on every tick. Login
 * rereads both fields and calls login with type 2. A User result is saved and opens the main
 * screen; any other result is treated as a list of accounts and passed, with the phone and code,
 * to ChooseAccountActivity. A resize listener on the root layout reads keyboard state from height
 * changes and posts it to mHandler, which hides the bottom bar while the keyboard is up. Touches
 * outside the input block close the keyboard.
 */
package com.ixdevex.wallet.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.myview.ResizeLayout;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.http.callback.CodeLoginCallBack;
import com.ixdevex.wallet.http.callback.UserLoginCallBack;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.customerservice.CustomerServiceActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetPhoneActivity;
import com.ixdevex.wallet.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * 验证码登录
 */
public class CodeLoginActivity extends BaseActivity implements CutDownCallBack, CodeLoginCallBack, UserLoginCallBack {

    private ResizeLayout ry_main;
    private LinearLayout ly_input;
    private LinearLayout ly_bootom;
    private TextView tv_account_login;
    private ScrollView scrollview;
    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_code;
    private TextView tv_login;
    /**
     * Set by onSuccess from ToolsUtil.countDown, so it stays null until a code request succeeds;
     * onDestroy checks for that.
     */
    private Handler handler;// 倒计时
    private String mPhone;
    private String mCode;
    private TextView tv_forget_pwd;
    private static final int CUTDOWNTIME = 60;// 倒计时秒数
    private TextView tv_service;
    /**
     * Login type 2 pairs the phone and code without a username or password.
     */
    private int logintype = 2;//登录类型

    // 键盘弹出收起判断
    private static final int KEYBOARDHIDE = 1;
    private static final int KEYBOARDSHOW = 2;
    /**
     * Handles the resize listener's messages on the main thread. Shown hides the bottom bar and
     * scrolls down by 9999 px so the lower part of the form stays in view above the keyboard.
     * Hidden brings the bar back, and scrollBy(0, 0) leaves the scroll position unchanged.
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
        layoutId = R.layout.activity_code_login;
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        ry_main = (ResizeLayout) findViewById(R.id.ry_main);
        ly_input = (LinearLayout) findViewById(R.id.ly_input);
        ly_bootom = (LinearLayout) findViewById(R.id.ly_bootom);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_account_login = (TextView) findViewById(R.id.tv_account_login);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
    }

    private void initListener() {
        tv_get_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_account_login.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        ry_main.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // Any shrink of the root layout counts as the keyboard opening; growth or an
                // unchanged height counts as closing. For example, h 1000 with oldh 1800 gives
                // KEYBOARDSHOW.
                int change = KEYBOARDHIDE;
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
            case R.id.tv_get_code:
                // Spaces are stripped before the format check. onJudge rereads the field at login
                // time and strips them the same way, so the phone sent with the code is whatever
                // the field holds then.
                mPhone = et_phone.getText().toString().replaceAll(" ", "");
                if (ToolsUtil.isPhone(mPhone)) {
                    // Results come back through onSuccess and onError below; only onSuccess starts
                    // the countdown.
                    UserHttp.getInstance().codeLogin(activity, mPhone, this);
                } else {
                    ShowUtils.showToast(activity, R.string.prompt_error_phone);
                    et_phone.requestFocus();
                }
                break;
            case R.id.tv_login://登录
                // onJudge checks only that both fields are non-empty; the phone-format check
                // happens only when a code is requested.
                if (onJudge()) {
                    // Null username and password, so the phone and code alone pick the account.
                    // Several matching accounts come back as a list in onLoginSuccess.
                    UserHttp.getInstance().login(activity, logintype, null, null, mPhone, mCode, this);
                }
                break;
            case R.id.tv_account_login://账户登录
                finish();
                break;
            case R.id.tv_forget_pwd://忘记密码
                fromToActivity(activity, ForgetPhoneActivity.class);
                break;
            case R.id.tv_service://客服
                fromToActivity(activity, CustomerServiceActivity.class);
                break;
            default:
                break;
        }
    }

    // 获取验证码成功后的倒计时回调
    @Override
    public void onTimeCutDown(int time) {// 倒计时中
        // While time is positive, the next TIME_CUT_DOWN message is queued one second ahead, and
        // the button shows the seconds left, greyed at alpha 81 of 255 and disabled. At zero
        // nothing is queued, so the loop ends, and the button is re-enabled at alpha 171.
        if (time > 0) {// 倒计时没结束
            handler.sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000L);// 隔1S继续倒计时
            tv_get_code.setText("重新获取（" + time + "s)");
            tv_get_code.setTextColor(getResources().getColor(R.color.get_code_gray));
            tv_get_code.getBackground().setAlpha(81);// 0~255透明度值
            tv_get_code.setEnabled(false);
        } else {
            tv_get_code.setText("重新发送验证码");
            tv_get_code.setTextColor(getResources().getColor(R.color.white));
            tv_get_code.getBackground().setAlpha(171);// 0~255透明度值
            tv_get_code.setEnabled(true);
        }
    }

    // 判断
    private boolean onJudge() {
        // Both values are stored in the fields mPhone and mCode, which onLoginSuccess later
        // forwards. The phone is checked first, so each tap shows at most one prompt.
        boolean isValid = false;
        mPhone = et_phone.getText().toString().replaceAll(" ", "");
        mCode = et_code.getText().toString().replaceAll(" ", "");
        if (!StringUtils.isNotEmpty(mPhone)) {
            ShowUtils.showToast(activity, R.string.prompt_no_phone);
            et_phone.requestFocus();
        } else if (!StringUtils.isNotEmpty(mCode)) {
            ShowUtils.showToast(activity, R.string.prompt_no_code);
            et_code.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
        }
        // Pending keyboard messages are dropped whenever the screen pauses, and the keyboard is
        // closed.
        if (mHandler != null) {
            mHandler.removeMessages(KEYBOARDHIDE);
            mHandler.removeCallbacksAndMessages(KEYBOARDHIDE);
            mHandler.removeMessages(KEYBOARDSHOW);
            mHandler.removeCallbacksAndMessages(KEYBOARDSHOW);
        }
        hideSystemKeyBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing TIME_CUT_DOWN ends the countdown, because each tick only queues the next one
        // from within onTimeCutDown.
        if (handler != null) {
            handler.removeMessages(Constant.TIME_CUT_DOWN);
            handler.removeCallbacksAndMessages(Constant.TIME_CUT_DOWN);
        }
        if (mHandler != null) {
            mHandler.removeMessages(KEYBOARDHIDE);
            mHandler.removeCallbacksAndMessages(KEYBOARDHIDE);
            mHandler.removeMessages(KEYBOARDSHOW);
            mHandler.removeCallbacksAndMessages(KEYBOARDSHOW);
        }
        hideSystemKeyBoard();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the vertical position is tested: a touch above or below the input block's span
        // closes the keyboard, and the event is always passed on.
        int[] location = new int[2];
        ly_input.getLocationInWindow(location);
        if (ev.getY() < location[1] || ev.getY() > (location[1] + ly_input.getHeight())) {
            hideSystemKeyBoard();
        }
        return super.dispatchTouchEvent(ev);
    }


    //获取验证码成功
    @Override
    public void onSuccess() {
        // The countdown starts at CUTDOWNTIME seconds. The first message is sent at once, so the
        // button changes without a one-second delay.
        handler = ToolsUtil.countDown(CUTDOWNTIME, this);
        handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
    }

    //获取验证码失败
    @Override
    public void onError() {

    }

    @Override
    public void onLoginSuccess(Object o, String passwd) {
        // A single User means one account matched. Any other result is cast to an ArrayList of
        // users without a check. Both branches finish this screen.
        if (o instanceof User) {
            User user  = (User) o;
            UserUtil.saveUser(user);
            fromToActivity(activity, MainActivity.class);
            finish();
        } else {
            ArrayList<User> userList = (ArrayList) o;
            Intent intent = new Intent(activity, ChooseAccountActivity.class);
            // These are the values onJudge stored when login was tapped, so the account chooser
            // repeats the login with the same phone and code.
            intent.putExtra("code", mCode);
            intent.putExtra("phone", mPhone);
            intent.putExtra("userList", userList);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoginError() {

    }
}
