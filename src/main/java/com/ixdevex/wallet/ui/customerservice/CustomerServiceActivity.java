/*
 * Shows a customer-service screen where the signed-in user can send written feedback or reach
 * support through the phone dialer, QQ or a handbook web page. onCreate sets activity and layoutId
 * before the base onCreate, then binds the views and routes all four buttons to the single onClick
 * switch. Feedback is sent only after onJudge copies the edit text into content and finds it
 * non-empty. The mobile read from the stored user in initView goes along with it, and stays null
 * when no user is stored.
 */
package com.ixdevex.wallet.ui.customerservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.common.ShowUtils;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.common.Utility;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.ui.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {
    private EditText et_feedback;
    private TextView tv_confirm;
    private TextView tv_qq;
    private TextView tv_phone;
    private TextView tv_handbook;
    private String qq = "123456789";
    private String phone = "010-12345678";

    private String content;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity and layoutId are set ahead of super.onCreate, and initView runs after it
        // because initView looks up views from that layout.
        activity = this;
        layoutId = R.layout.activity_customer_service;
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_customer_service);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_handbook = (TextView) findViewById(R.id.tv_handbook);

        User user = UserUtil.getUser();
        // When no user is stored, mobile stays null, and that null is what feedback then receives.
        if (null != user) mobile = UserUtil.getUser().getMobile();
    }

    private void initListener() {
        tv_confirm.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_handbook.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_phone:
                if (StringUtils.isNotEmpty(phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                    // placed until the user starts it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.tv_confirm:
                // onJudge fills content as a side effect, so it must run before feedback reads
                // content.
                if (onJudge()) {
                    UserHttp.getInstance().feedback(this, mobile, content);
                }
                break;
            case R.id.tv_qq:
                Utility.toQQ(activity, qq);
                break;
            case R.id.tv_handbook:
                onLauncherBrowser(Constant.WALLET_HAND_BOOK_URL);
                break;
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    private void onLauncherBrowser(String mWebUrl) {
        // A null or empty URL does nothing, so no browser intent is started.
        if (!TextUtils.isEmpty(mWebUrl)) {
            Uri uri = Uri.parse(mWebUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private boolean onJudge() {
        boolean isValid = true;
        content = et_feedback.getText().toString();
        // On empty input a toast asks for the feedback text, and returning false keeps the request
        // from being sent.
        if (!StringUtils.isNotEmpty(content)) {
            ShowUtils.showToast(activity, "请输入反馈内容");
            isValid = false;
        }
        return isValid;
    }
}
