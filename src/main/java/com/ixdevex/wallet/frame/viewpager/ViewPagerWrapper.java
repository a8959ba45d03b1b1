/*
 * A RelativeLayout that creates one ViewPager filling its whole area and passes adapters straight
 * through to it. The wrapper's own size and placement come from the surrounding XML.
 */
package com.ixdevex.wallet.frame.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 包着一个 ViewPager 的 RelativeLayout。
 * BannerAdapter.instantiateItem 会给 container（即内部的 ViewPager）设置 RelativeLayout.LayoutParams，
 * 所以 ViewPager 的父布局是这里的 RelativeLayout，外层放在什么布局中、多高都由 XML 决定。
 */
public class ViewPagerWrapper extends RelativeLayout {

    private ViewPager mViewPager;

    public ViewPagerWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // MATCH_PARENT in both directions makes the pager take the wrapper's full size.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }
}
