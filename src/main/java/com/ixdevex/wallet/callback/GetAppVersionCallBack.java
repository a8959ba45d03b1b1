/*
 * Version lookup callback: success carries an AppVersionEntity, failure carries nothing.
 */
package com.ixdevex.wallet.callback;

import com.ixdevex.wallet.bean.AppVersionEntity;

public interface GetAppVersionCallBack {
    void getVersionSuccess(AppVersionEntity bean);
    void getVersionFail();
}
