/*
 * Callback receiving an int flag and any number of PlaceEntity values.
 */
package com.ixdevex.wallet.frame.wheelview;

import com.ixdevex.wallet.bean.common.PlaceEntity;

/**
 * 省市区选择确认后的回调，依次传入省、市、区
 */
public interface OnPlaceWheelChangeCaLLBack {

    void onChange(int flag, PlaceEntity... entities);
}
