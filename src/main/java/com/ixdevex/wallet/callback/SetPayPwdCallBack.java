/*
 * Single-method callback signalled, with no data, after a pay password is set.
 */
package com.ixdevex.wallet.callback;

public interface SetPayPwdCallBack {
    void setPwdSuccess();
}
