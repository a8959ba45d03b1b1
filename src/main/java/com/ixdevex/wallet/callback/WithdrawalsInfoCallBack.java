/*
 * Callback that delivers a GetCashEntity when withdrawal info has loaded.
 */
package com.ixdevex.wallet.callback;

import com.ixdevex.wallet.bean.GetCashEntity;

public interface WithdrawalsInfoCallBack {
    void withDrawalsInfoSuccess(GetCashEntity bean);
}
