/*
 * Callback that reports a successful edit, identified by an int flag.
 */
package com.ixdevex.wallet.callback;

public interface UserInfoEditCallBack {
    void editSuccess(int flag);
}
