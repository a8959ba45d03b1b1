/*
 * Debug logging, gated once at class load; String.valueOf turns a null msg into the text "null".
 */
package com.ixdevex.wallet.frame.common;

import android.util.Log;

import com.ixdevex.wallet.frame.Constant;

/**
 * 调试日志，只在测试版（Constant.IS_TEST为"true"）输出
 */
public class AppLog {
    private static final boolean DEBUG = "true".equals(Constant.IS_TEST);

    public static void Logd(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
