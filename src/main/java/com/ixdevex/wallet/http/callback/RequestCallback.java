package com.ixdevex.wallet.http.callback;

/**
 * Result of an XCommonHttpRequest post, delivered on the main thread.
 * onSuccess gets the raw reply body whatever its msgcode; onError is called on any failure.
 */
public interface RequestCallback {
    void onSuccess(String result);
    void onError(Throwable ex, boolean isOnCallback);
}
