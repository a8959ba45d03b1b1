package com.ixdevex.wallet.callback;

import android.support.v4.app.Fragment;

public interface AppAuthcodeCallBack {
    public void authCodeSuccess(Fragment mFragment,String req_code,String order_id);
}
