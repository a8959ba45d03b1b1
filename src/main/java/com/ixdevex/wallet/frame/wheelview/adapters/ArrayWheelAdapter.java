/*
 * Wraps an array for WheelView: the row count is the array length, and each row's text is the
 * element's toString.
 */
package com.ixdevex.wallet.frame.wheelview.adapters;

import android.content.Context;

/**
 * 数组数据的滚轮适配器，每项显示 items[i].toString()
 */
public class ArrayWheelAdapter<T> {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return items[index].toString();
    }
}
