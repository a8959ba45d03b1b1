/*
 * A RelativeLayout that reports each size change, with new and old width and height, to a single
 * listener. Setting a listener replaces any earlier one.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时回调监听（用于判断软键盘弹出/收起：h < oldh 视为弹出）。
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the size change is not reported to anyone.
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
