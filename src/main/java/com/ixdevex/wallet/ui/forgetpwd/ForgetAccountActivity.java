/*
 * Lets the user pick which of several accounts tied to one phone number should get a new password,
 * then passes that choice to the password-reset screen. The phone, the verification code and the
 * account list arrive as intent extras, and the list backs a CommonAdapter that shows a select
 * mark for each User whose select flag is set. Tapping a row clears every flag, sets the tapped
 * one, records it in selectUser and enables the confirm button, whose click forwards phone, code
 * and username to ForgetPwdActivity. When the window gains focus, the list is shortened if the
 * bottom bar would fall off the screen.
 */
package com.ixdevex.wallet.ui.forgetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.adapter.common.CommonAdapter;
import com.ixdevex.wallet.adapter.common.ViewHolder;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.statusbar.StatuUitul;
import com.ixdevex.wallet.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ForgetAccountActivity extends BaseActivity {
    private RelativeLayout ry_top;
    private ListView listview;
    private LinearLayout ly_bootom;
    private TextView tv_confirm;
    private String mCode, mPhone;
    /**
     * Replaced in onCreate by the list passed in the intent, so this empty list is only its
     * starting value.
     */
    private List<User> userList = new ArrayList<>();
    private User selectUser;
    private CommonAdapter<User> commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        layoutId = R.layout.activity_forget_account;
        super.onCreate(savedInstanceState);

        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
        // The cast expects a serializable List of User under the userList key, as
        // ForgetCodeActivity puts there.
        userList = (List<User>) getIntent().getSerializableExtra("userList");

        initView();
        initPage();
        initListener();
    }

    private void initView() {
        setTopTitle(R.string.activity_forget_pwd2);
        listview = (ListView) findViewById(R.id.listview);
        ry_top = (RelativeLayout) findViewById(R.id.ry_top);
        ly_bootom = (LinearLayout) findViewById(R.id.ly_bootom);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void initPage() {
        commonAdapter = new CommonAdapter<User>(activity, userList, R.layout.item_login_acount) {
            @Override
            public void convert(ViewHolder holder, User item, int position) {
                holder.setText(R.id.tv_account, item.getUsername());
                // Visibility is set in both branches, so a list row shown again for another user
                // never keeps the mark from its earlier account.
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
        tv_confirm.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clearing every flag first keeps at most one account marked. For example, tapping
                // row 2 after row 0 unmarks row 0 before row 2 is set.
                allFalse();
                User user = userList.get(position);
                user.setSelect(true);
                commonAdapter.notifyDataSetChanged();

                selectUser = null;
                selectUser = user;
                // Nothing here disables the button again, because a later tap always replaces the
                // selection rather than clearing it.
                tv_confirm.setBackgroundResource(R.drawable.frame_red_deep);
                tv_confirm.setEnabled(true);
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
        switch (view.getId()) {
            case R.id.tv_confirm:
                // selectUser stays null until a row is tapped, so a click before any pick does
                // nothing.
                if (null != selectUser) {
                    Intent intent = new Intent(activity, ForgetPwdActivity.class);
                    intent.putExtra("phone", mPhone);
                    intent.putExtra("code", mCode);
                    intent.putExtra("username", selectUser.getUsername());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Resize the list when the bottom bar reaches past the screen height
            int[] location = new int[2];
            ly_bootom.getLocationOnScreen(location);
            // location[1] is the bar's top edge on screen. For example, a top of 1800 plus a
            // height of 200 on a 1920-pixel screen gives 2000, which triggers the resize.
            if (location[1] + ly_bootom.getHeight() >= heightPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) listview.getLayoutParams();
                // The list gets the screen less the status bar, the title, the prompt and the bar.
                // A bar pushed off the screen is 0 high, so the button and its 15dp margins stand for it.
                lp.height = (int) (heightPixels - StatuUitul.getStatusHeight(getResources()) - tv_confirm.getHeight() - 30 * density - mTopRy.getHeight() - ry_top.getHeight());
                // With a 1920-pixel screen, a 60-pixel status bar, a 120-pixel button, density 3
                // (90 pixels of margin), a 150-pixel title and a 200-pixel prompt, the list gets
                // 1920-60-120-90-150-200 = 1300 pixels.
                listview.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // Closes only this screen, so back returns to the code screen, which stays open below it.
        finish();
    }
}
