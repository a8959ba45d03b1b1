/*
 * Restricts an EditText to digits with at most one dot and a limited number of fraction digits. It
 * does this with an InputFilter appended after any filters declared in XML. The filter tests each
 * incoming character against the text the edit would produce and keeps only the characters that
 * leave that text valid.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框：只接受数字和一个小数点，小数位数最多 decimalNum 位（默认 2 位）。
 * 多余的字符被丢弃，例如 setText("1.23456") 在 2 位时显示 "1.23"。
 */
public class EditTextDecimal extends EditText {

    private int decimalNum = 2;

    public EditTextDecimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // 保留 XML 里的其它过滤器（如 maxLength）
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new DecimalFilter();
        setFilters(filters);
    }

    /**
     * 设置最多几位小数
     */
    public void setDecimalNum(int n) {
        decimalNum = n;
    }

    private boolean isValid(String text) {
        int dot = text.indexOf('.');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only the first dot is exempt, so a second dot counts as a non-digit and fails.
            if (i != dot && (c < '0' || c > '9')) {
                return false;
            }
        }
        // A leading dot such as ".5" passes; a value set through setDecimalNum applies to later
        // edits only.
        return dot < 0 || text.length() - dot - 1 <= decimalNum;
    }

    private class DecimalFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String head = dest.subSequence(0, dstart).toString();
            String tail = dest.subSequence(dend, dest.length()).toString();
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Each character is checked together with the ones already kept; e.g. typing "5"
                // after "1.23" with a limit of 2 is dropped.
                if (isValid(head + kept + c + tail)) {
                    kept.append(c);
                }
            }
            // null 表示原样接受
            if (kept.length() == end - start) {
                return null;
            }
            return kept.toString();
        }
    }
}
