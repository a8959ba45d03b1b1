package com.ixdevex.wallet.http.callback;

/**
 * Login result. o is a single User, or an ArrayList of User when several accounts match
 * (passwd is then null).
 */
public interface UserLoginCallBack {
    void onLoginSuccess(Object o, String passwd);
    void onLoginError();
}
