/*
 * Finishes a phone-and-code sign-in when that phone matches several accounts. onCreate reads the
 * phone, code and account list from the intent and shows the accounts in a list. Tapping a row
 * marks it and enables the login button. Login resends the same phone and code together with the
 * chosen username. onLoginSuccess then either saves the returned user and opens the main screen,
 * or, when no password comes back, opens the set-login-password screen. Once the window has focus,
 * onWindowFocusChanged may give the list a fixed height so the bottom bar fits on screen.
 */
package com.ixdevex.wallet.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.CommonAdapter;
import com.ixdevex.wallet.adapter.common.ViewHolder;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.statusbar.StatuUitul;
import com.ixdevex.wallet.http.UserHttp;
import com.ixdevex.wallet.http.callback.UserLoginCallBack;
import com.ixdevex.wallet.ui.BaseActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd.ModifyLoginPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccountActivity extends BaseActivity  implements UserLoginCallBack{

    private ListView listview;
    private LinearLayout ly_bootom;
    private TextView tv_login;
    /**
     * The empty list is replaced in onCreate by the intent's list; the adapter and the click
     * handler share that one list object.
     */
    private List<User> userList = new ArrayList<>();
    private String mPhone;
    private String mCode;
    /**
     * Null until a row is tapped; onClick sends nothing while it is null.
     */
    private User selectUser;// 记录选择账户
    private CommonAdapter<User> commonAdapter;
    private int logintype = 2;//登录类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_choose_account;
        super.onCreate(savedInstanceState);
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
        userList = (List<User>) getIntent().getSerializableExtra("userList");
        initView();
        initPage();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_choose_account);
        listview = (ListView) findViewById(R.id.listview);
        ly_bootom = (LinearLayout) findViewById(R.id.ly_bootom);
        tv_login = (TextView) findViewById(R.id.tv_login);
        // The button starts disabled, so a login request can only follow a row tap.
        tv_login.setEnabled(false);
    }

    private void initPage() {
        // A row's check mark comes from the select flag stored on its User object, so the adapter
        // keeps no selection state of its own.
        commonAdapter = new CommonAdapter<User>(activity, userList, R.layout.item_login_acount) {
            @Override
            public void convert(ViewHolder holder, User item, int position) {
                holder.setText(R.id.tv_account, item.getUsername());
                if (item.isSelect()) {
                    holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_select).setVisibility(View.GONE);
                }
            }
        };
        listview.setAdapter(commonAdapter);
    }

    private void initListener() {
        tv_login.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every flag is cleared before the tapped user is flagged, which keeps at most one
                // row marked; notifyDataSetChanged then redraws the marks.
                allFalse();
                User user = userList.get(position);
                user.setSelect(true);
                commonAdapter.notifyDataSetChanged();
                selectUser = null;
                selectUser = user;
                // Nothing disables the button again, because a tap can only move the choice to
                // another row, never clear it.
                tv_login.setBackgroundResource(R.drawable.frame_red_deep);
                tv_login.setEnabled(true);
            }
        });
    }

    private void allFalse() {
        for (User user : userList) {
            user.setSelect(false);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_login:
                if (selectUser != null) {
                    // Uses login type 2, the same type the code-login screen sends; the chosen
                    // username picks one of the phone's accounts and the password argument stays
                    // null.
                    UserHttp.getInstance().login(activity, logintype, selectUser.getUsername(), null, mPhone, mCode, this);
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once the window has focus and views have sizes. Only when the bar's bottom edge
        // reaches heightPixels or beyond is the list given a fixed height, for example 1920 - 60
        // status - 120 button - 30*3 density - 300 list top = 1350 px.
        if (hasFocus) {
            int []location = new int[2];
            ly_bootom.getLocationOnScreen(location);
            if ((location[1] + ly_bootom.getHeight()) >= heightPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listview.getLayoutParams();
                // The screen less the status bar, the title and prompt above the list (its top) and
                // the bar. A bar pushed off the screen is 0 high, so the button and its 15dp margins
                // stand for it.
                lp.height = (int) (heightPixels - StatuUitul.getStatusHeight(getResources()) - tv_login.getHeight() - 30 * density - listview.getTop());
                listview.setLayoutParams(lp);
            }
        }
    }


    @Override
    protected void leftClick() {
        super.leftClick();
        this.finish();
    }

    @Override
    public void onLoginSuccess(Object o, String passwd) {
        // With a nonempty passwd only a User result is acted on. With an empty one the result is
        // cast to User without a check and handed to the password screen.
        if (StringUtils.isNotEmpty(passwd)) {
            if (o instanceof User) {
                User user  = (User) o;
                UserUtil.saveUser(user);
                fromToActivity(activity, MainActivity.class);
            }
        } else {
            User user  = (User) o;
            Intent intent = new Intent(activity, ModifyLoginPwdActivity.class);
            intent.putExtra("title","设置登录密码");
            intent.putExtra("user", user);
            startActivity(intent);
        }
    }

    @Override
    public void onLoginError() {

    }
}
