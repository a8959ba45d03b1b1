package com.ixdevex.wallet.http.custom;

import android.app.Activity;

import com.ixdevex.wallet.http.callback.RequestCallback;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 网络请求. Posts the params to the url and hands the raw reply to the callback on the main
 * thread. Shows nothing itself; the caller handles dialogs and toasts.
 */
public class XCommonHttpRequest {
    private static XCommonHttpRequest xCommonHttpRequest;

    public static XCommonHttpRequest getInstance() {
        if (xCommonHttpRequest == null) {
            xCommonHttpRequest = new XCommonHttpRequest();
        }
        return xCommonHttpRequest;
    }

    /**
     * POST. activity may be null (a detached fragment); it is not needed for the request.
     */
    public void httpRequestPost(Activity activity, String url, XCommonParams params, final RequestCallback callback) {
        params.setUri(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
