/*
 * Collects a six-digit payment PIN in a bottom dialog of six boxes and passes it to a PwdCallBack.
 * The boxes never keep any text. Each box's DialogInputFilter swallows every insertion and appends
 * the digit to the shared psw field, and the key listener trims psw when delete is pressed. After
 * each change, updatePswEdit redraws the boxes so that the first psw.length() of them show a
 * filled border. Reaching six digits hides the activity's keyboard and calls getPwd, and
 * dismissing the dialog clears psw and redraws the boxes.
 */
package com.ixdevex.wallet.frame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevex.wallet.R;
import com.ixdevex.wallet.frame.common.StringUtils;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByPhoneFirstActivity;

public class PwdDialog extends Dialog {

    private PwdCallBack callBack;
    /**
     * Digits typed so far, shared by all six filters and the delete handler; it is null until the
     * first digit or a dismiss, and after that holds zero to six characters.
     */
    private String psw;
    /**
     * Inflated layout, kept so updatePswEdit can look up the six boxes again; with the first two
     * constructors it stays null and updatePswEdit then does nothing.
     */
    private View view;
    /**
     * Activity that starts the reset screen and whose window soft-input mode is switched to hidden
     * on completion and on dismiss.
     */
    private Activity activity;

    public PwdDialog(Context context) {
        super(context);
    }

    public PwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor builds the layout, wires the listeners and shows the dialog at once,
     * so callers get a visible dialog without calling show.
     */
    public PwdDialog(Context context, final Activity activity, PwdCallBack callBack) {
        super(context, R.style.MyDialogStyleBottom);
        this.activity = activity;
        this.callBack = callBack;
        view = LayoutInflater.from(context).inflate(R.layout.dailog_pwd, null);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        EditText pwd_1 = (EditText) view.findViewById(R.id.pwd_1);
        EditText pwd_2 = (EditText) view.findViewById(R.id.pwd_2);
        EditText pwd_3 = (EditText) view.findViewById(R.id.pwd_3);
        EditText pwd_4 = (EditText) view.findViewById(R.id.pwd_4);
        EditText pwd_5 = (EditText) view.findViewById(R.id.pwd_5);
        EditText pwd_6 = (EditText) view.findViewById(R.id.pwd_6);
        TextView tv_forget_pwd = (TextView) view.findViewById(R.id.tv_forget_pwd);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the given activity rather than the dialog's context, and the dialog
                // stays open behind it.
                Intent intent = new Intent(activity, ModifyByPhoneFirstActivity.class);
                activity.startActivity(intent);
            }
        });
        // Each box gets its own filter instance, but all of them write to the same psw, so digits
        // are appended in order whichever box has focus.
        pwd_1.setFilters(new InputFilter[]{new DialogInputFilter()});
        pwd_2.setFilters(new InputFilter[]{new DialogInputFilter()});
        pwd_3.setFilters(new InputFilter[]{new DialogInputFilter()});
        pwd_4.setFilters(new InputFilter[]{new DialogInputFilter()});
        pwd_5.setFilters(new InputFilter[]{new DialogInputFilter()});
        pwd_6.setFilters(new InputFilter[]{new DialogInputFilter()});
        setContentView(view);

        // The back key can still cancel, and that also runs the dismiss listener below.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the keyboard up while the dialog shows, since the boxes take input only through
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting here means that showing the dialog again starts from an empty PIN with
                // all borders cleared.
                psw = "";
                updatePswEdit();
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        show();
        // Registered after show(). It handles only key-up of delete, because the filters return ""
        // and the boxes have no text of their own to delete.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                try {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DEL: {
                                //触发删除事件
                                if (StringUtils.isNotEmpty(psw)) {
                                    // Drops the last digit, so "1234" becomes "123" and the fourth
                                    // border is cleared.
                                    psw = psw.substring(0, psw.length() - 1);
                                }
                                updatePswEdit();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the event unconsumed, so default dialog key handling such
                // as back still runs; any exception above has already been printed and swallowed.
                return false;

            }
        });
    }

    /**
     * Turns each keystroke into a digit appended to psw and always returns "", so the EditText
     * itself never shows a character.
     */
    private class DialogInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range matters; dest is ignored because the boxes stay empty.
            String sourceText = source.toString().substring(start, end);
            if (StringUtils.isNumeric(sourceText)) {
                // A multi-character insertion such as a pasted "12" parses to 12 and is dropped by
                // the range check, so only single digits count.
                int value = Integer.parseInt(sourceText);
                if (value < 0 || value >= 10) {
                    return "";
                }
                if (psw == null) {
                    psw = "";
                }
                // Caps the PIN at six digits; further digits are not appended and send nothing.
                if (psw.length() < 6) {
                    psw = psw == null ? "" : psw + value;
                } else {
                    return "";
                }
                // Redraws before the completion check so the sixth border already shows when
                // getPwd runs.
                updatePswEdit();
                if (psw.length() == 6) {
                    // Passes a separate String built from psw; psw itself stays at six digits
                    // until a delete or a dismiss changes it.
                    String password = "";
                    password += psw;
                    // Hides the keyboard in the host activity's window, not in the dialog's
                    // window.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (callBack != null) {
                        callBack.getPwd(password);
                    }
                }
            }
            return "";
        }
    }

    /**
     * Gives the first psw.length() boxes a border and clears the background of the rest, so a
     * length of 3 borders boxes 1 to 3 and leaves 4 to 6 blank. It needs psw to be non-null, and
     * lengths outside 0 to 6 change nothing.
     */
    private void updatePswEdit() {
        if (view == null) {
            return;
        }
        // Looked up again on every call rather than cached; if any lookup returns null, the redraw
        // stops.
        EditText pwd_1 = (EditText) view.findViewById(R.id.pwd_1);
        EditText pwd_2 = (EditText) view.findViewById(R.id.pwd_2);
        EditText pwd_3 = (EditText) view.findViewById(R.id.pwd_3);
        EditText pwd_4 = (EditText) view.findViewById(R.id.pwd_4);
        EditText pwd_5 = (EditText) view.findViewById(R.id.pwd_5);
        EditText pwd_6 = (EditText) view.findViewById(R.id.pwd_6);
        if (pwd_1 == null || pwd_2 == null || pwd_3 == null || pwd_4 == null || pwd_5 == null
                || pwd_6 == null) {
            return;
        }
        switch (psw.length()) {
            case 0: {
                pwd_1.setBackgroundResource(0);
                pwd_2.setBackgroundResource(0);
                pwd_3.setBackgroundResource(0);
                pwd_4.setBackgroundResource(0);
                pwd_5.setBackgroundResource(0);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 1: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(0);
                pwd_3.setBackgroundResource(0);
                pwd_4.setBackgroundResource(0);
                pwd_5.setBackgroundResource(0);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 2: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_3.setBackgroundResource(0);
                pwd_4.setBackgroundResource(0);
                pwd_5.setBackgroundResource(0);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 3: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_3.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_4.setBackgroundResource(0);
                pwd_5.setBackgroundResource(0);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 4: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_3.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_4.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_5.setBackgroundResource(0);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 5: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_3.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_4.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_5.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_6.setBackgroundResource(0);
                break;
            }
            case 6: {
                pwd_1.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_2.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_3.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_4.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_5.setBackgroundResource(R.drawable.frame_black_circle_border);
                pwd_6.setBackgroundResource(R.drawable.frame_black_circle_border);
                break;
            }
        }
    }

    /**
     * Receives the full six-digit PIN once the sixth digit is entered.
     */
    public interface PwdCallBack {
        void getPwd(String pwd);
    }
}
