/*
 * Shows short toasts from any thread. A call on the main looper shows the toast at once, and a
 * call from any other thread posts it to a Handler on the main looper. Both overloads do nothing
 * for a null context, and the resource overload resolves its string before delegating to the text
 * overload.
 */
package com.ixdevex.wallet.frame.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具。可在任意线程调用，toast总在主线程显示；context为null时不显示。
 */
public class ShowUtils {
    public static void showToast(Context context, final String msg) {
        if (context == null) {
            return;
        }
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }
}
