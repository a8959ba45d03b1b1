/*
 * Sets a new password for the account chosen earlier in recovery, using the phone, the code and
 * the username passed in the intent. Both password fields share one watcher class that copies
 * their text into mPwd1 and mPwd2 and enables the confirm button only while both are non-empty.
 * Each check box switches its own field between plain and masked text. A confirm click sends
 * forgotPwd only when the two entries match, and modifySuccess then opens LoginActivity with the
 * username and new password and closes this screen.
 */
package com.ixdevex.wallet.ui.forgetpwd;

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
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;

public class ForgetPwdActivity extends BaseActivity {
    private EditText et_pwd, et_pwd_sure;
    private CheckBox cb_pwd_invisible, cb_pwd_sure_invisible;
    private TextView tv_confirm_modify;
    /**
     * mPwd1 and mPwd2 are null until the first keystroke in either field, after which the watcher
     * fills both on each change.
     */
    private String mPwd1, mPwd2, mPhone, mCode, mUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_forget_pwd;
        super.onCreate(savedInstanceState);

        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
        mUsername = getIntent().getStringExtra("username");

        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_forget_pwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_sure = (EditText) findViewById(R.id.et_pwd_sure);
        cb_pwd_invisible = (CheckBox) findViewById(R.id.cb_pwd_invisible);
        cb_pwd_sure_invisible = (CheckBox) findViewById(R.id.cb_pwd_sure_invisible);
        tv_confirm_modify = (TextView) findViewById(R.id.tv_confirm_modify);
    }

    private void initListener() {
        // Each field gets its own watcher instance, but both instances read both fields, so typing
        // in either one rechecks the pair.
        et_pwd.addTextChangedListener(new EditTextWacther());
        et_pwd_sure.addTextChangedListener(new EditTextWacther());

        cb_pwd_invisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation can reset the cursor, so the selection is moved
                    // back to the end of the text.
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd.setSelection(et_pwd.getText().length());
                }
            }
        });

        cb_pwd_sure_invisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_pwd_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_pwd_sure.setSelection(et_pwd_sure.getText().length());
                } else {
                    et_pwd_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_pwd_sure.setSelection(et_pwd_sure.getText().length());
                }
            }
        });

        tv_confirm_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onJudge only compares the two entries, because the watcher disables the button
                // while either field is blank.
                if (onJudge()) {
                    UserHttp.getInstance().forgotPwd(ForgetPwdActivity.this, mPhone, mCode, mUsername, mPwd1, mPwd2);
                }
            }
        });
    }

    private boolean onJudge() {
        boolean isValid = true;
        // The comparison is exact and case sensitive, so "abc" against "ABC" fails and shows the
        // mismatch toast.
        if (!mPwd1.equals(mPwd2)) {
            ShowUtils.showToast(activity, "两次输入的密码不一致");
            isValid = false;
        }
        return isValid;
    }

    public void modifySuccess() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // LoginActivity receives the new password as the passwd extra, next to the username.
        intent.putExtra("username", mUsername);
        intent.putExtra("passwd", mPwd1);
        startActivity(intent);
        // finish closes only this screen, and the earlier recovery screens are not finished here.
        finish();
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    private class EditTextWacther implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Both fields are read fresh instead of using charSequence, because this watcher
            // cannot tell which of the two fields fired.
            mPwd1 = et_pwd.getText().toString();
            mPwd2 = et_pwd_sure.getText().toString();

            // For example, "a" in the first field and an empty second field leaves the button gray
            // and disabled until both have text.
            if (StringUtils.isNotEmpty(mPwd1) && StringUtils.isNotEmpty(mPwd2)) {
                tv_confirm_modify.setBackgroundResource(R.drawable.frame_red_deep);
                tv_confirm_modify.setEnabled(true);
            } else {
                tv_confirm_modify.setBackgroundResource(R.drawable.frame_gray);
                tv_confirm_modify.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
