/*
 * Holds one inflated list row and caches its child views by id, so findViewById runs once per id
 * per row. The holder is stored as the row view's tag, which is how get finds it again when the
 * row is recycled.
 */
package com.ixdevex.wallet.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 用的通用 ViewHolder：一行的 View 和按 id 缓存的子 View。
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back for recycled rows, so a convertView inflated anywhere else would
        // yield a wrong or null holder.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建一行，否则复用它的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按 id 取子 View（缓存）
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id caches null, and mViews.get then returns null again, so that id is
            // looked up anew on every call.
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The generic return type is inferred as TextView here; a view of another type under that
        // id fails with ClassCastException on this line.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
