/*
 * Callback receiving an int flag and any number of StringKey values.
 */
package com.ixdevex.wallet.frame.wheelview;

import com.ixdevex.wallet.bean.common.StringKey;

/**
 * 选择对话框确认后的回调，flag 区分是哪个地方打开的对话框
 */
public interface OnWheelChangeCaLLBack {

    void onChange(int flag, StringKey... values);
}
