/*
 * Reports whether the request for a registration SMS code succeeded or failed.
 */
package com.ixdevex.wallet.http.callback;

//注册短信验证码请求结果
public interface UserCoderegisterCallBack {
    void userCoderegisterSuccess();
    void userCoderegisterError();
}
