/*
 * Static helpers for string checks, soft keyboard control, colouring a text range, and reading and
 * writing single values in the app's default SharedPreferences. The preference getters and setters
 * all resolve preferences through WalletApplication.getInstance(), so they must run after that
 * instance exists. Each of them swallows any exception, so a failed write is silent and a failed
 * read returns the fallback.
 */
package com.ixdevex.wallet.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;

import com.ixdevex.wallet.WalletApplication;

public class StringUtils {

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return true 不为空; false为空
     */
    public static boolean isNotEmpty(String str) {
        // Whitespace counts as content: " " returns true; only null and "" return false.
        if (str != null && !"".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏编辑输入键盘
     *
     * @param activity
     */
    public static void hideSystemKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so the call returns
        // quietly.
        if (activity.getCurrentFocus() == null || activity.getCurrentFocus().getWindowToken() == null)return;
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示编辑输入键盘
     *
     * @param activity
     */
    public static void showSystemKeyBoard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is up can
        // hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 判断浮点数（double和float）
     * @param str 传入的字符串
     * @return 是浮点数返回true,否则返回false
     */
    public static boolean isDecimal(String str){
        try {
            if (isNotEmpty(str)) {
                // Only the position of the first dot is recorded, and any later dot fails the
                // digit test. For example, "12.5" gives index 2 and passes, while "1.2.3" fails at
                // its second dot. ".5" and "5." fail here. "125" has index -1 and passes, so
                // integers count as decimals.
                int index = str.indexOf(".");
                if(index == 0 || index == str.length()-1){
                    return false;
                }
                for (int i = str.length(); --i >= 0; ) {
                    int chr = str.charAt(i);
                    // Signs and exponents are not digits, so "-1.5" and "1e5" return false;
                    // Character.isDigit also accepts non-ASCII digits.
                    if (!Character.isDigit(chr)&&index!=i) {
                        return false;
                    }
                }
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 改变某段文字颜色
     * @param str
     * @param color
     * @return
     */
    public static SpannableStringBuilder ChangeTextColor(int startPosition,int endPosition,int color,String str,Context context) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(str);
        // color is a resource id resolved here, not a packed colour value.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        // The span is exclusive at both ends, so text later inserted at either boundary is not
        // coloured; indexes outside str make setSpan throw.
        spannableBuilder.setSpan(colorSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    /**
     * 保存int数据
     */
    public static void setPrefsInt(String propertyName, int propertyValue) {

        try {
            SharedPreferences mSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            Editor ed = mSharedPreferences.edit();
            ed.putInt(propertyName,  propertyValue);
            // commit writes synchronously on the calling thread before it returns.
            ed.commit();
        } catch (Exception e) {

        }
    }
    /**
     * 取得int值数据
     */
    public static int getPrefsInt(String propertyName) {
        int propertyValue = 0;
        try {
            SharedPreferences mSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            // A missing key and a stored 0 both return 0, and so does any failure.
            propertyValue = mSharedPreferences.getInt(propertyName, 0);
        } catch (Exception e) {
        }
        return propertyValue;
    }

    /**
     * 保存布尔值数据
     */
    public static void setPrefsBoolean(String propertyName, Boolean propertyValue) {

        try {
            SharedPreferences mSharedPreferences =    PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());

            Editor ed = mSharedPreferences.edit();

            // A null Boolean fails when unboxed; the exception is caught and nothing is written.
            ed.putBoolean(propertyName, propertyValue);
            ed.commit();
        } catch (Exception e) {

        }
    }
    /**
     * 取得布尔值数据
     */
    public static boolean getPrefsBoolean(String propertyName, boolean propertyValue) {
        try {
            SharedPreferences mSharedPreferences =      PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            // The parameter is both the default for a missing key and the result on failure.
            propertyValue = mSharedPreferences.getBoolean(propertyName, propertyValue);
        } catch (Exception e) {
        }
        return propertyValue;
    }
    /**
     * 保存String数据
     */
    public static void setPrefsString(String propertyName, String propertyValue) {

        try {
            SharedPreferences mSharedPreferences =  PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());

            Editor ed = mSharedPreferences.edit();

            ed.putString(propertyName, propertyValue);

            ed.commit();
        } catch (Exception e) {

        }
    }


    /**
     * 取得String数据
     */

    public static String getPrefsString(String propertyName, String propertyValue) {

        try {

            SharedPreferences mSharedPreferences =      PreferenceManager.getDefaultSharedPreferences(WalletApplication.getInstance());
            // Same pattern as getPrefsBoolean: the passed value is returned when the key is absent
            // or reading fails.
            propertyValue = mSharedPreferences.getString(propertyName, propertyValue);
        } catch (Exception e) {

        }

        return propertyValue;

    }
    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        try {
            if (isNotEmpty(str)) {
                // Scans from the last character down, and any non-digit, including a sign or a
                // dot, returns false; so "007" is true and "-7" is false.
                for (int i = str.length(); --i >= 0; ) {
                    int chr = str.charAt(i);
                    if (!Character.isDigit(chr)) {
                        return false;
                    }
                }
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
