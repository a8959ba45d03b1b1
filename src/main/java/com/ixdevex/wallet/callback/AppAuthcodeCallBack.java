/*
 * Callback through which an auth-code step reports success with its fragment, flag and code.
 */
package com.ixdevex.wallet.callback;

import android.support.v4.app.Fragment;

public interface AppAuthcodeCallBack {
    public void authCodeSuccess(Fragment fragment,String flag,String code);
}
