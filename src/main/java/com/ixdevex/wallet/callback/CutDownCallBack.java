/*
 * Single-method listener that is handed an int time value on each call.
 */
package com.ixdevex.wallet.callback;

public interface CutDownCallBack {
    void onTimeCutDown(int time);
}
