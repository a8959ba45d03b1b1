/*
 * Full-screen loading cover: a white, clickable vertical layout that centres an indeterminate
 * spinner above a grey hint text, both built in code in the constructor. The owner shows or hides
 * the whole layout, and calls showLoading to restart the spinner each time it is shown.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 全屏加载层。显示/隐藏由 BaseActivity 控制，showLoading 启动加载动画。
 */
public class LoadingLayout extends LinearLayout {

    private ProgressBar progressBar;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 盖住下面的内容，点击不穿透
        setClickable(true);
        if (getBackground() == null) {
            // The white fill is used only when XML gave no background, so a background set in the
            // layout file wins.
            setBackgroundColor(0xFFFFFFFF);
        }

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView tv_hint = new TextView(context);
        tv_hint.setText(R.string.view_loading);
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_hint.setTextColor(0xFF888888);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 10dp gap is converted to px, e.g. density 3 gives a 30px gap above the hint.
        lp.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(tv_hint, lp);
    }

    /**
     * 启动（或重新启动）加载动画
     */
    public void showLoading() {
        // Setting GONE before VISIBLE forces a visibility change even when the bar is already
        // shown, so the indeterminate animation starts again.
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
