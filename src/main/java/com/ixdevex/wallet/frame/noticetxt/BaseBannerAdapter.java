/*
 * Generic data source for VerticalBannerView. Subclasses create item views and bind one data item
 * to a view, while this class holds the list and one change listener. setData swaps the list and
 * makes the registered banner rebuild.
 */
package com.ixdevex.wallet.frame.noticetxt;

import android.view.View;

import java.util.List;

/**
 * VerticalBannerView 的数据适配器。数据列表由本类保存，setData 替换数据并通知绑定的 VerticalBannerView 重建。
 */
public abstract class BaseBannerAdapter<T> {

    private List<T> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    /**
     * 替换数据并刷新显示
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    int getCount() {
        // A null list counts as empty, so the banner shows nothing instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    T getItem(int position) {
        // There is no bounds check here, so callers must pass a position below getCount.
        return mDatas.get(position);
    }

    /**
     * VerticalBannerView registers itself here, and passes null to unhook when it gets another
     * adapter.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 创建一条的 View
     */
    public abstract View getView(VerticalBannerView parent);

    /**
     * 把数据绑定到 View
     */
    public abstract void setItem(View view, T data);

    interface OnDataChangedListener {
        void onChanged();
    }
}
