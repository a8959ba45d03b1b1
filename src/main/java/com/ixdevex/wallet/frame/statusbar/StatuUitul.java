/*
 * Looks up the platform status_bar_height dimension by name and returns its pixel size. It returns
 * 0 when that resource cannot be found.
 */
package com.ixdevex.wallet.frame.statusbar;

import android.content.res.Resources;

/**
 * 状态栏工具
 */
public class StatuUitul {

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusHeight(Resources res) {
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier yields 0 when no such resource exists.
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
