/*
 * Builds small custom dialogs from layout resources and shows them at once. Every public method
 * first checks canShow, then inflates its layout, fills the texts and hands the view to newDialog,
 * which gives a dialog without a title and with a transparent window background. Prompt and
 * two-button dialogs are shown through showWide at 80% of screen width, and the two-button ones
 * share showTwoButtons for click handling; the progress dialog keeps the width its layout gives
 * it.
 */
package com.ixdevex.wallet.frame.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevex.wallet.R;

/**
 * 通用对话框。每个方法创建后直接show并返回；context为null或Activity正在结束时返回null。
 */
public class DialogUtil {

    /**
     * 加载中对话框（文字为字符串资源）
     */
    public static Dialog createProgressDialogById(Context context, int msgId) {
        // Checked before getString, so a null context returns null instead of throwing; the String
        // overload checks again.
        if (!canShow(context)) {
            return null;
        }
        return createProgressDialogById(context, context.getString(msgId));
    }

    /**
     * 加载中对话框
     */
    public static Dialog createProgressDialogById(Context context, String msg) {
        if (!canShow(context)) {
            return null;
        }
        // Inflated with a null parent, so the root's layout params are dropped and the dialog
        // window decides the size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_progress, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_util_message);
        tv_msg.setText(msg);
        Dialog dialog = newDialog(context, view);
        // The back key can dismiss it but a touch outside cannot, so the caller must dismiss it
        // when its work ends.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 提示对话框：标题、内容和一个关闭按钮
     */
    public static Dialog createPromptDialog(Context context, int titleId, int msgId) {
        if (!canShow(context)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_prompt, null);
        ((TextView) view.findViewById(R.id.dialog_util_title)).setText(titleId);
        ((TextView) view.findViewById(R.id.dialog_util_message)).setText(msgId);
        TextView btn = (TextView) view.findViewById(R.id.dialog_util_confirm);
        btn.setText(R.string.confirm);
        // Final so that the click listener below can dismiss it.
        final Dialog dialog = newDialog(context, view);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown only after the listener is set; showWide shows first and then sets the width.
        showWide(dialog, context);
        return dialog;
    }

    /**
     * 两个按钮的确认对话框。按钮先关闭对话框，再调用各自的listener（可为null）
     */
    public static Dialog createDoubleoperateDialog(Context context, int titleId, int msgId,
                                                   int leftTextId, int rightTextId,
                                                   final View.OnClickListener leftClick,
                                                   final View.OnClickListener rightClick) {
        if (!canShow(context)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_double, null);
        ((TextView) view.findViewById(R.id.dialog_util_title)).setText(titleId);
        ((TextView) view.findViewById(R.id.dialog_util_message)).setText(msgId);
        ((TextView) view.findViewById(R.id.dialog_util_left)).setText(leftTextId);
        ((TextView) view.findViewById(R.id.dialog_util_right)).setText(rightTextId);
        // Each button dismisses first, so a listener that opens another dialog or finishes the
        // activity runs after this dialog is gone.
        return showTwoButtons(context, view, leftClick, rightClick);
    }

    /**
     * 版本更新对话框：更新说明、取消和更新按钮，两个按钮都会关闭对话框，更新按钮再调用confirm
     */
    public static Dialog updatePromptDialog(Context context, String content,
                                            final View.OnClickListener confirm) {
        if (!canShow(context)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_util_update, null);
        ((TextView) view.findViewById(R.id.dialog_util_message)).setText(content);
        ((TextView) view.findViewById(R.id.dialog_util_left)).setText(R.string.cancle);
        // The left (cancel) button gets no listener, so it only dismisses; confirm goes on the
        // right button.
        return showTwoButtons(context, view, null, confirm);
    }

    // 左右两个按钮：先关闭对话框，再调用各自的listener（可为null）
    private static Dialog showTwoButtons(Context context, View view,
                                         final View.OnClickListener leftClick,
                                         final View.OnClickListener rightClick) {
        final Dialog dialog = newDialog(context, view);
        view.findViewById(R.id.dialog_util_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dialog.dismiss();
                if (leftClick != null) {
                    leftClick.onClick(v);
                }
            }
        });
        view.findViewById(R.id.dialog_util_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });
        showWide(dialog, context);
        return dialog;
    }

    /**
     * Returns false for a null context or a finishing Activity and true for every other context;
     * this is how the public methods return null before inflating anything.
     */
    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        // Showing a dialog for a finishing activity can fail with a bad window token, so such
        // activities are skipped.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    // 无标题、透明背景的对话框
    private static Dialog newDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    // 显示并把宽度设为屏幕的80%
    private static void showWide(Dialog dialog, Context context) {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels; the cast
            // truncates any fraction.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
