/*
 * Tracks live activities in one shared stack so they can be finished singly or all at once. Each
 * activity is stored at most once; finishActivity removes and then finishes, and finishAllActivity
 * empties the stack under the lock before it finishes the copies outside it.
 */
package com.ixdevex.wallet.frame.common;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        // The contains check keeps duplicates out, since Stack.remove drops only the first match.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除并结束Activity。已不在栈中、正在结束或已销毁（在onDestroy里调用）的不再finish。
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing() && !isDestroyed(activity)) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity。先复制再清空栈，随后onDestroy回调里的finishActivity不会影响遍历。
     */
    public void finishAllActivity() {
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<Activity>(activityStack);
            activityStack.clear();
        }
        for (Activity activity : list) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private static boolean isDestroyed(Activity activity) {
        // isDestroyed exists only from API 17, so on older devices this is always false and
        // isFinishing alone decides.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }
}
