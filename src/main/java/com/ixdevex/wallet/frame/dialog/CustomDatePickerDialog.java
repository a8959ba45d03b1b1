/*
 * Bottom dialog that picks a year, month and day on three linked wheels and hands the choice to an
 * OnWheelChangeCaLLBack. The year wheel lists 1900 to 2050 and the month wheel 1 to 12, and any
 * change to either rebuilds the day wheel from DateUtils.calculate for that year and month.
 * onChanged keeps mYear, mMonth and mDay in step with the wheels, and confirm passes them back
 * with the caller's flag. setData relies on the wheels and arrays that the callback constructor
 * builds.
 */
package com.ixdevex.wallet.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.frame.common.DateUtils;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangedListener;
import com.ixdevex.wallet.frame.wheelview.WheelView;
import com.ixdevex.wallet.frame.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePickerDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView mThirdWheelView;
    private Context mContext;
    private View view;
    /**
     * Selected values as strings, read on confirm; mYear and mMonth also feed the day count.
     */
    private String mMonth = "1";
    private String mDay = "1";
    private String mYear;
    private String[] mDataYears;
    private String[] mDataDays;
    private String[] mDataMonths = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    private OnWheelChangeCaLLBack mOnWheelChangeCaLLBack;
    private int mFlag;//区分哪个进来的

    public CustomDatePickerDialog(Context context) {
        super(context);
    }

    public CustomDatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Only this constructor builds the wheels and content view; the other two leave the dialog
     * without them.
     */
    public CustomDatePickerDialog(Context context, OnWheelChangeCaLLBack callBack, int flag) {
        super(context, R.style.MyDialogStyleBottom);
        this.mOnWheelChangeCaLLBack = callBack;
        initView(context);
        this.mFlag = flag;
    }

    private void initView(Context context) {
        mContext = context;
        mDataYears = getNameStrings(initYears());
        view = View.inflate(mContext, R.layout.custom_date_picker_popup_window, null);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mFirstWheelView = ((WheelView) view.findViewById(R.id.id_datas));
        if (mDataYears != null) {
            mFirstWheelView.setViewAdapter(new ArrayWheelAdapter<>(mContext, mDataYears));
            mFirstWheelView.addChangingListener(this);
        }

        mSecondWheelView = ((WheelView) view.findViewById(R.id.id_datas2));
        mSecondWheelView.addChangingListener(this);
        mSecondWheelView.setViewAdapter(new ArrayWheelAdapter<>(mContext, mDataMonths));


        mThirdWheelView = ((WheelView) view.findViewById(R.id.id_datas3));
        mThirdWheelView.addChangingListener(this);

        // Year and month are seeded from the first entries before the wheel is moved, so
        // updateThirdItems has parsable values; index 90 of the year list is "1990".
        mYear = mDataYears[0];
        mMonth = mDataMonths[0];
        mFirstWheelView.setCurrentItem(90);
        updateThirdItems();

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    private List<String> initYears() {
        List<String> list = new ArrayList<>();
        // Gives 151 entries, from "1900" at index 0 to "2050" at index 150.
        for (int i = 1900; i <= 2050; i++) {
            list.add(i + "");
        }
        return list;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel's new index is looked up in the array behind it; a year or month change also
        // rebuilds the days, which puts the day wheel back on its first entry.
        if (wheel == mFirstWheelView) {
            mYear = mDataYears[newValue];
            updateThirdItems();
        } else if (wheel == mSecondWheelView) {
            mMonth = mDataMonths[newValue];
            updateThirdItems();
        } else if (wheel == mThirdWheelView) {
            mDay = mDataDays[newValue];
        }
    }

    private void updateThirdItems() {
        List<String> list = new ArrayList<>();
        // The entry count comes from DateUtils.calculate with the parsed year and month, so both
        // must hold numeric strings; a count of N gives entries "1" to "N".
        for (int j = 1; j <= DateUtils.calculate(Integer.parseInt(mYear), Integer.parseInt(mMonth)); j++) {
            list.add(j + "");
        }
        this.mDataDays = getNameStrings(list);
        // mDataDays and the adapter get separate arrays with the same entries, so onChanged reads
        // the same day value the wheel shows.
        mThirdWheelView.setViewAdapter(new ArrayWheelAdapter<>(mContext, getNameStrings(list)));
        mThirdWheelView.setCurrentItem(0);
    }

    /**
     * Copies the list into an array in order; a null list gives null.
     */
    private String[] getNameStrings(List<String> list) {
        String[] nameStrings = null;
        if (list != null) {
            int listSize = list.size();
            int i = 0;
            nameStrings = new String[listSize];
            while (i < listSize) {
                nameStrings[i] = list.get(i);
                i++;
            }
        }
        return nameStrings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Each string is wrapped in a StringKey, and the flag given at construction goes
                // back unchanged so one callback can tell its callers apart.
                StringKey year = new StringKey();
                year.setKey(mYear);
                StringKey month = new StringKey();
                month.setKey(mMonth);
                StringKey day = new StringKey();
                day.setKey(mDay);
                mOnWheelChangeCaLLBack.onChange(mFlag, year, month, day);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setData(String y, String m, String d) {
        if (mDataYears.length == 0 || mDataMonths.length == 0 || mDataDays.length == 0) {
            return;
        }

        // A value not found in its list selects index 0: setData("1990", "13", "5") selects 1990,
        // month 1 and day 5.
        int select = 0;
        for (int i = 0; i < mDataYears.length; i++) {
            if (mDataYears[i].equals(y)) {
                select = i;
                break;
            }
        }
        mFirstWheelView.setCurrentItem(select);

        select = 0;
        for (int i = 0; i < mDataMonths.length; i++) {
            if (mDataMonths[i].equals(m)) {
                select = i;
                break;
            }
        }
        mSecondWheelView.setCurrentItem(select);

        // The day is looked up in mDataDays as it stands after the year and month wheels were
        // moved, since those moves may rebuild it.
        select = 0;
        for (int i = 0; i < mDataDays.length; i++) {
            if (mDataDays[i].equals(d)) {
                select = i;
                break;
            }
        }
        mThirdWheelView.setCurrentItem(select);

    }
}
