/*
 * Stand-in for Baidu Mobile Statistics' StatService (com.baidu.mobstat), which no reachable
 * registry serves: only the static methods the app calls, and each does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
