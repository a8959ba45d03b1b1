/*
 * Static helpers for wallet screens: a reflection-based JSON-to-bean filler, a main-looper
 * countdown Handler, masking and validation of phone, ID card, email and card numbers, and money
 * formatting. The bean filler and the money helpers share toDecimal, so null or unparsable text
 * becomes null there and then falls back to "0.00" or to the field's default. No method keeps
 * state except the Handler returned by countDown, which holds its own remaining count.
 */
package com.ixdevex.wallet.frame.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevex.wallet.callback.CutDownCallBack;
import com.ixdevex.wallet.frame.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * 常用工具：JSON转实体、倒计时、手机号/身份证/邮箱校验、金额和卡号格式化
 */
public class ToolsUtil {

    /**
     * 用json填充cls的新实例（无参构造，可为静态内部类）。
     * 按字段名取同名key：String字段接受字符串/数字/布尔；int、long、double、float字段接受数字或数字字符串；
     * boolean字段接受布尔、数字（非0为true）或"true"/"false"/"1"/"0"。
     * 没有key、值为null、值是对象/数组（如List字段）或无法转换的字段保持默认值，不抛异常。
     */
    public static Object fromJsonToJava(JSONObject json, Class<?> cls) throws Exception {
        // Requires a no-arg constructor of any visibility; without one, getDeclaredConstructor
        // throws NoSuchMethodException, and that exception propagates to the caller.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        // Walks up the superclass chain so inherited fields are filled too; a subclass field is
        // visited before a same-named superclass field, and both receive the same key's value.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static and final fields are skipped, as are synthetic ones such as an inner
                // class's reference to its outer instance.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                String name = field.getName();
                if (!json.has(name) || json.isNull(name)) {
                    continue;
                }
                Object value = convert(json.get(name), field.getType());
                // A null from convert means the value did not fit the field type, so the field
                // keeps whatever the constructor set.
                if (value != null) {
                    field.setAccessible(true);
                    field.set(bean, value);
                }
            }
        }
        return bean;
    }

    // 把json值转成字段类型，转换不了返回null
    private static Object convert(Object v, Class<?> type) {
        if (v instanceof JSONObject || v instanceof JSONArray) {
            return null;
        }
        // String fields take any scalar as text, e.g. 12 becomes "12" and true becomes "true".
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) {
                return v;
            }
            if (v instanceof Number) {
                // Any nonzero number counts as true, e.g. 0.5 gives true.
                return ((Number) v).doubleValue() != 0;
            }
            String s = String.valueOf(v).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return Boolean.TRUE;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return Boolean.FALSE;
            }
            return null;
        }
        BigDecimal num;
        if (v instanceof Number) {
            // Numbers go through their text, so a parsed double such as 1.9 becomes the exact
            // BigDecimal 1.9 before narrowing.
            num = toDecimal(v.toString());
        } else if (v instanceof String) {
            num = toDecimal((String) v);
        } else {
            return null;
        }
        if (num == null) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            // intValue drops the fraction and keeps only the low 32 bits, so "3.9" gives 3, and
            // values beyond the int range wrap instead of failing.
            return num.intValue();
        }
        if (type == long.class || type == Long.class) {
            return num.longValue();
        }
        if (type == double.class || type == Double.class) {
            return num.doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return num.floatValue();
        }
        return null;
    }

    /**
     * 倒计时Handler：每收到一次what==500的消息，回调onTimeCutDown(剩余秒数)后减一，
     * 第一次回调seconds，最后一次回调0。Handler不会自己再发消息，由回调方继续发送。
     */
    public static Handler countDown(final int seconds, final CutDownCallBack callBack) {
        // Bound to the main looper, so onTimeCutDown runs on the UI thread whichever thread sent
        // the message; the counter lives in this Handler instance, so each countDown call starts a
        // fresh count.
        return new Handler(Looper.getMainLooper()) {
            private int remaining = seconds;

            @Override
            public void handleMessage(Message msg) {
                // Once remaining drops below 0, further messages are ignored; e.g. seconds 3 gives
                // callbacks 3, 2, 1, 0, and a fifth message does nothing.
                if (msg.what == Constant.TIME_CUT_DOWN && remaining >= 0) {
                    callBack.onTimeCutDown(remaining);
                    remaining--;
                }
            }
        };
    }

    /**
     * 手机号中间四位打星，如13812345678 -> 138****5678（长度不变）；null返回""
     */
    public static String starPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Exactly four stars always go between the first 3 and last 4 characters, e.g. "1234567"
        // becomes "123****4567".
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 是否为1开头的11位手机号
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 校验18位身份证号（前17位数字，最后一位校验码0-9或X）
     */
    public static boolean validateIdCard(String idCard) {
        // The pattern also enforces length 18 and accepts a lowercase x, which is upper-cased
        // before the final comparison.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checkCode = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // The weighted sum of the 17 digits, mod 11, indexes checkCode; e.g. a remainder of 2
        // requires a final X.
        return Character.toUpperCase(idCard.charAt(17)) == checkCode[sum % 11];
    }

    /**
     * 身份证号显示：保留前4位和后4位，中间打星（长度不变）；null返回""
     */
    public static String IDCard(String idCard) {
        if (idCard == null) {
            return "";
        }
        int len = idCard.length();
        // Eight characters or fewer are returned as is, since keeping 4 and 4 leaves nothing to
        // mask.
        if (len <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < len - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(len - 4)).toString();
    }

    /**
     * 按年份算年龄，如"26岁"
     */
    public static String getAge(int birthYear) {
        // Only years are compared, so before this year's birthday the result is one more than the
        // real age.
        return (Calendar.getInstance().get(Calendar.YEAR) - birthYear) + "岁";
    }

    /**
     * 邮箱格式校验
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    /**
     * 金额保留两位小数（四舍五入，无千分位），如"-20.5" -> "-20.50"；null或非数字返回"0.00"
     */
    public static String formatMoney2(String money) {
        BigDecimal num = toDecimal(money);
        if (num == null) {
            return "0.00";
        }
        // toPlainString avoids exponent notation, e.g. "1E+3" gives "1000.00".
        return num.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额千分位两位小数（四舍五入），如"1234.5" -> "1,234.50"；null或非数字返回"0.00"
     */
    public static String formatMoney3(String money) {
        BigDecimal num = toDecimal(money);
        if (num == null) {
            return "0.00";
        }
        // Locale.US symbols fix the grouping comma and the decimal point regardless of the device
        // locale.
        DecimalFormat df = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Rounding is done on the BigDecimal first, so the format step only inserts separators.
        return df.format(num.setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * 可直接填进输入框、可parseDouble的两位小数（多余小数舍去，"全部"金额不会超过余额），
     * 如"0.5" -> "0.50"，"1234.567" -> "1234.56"；null或非数字返回"0.00"
     */
    public static String formatDouble1(String money) {
        BigDecimal num = toDecimal(money);
        if (num == null) {
            return "0.00";
        }
        // RoundingMode.DOWN truncates toward zero, so "-1.239" gives "-1.23".
        return num.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 字符串转float，null或非数字返回0
     */
    public static float stringToFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            // Unlike toDecimal, this accepts forms Float.parseFloat knows, such as "NaN" or a
            // trailing "f".
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 银行卡号显示：前4位 + " **** **** " + 后4位，如"6222 **** **** 0123"；
     * 少于8位原样返回，null返回""
     */
    public static String formatCard(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // All whitespace is removed before counting, but the short-input branch returns the
        // original text, spaces included.
        String no = cardNo.replaceAll("\\s", "");
        if (no.length() < 8) {
            return cardNo;
        }
        return no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4);
    }

    private static BigDecimal toDecimal(String s) {
        if (s == null) {
            return null;
        }
        try {
            // BigDecimal parsing accepts signs and exponents such as "-2.5e3" but not thousands
            // separators, so "1,234" yields null.
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
