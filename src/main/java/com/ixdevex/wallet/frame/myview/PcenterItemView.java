/*
 * Builds a horizontal menu row in code: an optional icon, a name label, a right-aligned
 * single-line value that takes all spare width, and a grey ">" arrow. Icon and name are read once
 * from the PcenterItemView styleable attributes in the constructor. After that, only the value
 * changes, through setItemValue. Sizes are written in dp and multiplied by the display density.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 个人中心菜单行：图标 + 名称 + 值 + 箭头。图标和名称来自 XML 的 app:itemIcon / app:itemName，
 * 值由 setItemValue 设置。
 */
public class PcenterItemView extends LinearLayout {

    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_value;

    public PcenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // The row is at least 48dp tall, e.g. 144px at density 3.
        setMinimumHeight((int) (48 * density));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PcenterItemView);
        String name = a.getString(R.styleable.PcenterItemView_itemName);
        Drawable icon = a.getDrawable(R.styleable.PcenterItemView_itemIcon);
        // The TypedArray is recycled right after both values are read into locals, so it must not
        // be used below.
        a.recycle();

        iv_icon = new ImageView(context);
        iv_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams lpIcon = new LayoutParams((int) (22 * density), (int) (22 * density));
        lpIcon.leftMargin = (int) (15 * density);
        addView(iv_icon, lpIcon);
        if (icon != null) {
            iv_icon.setImageDrawable(icon);
        } else {
            // Without an icon attribute, the icon view is GONE and takes no room. The name margin
            // below then grows to keep a 15dp inset from the edge.
            iv_icon.setVisibility(View.GONE);
        }

        tv_name = new TextView(context);
        tv_name.setText(name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_name.setTextColor(0xFF333333);
        LayoutParams lpName = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The name sits 10dp after a visible icon, or 15dp from the edge when there is no icon.
        lpName.leftMargin = (int) ((icon != null ? 10 : 15) * density);
        addView(tv_name, lpName);

        tv_value = new TextView(context);
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_value.setTextColor(0xFF888888);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv_value.setSingleLine(true);
        // Width 0 with weight 1 makes the value fill the space between the name and the arrow. The
        // arrow therefore stays pinned at the right edge.
        LayoutParams lpValue = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lpValue.leftMargin = (int) (10 * density);
        addView(tv_value, lpValue);

        TextView tv_arrow = new TextView(context);
        tv_arrow.setText(">");
        tv_arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_arrow.setTextColor(0xFFBBBBBB);
        LayoutParams lpArrow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpArrow.leftMargin = (int) (8 * density);
        lpArrow.rightMargin = (int) (15 * density);
        addView(tv_arrow, lpArrow);
    }

    /**
     * 设置右侧的值
     */
    public void setItemValue(String value) {
        tv_value.setText(value);
    }
}
