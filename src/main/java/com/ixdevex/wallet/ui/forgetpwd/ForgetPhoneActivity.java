/*
 * Takes the phone number for password recovery and checks it with the server before moving on to
 * the code screen. Each keystroke stores the text in mPhone and enables the next button only while
 * ToolsUtil.isPhone accepts it. The click sends checkmobile, and onNext opens ForgetCodeActivity
 * with that number.
 */
package com.ixdevex.wallet.ui.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.ui.BaseActivity;

public class ForgetPhoneActivity extends BaseActivity {
    private EditText et_phone;
    private TextView tv_next;
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_forget_phone;
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTopTitle(R.string.activity_forget_pwd);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_next = (TextView) findViewById(R.id.tv_next);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is stored as typed, without trimming, so the value checked here is
                // exactly the one later sent and passed on.
                mPhone = charSequence.toString();
                if (ToolsUtil.isPhone(mPhone)) {
                    tv_next.setBackgroundResource(R.drawable.frame_red_deep);
                    tv_next.setEnabled(true);
                } else {
                    tv_next.setBackgroundResource(R.drawable.frame_gray);
                    // Disabling the button for any text isPhone rejects keeps checkmobile from
                    // being sent with that text.
                    tv_next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSystemKeyBoard();
                // This click does not move to the next screen; onNext handles that, after the
                // check request.
                UserHttp.getInstance().checkmobile(ForgetPhoneActivity.this, mPhone);
            }
        });
    }

    public void onNext() {
        hideSystemKeyBoard();
        Intent intent = new Intent(activity, ForgetCodeActivity.class);
        // ForgetCodeActivity reads this value from the phone extra and requests the first code
        // with it.
        intent.putExtra("phone", mPhone);
        startActivity(intent);
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }
}
