/*
 * Verifies by SMS code the phone number of the User passed in the launching Intent under "user".
 * Tapping tv_get_code asks UserHttp to send a code. getCodeSuccess then gets a Handler from
 * ToolsUtil.countDown, with this activity as its CutDownCallBack, and fires the first tick.
 * onTimeCutDown keeps the button locked and re-posts a tick every second until the time reaches
 * zero. The text watcher keeps mCode current and enables tv_next only at six characters; tv_next
 * sends mobile, mCode and username to UserHttp, and checkSuccess closes the screen.
 */
package com.ixdevex.wallet.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.ui.BaseActivity;

/**
 * @Description 验证手机号
 */
public class VerifyPhoneActivity extends BaseActivity implements CutDownCallBack {

    private TextView tv_prompt1;
    private EditText et_code;
    private TextView tv_get_code;
    private TextView tv_next;

    /**
     * Null when the Intent has no "user" extra; mobile and username then stay null and are sent to
     * UserHttp as null.
     */
    private User mUser;
    private String username;
    private String mobile;
    private String mCode;

    private LinearLayout ly_prompt;

    /**
     * Created only in getCodeSuccess, so it is null until a code has been requested; onDestroy
     * checks for that.
     */
    private Handler handler;
    private static final int CUTDOWNTIME = 60; //验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_verify_phone;
        super.onCreate(savedInstanceState);

        mUser = (User) getIntent().getSerializableExtra("user");
        if (mUser != null) {
            mobile = mUser.getMobile();
            username = mUser.getUsername();
        }

        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_verify_phone);
        ly_prompt = (LinearLayout) findViewById(R.id.ly_prompt);
        tv_prompt1 = (TextView) findViewById(R.id.tv_prompt1);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_next = (TextView) findViewById(R.id.tv_next);


        // The prompt is set only for a valid phone number. The coloured span from 8 to 19 covers
        // the number, because the Chinese prefix is 8 characters and 8 + 11 digits = 19.
        if (ToolsUtil.isPhone(mobile)) {
            String text = "验证短信已发送至" + mobile + "的手机";
            SpannableStringBuilder spannableStringBuilder = StringUtils.ChangeTextColor(8, 19,
                    R.color.star_text_color, text, activity);
            tv_prompt1.setText(spannableStringBuilder);
        }
    }

    //设置监听器
    private void initListener() {
        tv_get_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        et_code.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_get_code:
                UserHttp.getInstance().codeCheckMobile(this, mobile);
                break;
            case R.id.tv_next:
                UserHttp.getInstance().checkcodemobile(this, mobile, mCode, username);
                break;
        }
    }

    @Override
    public void onTimeCutDown(int time) {
        //验证码
        ly_prompt.setVisibility(View.VISIBLE);
        // While time is positive the button is disabled, shows the seconds left, and a tick is
        // re-posted after 1000 ms. At zero nothing is re-posted, so the countdown ends and the
        // button is enabled again.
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
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending tick so onTimeCutDown cannot run against a finished activity.
            handler.removeMessages(Constant.TIME_CUT_DOWN);
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    //请求验证码成功
    public void getCodeSuccess() {
        // Takes whatever is in the field at this moment; the watcher overwrites it on later edits.
        mCode = et_code.getText().toString();
        handler = ToolsUtil.countDown(CUTDOWNTIME, this);
        handler.sendEmptyMessage(Constant.TIME_CUT_DOWN);
    }

    //验证成功
    public void checkSuccess() {
        finish();
    }


    private class MyTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Next is enabled only for exactly six characters; empty, shorter or longer input
            // disables it and greys it out.
            mCode = charSequence.toString();
            if (StringUtils.isNotEmpty(mCode) && mCode.length() == 6) {
                tv_next.setEnabled(true);
                tv_next.setBackgroundResource(R.drawable.frame_red_deep);
            } else {
                tv_next.setEnabled(false);
                tv_next.setBackgroundResource(R.drawable.frame_gray);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
