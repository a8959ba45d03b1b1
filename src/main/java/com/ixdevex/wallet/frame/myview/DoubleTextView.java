/*
 * Builds a horizontal row in code: a fixed label, a value text view that takes the remaining width
 * through weight 1, an arrow text view and a trailing spacer. The label text is read once from the
 * styled attributes during construction. setTvValue and setHasArrow change the other two views
 * afterwards.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 左标签 + 右值 + 箭头 的一行。标签来自 XML 的 app:leftText，值由 setTvValue 设置。
 * 整行可点击；setEnabled(false) 后不再响应点击。
 */
public class DoubleTextView extends LinearLayout {

    private TextView tv_left;
    private TextView tv_value;
    private TextView tv_arrow;

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marking the row clickable up front lets it take clicks and show pressed state before any
        // listener is set.
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // Minimum height of 48dp, which is 144px at density 3.
        setMinimumHeight((int) (48 * density));

        tv_left = new TextView(context);
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_left.setTextColor(0xFF333333);
        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLeft.leftMargin = (int) (15 * density);
        addView(tv_left, lpLeft);

        tv_value = new TextView(context);
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_value.setTextColor(0xFF888888);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Single line keeps a long value from growing the row's height.
        tv_value.setSingleLine(true);
        // Width 0 with weight 1 makes the value fill the gap between label and arrow, so its
        // right-aligned text ends beside the arrow.
        LayoutParams lpValue = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lpValue.leftMargin = (int) (10 * density);
        addView(tv_value, lpValue);

        tv_arrow = new TextView(context);
        tv_arrow.setText(">");
        tv_arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_arrow.setTextColor(0xFFBBBBBB);
        LayoutParams lpArrow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpArrow.leftMargin = (int) (8 * density);
        addView(tv_arrow, lpArrow);

        // 右边距放在最后一个子 View 之后
        View space = new View(context);
        // A 15dp-wide spacer acts as right padding even when the arrow is GONE, keeping the value
        // off the edge.
        addView(space, new LayoutParams((int) (15 * density), 1));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
        tv_left.setText(a.getString(R.styleable.DoubleTextView_leftText));
        a.recycle();
    }

    /**
     * 设置右侧的值
     */
    public void setTvValue(String value) {
        tv_value.setText(value);
    }

    /**
     * 显示或隐藏右侧箭头
     */
    public void setHasArrow(boolean show) {
        tv_arrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
