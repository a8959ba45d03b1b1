/*
 * Shows a list of prebuilt views as ViewPager pages; each page's key object is its view, and
 * isViewFromObject compares the two by identity.
 */
package com.ixdevex.wallet.adapter.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * View 列表的 ViewPager 适配器。页面销毁时把 View 从容器移除，滑回来时再加入同一个 View。
 */
public class MyPageAdapter extends PagerAdapter {

    private List<View> views;

    public MyPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instance is added each time, so destroyItem must have removed it first, or
        // addView fails because the view still has a parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
