/*
 * Full-screen "load failed" cover: a white, clickable vertical layout with a hint text above a
 * reload button, built in the constructor. The button is a public field so the owner can attach
 * its click handler. No listener is set here.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 加载失败的刷新层。btn_reload 的点击事件由 BaseActivity.reRloadData 设置。
 */
public class ReLoadLayout extends LinearLayout {

    public Button btn_reload;

    public ReLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 盖住下面的内容，点击不穿透
        setClickable(true);
        // White is used only when XML gave no background.
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        float density = getResources().getDisplayMetrics().density;

        TextView tv_hint = new TextView(context);
        tv_hint.setText(R.string.view_reload_hint);
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_hint.setTextColor(0xFF888888);
        addView(tv_hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btn_reload = new Button(context);
        btn_reload.setText(R.string.view_reload_btn);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 15dp gap between the hint and the button, in px after the density multiply.
        lp.topMargin = (int) (15 * density);
        addView(btn_reload, lp);
    }
}
