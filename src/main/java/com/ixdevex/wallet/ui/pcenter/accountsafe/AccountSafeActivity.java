/*
 * Shows the masked phone number and the email binding state, and starts the flows for changing
 * phone, binding or changing email, changing the login password and setting or changing the pay
 * password. initPage reads the locally stored User and runs on create, on each resume and after
 * any RESULT_OK result. The pay-password row first asks the server through checkpaypasswdexist,
 * whose answer arrives in checkSuccsee; a bound email sends a change code, and getCodeSuccess then
 * opens the code screen.
 */
package com.ixdevex.wallet.ui.pcenter.accountsafe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.callback.GetCodeCallBack;
import com.ixdevex.wallet.frame.common.ToolsUtil;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.myview.DoubleTextView;
import com.ixdevex.wallet.http.AccountHttp;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.email.BindEmailActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.email.EmailCodeActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd.ModifyLoginPwdActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyMethodActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.SetPayPwdActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.phone.ReplacePhoneFirstActivtiy;

public class AccountSafeActivity extends BaseActivity implements GetCodeCallBack{

    //支付密码设置状态
    public final static int NOHAVEPAYPWD = 0;
    public final static int HAVEPAYPWD = 1;

    private DoubleTextView tv_phone;
    private DoubleTextView tv_email;
    private DoubleTextView tv_login_pwd;
    private DoubleTextView tv_pay_pwd;

    private String mobile;
    private String email;
    /**
     * Starts at 0 and stays there if no user is stored. initPage shows the address for any
     * non-zero value, but onClick sends a code only for 1, so a status of 2 would show the email
     * yet open BindEmailActivity on tap.
     */
    private int mEmailstatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity and layoutId are assigned before super.onCreate so they are already set when
        // the base onCreate runs.
        activity = AccountSafeActivity.this;
        layoutId = R.layout.activity_account_safe;
        super.onCreate(savedInstanceState);
        initView();
        initPage();
        initListener();
    }

    private void initView(){
        setTopTitle(R.string.activity_account_safe);
        tv_phone = (DoubleTextView)findViewById(R.id.tv_phone);
        tv_email = (DoubleTextView)findViewById(R.id.tv_email);
        tv_login_pwd = (DoubleTextView)findViewById(R.id.tv_login_pwd);
        tv_pay_pwd = (DoubleTextView)findViewById(R.id.tv_pay_pwd);
    }

    /*
     *显示手机号和邮箱绑定状态
     */
    private void initPage(){
        User user = UserUtil.getUser();
        // With no stored user, the fields and labels keep their previous values, and mobile may
        // stay null for the phone Intent.
        if(user!=null) {
            this.mobile = user.getMobile();//手机号
            this.email = user.getEmail();//邮箱
            tv_phone.setTvValue(ToolsUtil.starPhone(mobile));

            mEmailstatus = user.getEmailstatus();
            if(mEmailstatus == 0){
                tv_email.setTvValue("未绑定邮箱");
            }else{
                tv_email.setTvValue(user.getEmail());
            }
        }
    }

    private void initListener(){
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
        tv_login_pwd.setOnClickListener(this);
        tv_pay_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click before the switch here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_phone:
                Intent phone = new Intent(activity, ReplacePhoneFirstActivtiy.class);
                phone.putExtra("mobile",mobile);
                // Request codes repeat (1 here and for modifying the pay password, 2 for setting
                // it and for the email code), which is harmless because onActivityResult ignores
                // requestCode and reloads on any RESULT_OK.
                startActivityForResult(phone,1);
                break;
            case R.id.tv_email:
                if(mEmailstatus == 1) {//已经绑定邮箱
                    // Uses the email cached by initPage; success comes back through
                    // getCodeSuccess.
                    AccountHttp.getInstance().sendChangeEmailCode(activity,email,this);
                }else {
                    Intent bindEmail = new Intent(activity, BindEmailActivity.class);
                    startActivityForResult(bindEmail,3);
                }
                break;
            case R.id.tv_login_pwd:
                fromToActivity(activity, ModifyLoginPwdActivity.class);
                break;
            case R.id.tv_pay_pwd:
                AccountHttp.getInstance().checkpaypasswdexist(this);

                break;
            default:break;
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            initPage();
        }
    }


    /**
     * Receives the server's answer to checkpaypasswdexist: HAVEPAYPWD leads to the modify-method
     * screen, NOHAVEPAYPWD to the set screen.
     */
    public void checkSuccsee(int status) {
        if(status == HAVEPAYPWD){//已经设置过支付密码
            Intent modify = new Intent(activity, ModifyMethodActivity.class);
            startActivityForResult(modify,1);
        }else if(status == NOHAVEPAYPWD){//未设置支付密码
            Intent set = new Intent(activity, SetPayPwdActivity.class);
            startActivityForResult(set, 2);
        }
    }

    @Override
    public void getCodeSuccess() {
        Intent intent = new Intent(activity,EmailCodeActivity.class);
        startActivityForResult(intent,2);
    }
}
