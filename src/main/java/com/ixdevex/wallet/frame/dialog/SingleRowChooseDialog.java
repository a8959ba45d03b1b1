/*
 * Shows a bottom wheel of StringKey display values and reports the chosen StringKey, together with
 * the caller's flag, through OnWheelChangeCaLLBack. The constructor copies each key's getValues
 * into mDatas in list order, so a wheel index maps straight back to mList. onChanged keeps the
 * current item in mKey; confirm delivers it and dismisses, while cancel only dismisses.
 * setDefaultSelect and setCurrentItem move the wheel to a chosen entry.
 */
package com.ixdevex.wallet.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.bean.common.StringKey;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangeCaLLBack;
import com.ixdevex.wallet.frame.wheelview.OnWheelChangedListener;
import com.ixdevex.wallet.frame.wheelview.WheelView;
import com.ixdevex.wallet.frame.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingleRowChooseDialog extends Dialog implements OnWheelChangedListener,View.OnClickListener {
    private Context mContext;
    private WheelView mWheelView;
    private OnWheelChangeCaLLBack mOnWheelChangeCaLLBack;
    private View view;
    private List<StringKey> mList;
    private String[] mDatas;
    /**
     * Starts at the first list entry, so confirming without scrolling returns mList.get(0).
     */
    private StringKey mKey;
    /**
     * Not read here except to be passed back unchanged with the selection on confirm.
     */
    private int mFlag;

    public SingleRowChooseDialog(Context context) {
        super(context);
    }

    public SingleRowChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SingleRowChooseDialog(Context context, List<StringKey> list,OnWheelChangeCaLLBack onWheelChangeCaLLBack,int flag) {
        super(context, R.style.MyDialogStyleBottom);
        this.mOnWheelChangeCaLLBack = onWheelChangeCaLLBack;
        this.mContext = context;
        this.mList = list;
        // With a null or empty list nothing is inflated: there is no content view, mWheelView
        // stays null and the dialog has no body.
        if (mList != null && mList.size() > 0){
            ArrayList<String> names = new ArrayList<>();
            for (StringKey key:mList){
                names.add(key.getValues());
            }
            mDatas = this.getNameStrings(names);
            this.mKey = mList.get(0);

            view = LayoutInflater.from(mContext).inflate(R.layout.custom_popop_single_row, null);
            view.findViewById(R.id.confirm).setOnClickListener(this);
            view.findViewById(R.id.cancel).setOnClickListener(this);
            mWheelView = (WheelView) view.findViewById(R.id.id_datas);
            this.mFlag = flag;
            if (mDatas != null) {
                mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mDatas));
                mWheelView.addChangingListener(this);
            }
            setContentView(view);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Copies the names into an array in the same order; a null list yields null.
     */
    private String[] getNameStrings(ArrayList<String> list) {
        String[] str_names;
        if (list != null) {
            int size = list.size();
            str_names = new String[size];
            for (int i = 0; i < size; i++) {
                str_names[i] = list.get(i);
            }
        } else {
            str_names = null;
        }
        return str_names;
    }

    /**
     * Needs the list constructor with a non-empty list, since mWheelView is only set there.
     */
    public void setCurrentItem(int current) {
        mWheelView.setCurrentItem(current);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a wheel index and indexes mList directly, because mDatas was built from
        // mList in the same order.
        this.mKey = mList.get(newValue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id. confirm:
                mOnWheelChangeCaLLBack.onChange(mFlag,mKey);
                dismiss();
                break;
            case R.id. cancel: {
                dismiss();
            }
            break;
        }
    }

    /**
     * Compares against display values, not keys. The first equal entry wins, and with no match the
     * wheel stays where it is.
     */
    public void setDefaultSelect(String select) {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.length; i++) {
                if (mDatas[i].equals(select)) {
                    mWheelView.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
