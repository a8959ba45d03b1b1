/*
 * Bottom dialog that picks a province, city and area on three linked wheels fed by two maps, one
 * from each province to its cities and one from each city to its areas. The province wheel shows
 * the first map's keys in its iteration order. Choosing a province rebuilds the city list and then
 * the area list, and choosing a city rebuilds the areas. mProvince, mCity and mArea track the
 * selection, and confirm reports them with the caller's flag only when all three are set.
 */
package com.ixdevex.wallet.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.frame.Constant;
import com.ixdevex.wallet.frame.wheelview.OnPlaceWheelChangeCaLLBack;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangedListener;
import com.ixdevex.wallet.frame.wheelview.WheelView;
import com.ixdevex.wallet.frame.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomPlaceDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView mProvinceWheelView;
    private WheelView mCityWheelView;
    private WheelView mAreaWheelView;
    private Context mContext;
    private View mView;
    private String[] mDatas;
    /**
     * Names now shown on the city and area wheels, searched by setPlace.
     */
    private String[] cities;
    private String[] areas;
    private OnPlaceWheelChangeCaLLBack mOnWheelChangeCaLLBack;
    private Map<PlaceEntity, List<PlaceEntity>> mProvinceCityMap; //区域集合   省市area   key 对象为省的对象
    private Map<PlaceEntity, List<PlaceEntity>> mCityAreaMap;    //区域集合   市区area   key 对象为市的对象
    /**
     * Province keys in map iteration order; their indices match mDatas and the province wheel, so
     * the order follows the map passed in, for example insertion order for a LinkedHashMap.
     */
    List<PlaceEntity> listProVince = new ArrayList<>();
    private int mFlag;//区分哪个进来的
    /**
     * Current selection, kept in step by updateCityItems, updateAreaItems and onChanged, and
     * reported on confirm.
     */
    private PlaceEntity mProvince;
    private PlaceEntity mCity;
    private PlaceEntity mArea;

    public CustomPlaceDialog(Context context) {
        super(context);
    }

    public CustomPlaceDialog(Context context, int themeResId, Map<PlaceEntity, List<PlaceEntity>> provinceCityMap, Map<PlaceEntity, List<PlaceEntity>> cityAreaMap, OnPlaceWheelChangeCaLLBack callBack, int flag) {
        super(context, themeResId);
        this.mOnWheelChangeCaLLBack = callBack;
        this.mContext = context;
        this.mProvinceCityMap = provinceCityMap;   //省市
        this.mCityAreaMap = cityAreaMap;  //市地区
        this.mFlag = flag;
        Iterator<Map.Entry<PlaceEntity, List<PlaceEntity>>> iterator = mProvinceCityMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PlaceEntity, List<PlaceEntity>> entry = iterator.next();
            PlaceEntity key = entry.getKey();
            listProVince.add(key);
        }
        // listProVince is never null, so mDatas is always an array; an empty province map gives an
        // empty one, and updateCityItems then sets nothing.
        mDatas = getNameStrings(listProVince);
        mView = LayoutInflater.from(context).inflate(R.layout.custom_popup_three_row, null);
        mView.findViewById(R.id.confirm).setOnClickListener(this);
        mView.findViewById(R.id.cancel).setOnClickListener(this);
        //从第一个轮子开始初始化
        mProvinceWheelView = ((WheelView) mView.findViewById(R.id.id_datas));
        if (mDatas != null) {
            mProvinceWheelView.setViewAdapter(new ArrayWheelAdapter<>(context, mDatas));
            mProvinceWheelView.addChangingListener(this);
        }
        mCityWheelView = ((WheelView) mView.findViewById(R.id.id_datas2));
        mCityWheelView.addChangingListener(this);
        mAreaWheelView = ((WheelView) mView.findViewById(R.id.id_datas3));
        mAreaWheelView.addChangingListener(this);
        // For this flag the area wheel is hidden, but mArea is still tracked, so confirm still
        // needs the chosen city to have an area before it reports.
        if (flag == Constant.ADD_BANK_ADDRESS_PLACE_CHOOSE) {
            mAreaWheelView.setVisibility(View.GONE);
        }
        //初始化更新
        updateCityItems();
        updateAreaItems();

        setContentView(mView);
        // Tapping outside does not close this dialog, while the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies each entity's name in list order; a null list gives null.
     */
    private String[] getNameStrings(List<PlaceEntity> list) {
        String[] nameStrings = null;
        if (list != null) {
            int listSize = list.size();
            int i = 0;
            nameStrings = new String[listSize];
            while (i < listSize) {
                nameStrings[i] = list.get(i).getName();
                i++;
            }
        }
        return nameStrings;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.confirm:
                // With any of the three unset, for example a city without areas, confirm only
                // closes the dialog and the callback is not called.
                if (mProvince != null && mCity != null && mArea != null) {
                    mOnWheelChangeCaLLBack.onChange(mFlag, mProvince, mCity, mArea);
                }
                this.dismiss();
                break;
            case R.id.cancel:
                this.dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change resets the city to its first entry and then the area to that city's
        // first area; a city change resets only the area.
        if (wheel == mProvinceWheelView) {
            updateCityItems();
            updateAreaItems();
        } else if (wheel == mCityWheelView) {
            updateAreaItems();
        } else if (wheel == mAreaWheelView && mCity != null) {
            // Finds the city from the city wheel's current index within the selected province,
            // then takes the area at the new index, or none for a city without areas. A province
            // without cities selects no city, and its area wheel still holds the last areas, so
            // nothing is taken from it.
            PlaceEntity city = mProvinceCityMap.get(mProvince).get(mCityWheelView.getCurrentItem());
            List<PlaceEntity> listArea = mCityAreaMap.get(city);
            mArea = listArea != null && listArea.size() > newValue ? listArea.get(newValue) : null;
        }
    }

    /**
     * A province that maps to null or to no cities shows a single empty entry in the city wheel
     * and selects no city. Otherwise the selection resets to the first city.
     */
    private void updateCityItems() {
        int pCurrent = mProvinceWheelView.getCurrentItem();
        if (listProVince.size() > 0) {
            mProvince = listProVince.get(pCurrent);
            List<PlaceEntity> list = mProvinceCityMap.get(mProvince);
            cities = getNameStrings(list);
            if (cities == null || cities.length == 0) {
                cities = new String[]{
                        ""
                };
            }
            mCityWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
            mCityWheelView.setCurrentItem(0);
            mCity = list != null && list.size() > 0 ? list.get(0) : null;
        }
    }

    /**
     * Rebuilds areas for the city at the current city index. A city without areas shows a single
     * empty entry and selects no area, and an empty city list leaves the area wheel unchanged.
     */
    private void updateAreaItems() {
        int pCurrent = mCityWheelView.getCurrentItem();
        List<PlaceEntity> list = mProvinceCityMap.get(mProvince);
        if (list != null && list.size() > 0) {
            mCity = list.get(pCurrent);
            List<PlaceEntity> listArea = mCityAreaMap.get(mCity);
            areas = getNameStrings(listArea);
            if (areas == null || areas.length == 0) {
                areas = new String[]{
                        ""
                };
            }
            mAreaWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areas));
            mAreaWheelView.setCurrentItem(0);
            mArea = listArea != null && listArea.size() > 0 ? listArea.get(0) : null;
        }
    }

    /**
     * Each name is matched by equality against the array now behind its wheel, and a name with no
     * match leaves that wheel where it is. Cities and areas are searched after the previous wheel
     * has moved, so they match only if that move rebuilt them.
     */
    public void setPlace(String province, String city, String area) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.length; i++) {
                if (mDatas[i].equals(province)) {
                    mProvinceWheelView.setCurrentItem(i);
                    break;
                }
            }
        }
        if (cities != null) {
            for (int i = 0; i < cities.length; i++) {
                if (cities[i].equals(city)) {
                    mCityWheelView.setCurrentItem(i);
                    break;
                }
            }
        }

        if (areas != null) {
            for (int i = 0; i < areas.length; i++) {
                if (areas[i].equals(area)) {
                    mAreaWheelView.setCurrentItem(i);
                    break;
                }
            }
        }

    }
}
