/*
 * Two app-level helpers that each catch their own failure. getVersionCode asks the PackageManager
 * for this package's versionCode and returns 0 on any exception. toQQ fires an ACTION_VIEW intent
 * on a chat URL built from the given number and toasts a hint when no activity can handle it.
 */
package com.ixdevex.wallet.frame.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用相关工具
 */
public class Utility {

    /**
     * 当前安装的versionCode，失败返回0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 打开QQ与指定号码聊天，未安装QQ时提示
     */
    public static void toQQ(Activity activity, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ShowUtils.showToast(activity, "请先安装QQ");
        }
    }
}
