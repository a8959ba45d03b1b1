/*
 * Process-wide uncaught exception handler. init installs the singleton as the default handler and
 * remembers the previous one; on a crash it logs the throwable and then passes it to that previous
 * handler, or ends the process itself if there was none.
 */
package com.ixdevex.wallet.frame.common;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给原来的默认处理器
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppCrashHandler";
    private static AppCrashHandler mInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppCrashHandler() {
    }

    public static synchronized AppCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new AppCrashHandler();
        }
        return mInstance;
    }

    /**
     * 设置为默认的未捕获异常处理器
     */
    public void init(Context ctx) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 重复init时不能把自己当成原处理器，否则会无限递归
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler nothing else would end the process, so it kills its own
            // pid; exit(1) runs only if that has not already ended it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
