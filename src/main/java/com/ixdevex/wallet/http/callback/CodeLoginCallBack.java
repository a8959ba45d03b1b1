/*
 * Two-outcome callback, onSuccess or onError, with no data passed.
 */
package com.ixdevex.wallet.http.callback;

//登陆短信验证码请求结果
public interface CodeLoginCallBack {
    void onSuccess();
    void onError();
}
