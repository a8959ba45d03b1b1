/*
 * Bottom menu dialog with one item and a cancel entry, built and shown entirely by its
 * four-argument constructor. Tapping the item runs the given listener, if any, and then dismisses;
 * cancel only dismisses.
 */
package com.ixdevex.wallet.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevex.wallet.R;

public class MenuBootomOneDailog extends Dialog {

    /**
     * Builds no content and does not show itself.
     */
    public MenuBootomOneDailog(Context context) {
        super(context);
    }

    /**
     * The constructor displays the dialog at its end, so creating it is enough and no separate
     * show() call is needed.
     */
    public MenuBootomOneDailog(Context context, @StyleRes int themeResId, String firstItem, final View.OnClickListener firstClick) {
        super(context, themeResId);

        View view = LayoutInflater.from(context).inflate(R.layout.dailog_menu_bottom_one, null);
        TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_item1.setText(firstItem);
        tv_item1.setOnClickListener(new View.OnClickListener() {//添加点击
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open; a null
                // listener makes the item act like cancel.
                if (firstClick != null) {
                    firstClick.onClick(v);
                }
                dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }


    interface MenuTwoCallBack{
        void itemClick(int position);
    }
}
