/*
 * Single-method callback signalled, with no data, once a code has been obtained.
 */
package com.ixdevex.wallet.callback;

public interface CodeTransferCallback {
    void getCodeSuccess();
}
