/*
 * Single-method callback signalled, with no data, when getting a code succeeds.
 */
package com.ixdevex.wallet.callback;

public interface GetCodeCallBack {
    void getCodeSuccess();
}
