/*
 * Lets the user enter a new login password twice and submits both entries through
 * AccountHttp.changePasswd. The uid and token come from an optional serialized User extra, or are
 * null when none is passed. A text watcher on both fields stores the entries and enables confirm
 * only when both are non-empty, and two checkboxes switch each field between plain and masked
 * display. modifySuccess picks its exit by the title extra: with a title it saves the passed user
 * and opens MainActivity; without one it clears the stored user, finishes the tracked activities
 * and opens LoginActivity.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.AppManager;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.main.MainActivity;

/**
 * 更换登陆密码
 *
 */
public class ModifyLoginPwdActivity extends BaseActivity {

    /**
     * Optional title extra; besides setting the page title, whether it is present decides which
     * path modifySuccess takes.
     */
    private String title;

    private EditText et_pwd;
    private EditText et_pwd_sure;
    private TextView tv_confirm;//确认


    private String mPwd;
    private String mPwd1;


    /**
     * User passed in by the caller; when it is null, the request carries a null uid and token and
     * nothing is saved on success.
     */
    private User mUser;
    private CheckBox cb_pwd_invisible1;
    private CheckBox cb_pwd_invisible2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_modify_login_pwd;
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        mUser = (User) getIntent().getSerializableExtra("user");
        initView();
        initListener();
    }

    private void initView() {
        if (StringUtils.isNotEmpty(title)) {  //传入了title就用它作为标题
            setTopTitle(title);
        } else {
            setTopTitle(R.string.activity_modify_login_pwd);
        }
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        cb_pwd_invisible1 = (CheckBox) findViewById(R.id.cb_pwd_invisible1);
        cb_pwd_invisible2 = (CheckBox) findViewById(R.id.cb_pwd_invisible2);
    }

    private void initListener() {
        et_pwd.addTextChangedListener(new MyTextWatcher());
        et_pwd_sure.addTextChangedListener(new MyTextWatcher());

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    // mPwd and mPwd1 are the values the text watcher read last; the button is
                    // enabled only while both are non-empty.
                    AccountHttp.getInstance().changePasswd(ModifyLoginPwdActivity.this, mPwd, mPwd1, mUser.getUid(), mUser.getToken());
                } else {
                    AccountHttp.getInstance().changePasswd(ModifyLoginPwdActivity.this, mPwd, mPwd1, null, null);
                }
            }
        });

        cb_pwd_invisible1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {    // 如果选中，显示密码
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Moves the cursor to the end of the text after the display mode changes, in
                    // both branches.
                    et_pwd.setSelection(et_pwd.getText().length());
                } else { // 否则隐藏密码
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd.setSelection(et_pwd.getText().length());
                }

            }
        });
        // Same show or hide toggle for the confirmation field, independent of the first checkbox.
        cb_pwd_invisible2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {    // 如果选中，显示密码
                    et_pwd_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_sure.setSelection(et_pwd_sure.getText().length());
                } else { // 否则隐藏密码
                    et_pwd_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_sure.setSelection(et_pwd_sure.getText().length());
                }

            }
        });
    }


    public void modifySuccess() {
        if (StringUtils.isNotEmpty(title)) {  //有title时保存用户并进入首页
            if (mUser != null) {
                // The passed user becomes the stored user before MainActivity opens; with no
                // passed user the stored user is left as it was.
                UserUtil.saveUser(mUser);
            }
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            finish();
        } else {   //否则清除用户，关闭所有页面并跳转到登录页

            UserUtil.clearUser();
            // The stored user is cleared first, then AppManager finishes its activities, and only
            // afterwards is LoginActivity started, so the finish call cannot close the new login
            // screen.
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(activity,LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Both fields are read on every change to either one, because a single watcher class
            // serves both.
            mPwd = et_pwd.getText().toString();
            mPwd1 = et_pwd_sure.getText().toString();
            if (StringUtils.isNotEmpty(mPwd) && StringUtils.isNotEmpty(mPwd1)) {
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
            } else {
                tv_confirm.setEnabled(false);
                tv_confirm.setBackgroundResource(R.drawable.frame_gray);
            }

        }

    }


}
