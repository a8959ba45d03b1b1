/*
 * Gives the number of days in a month of a Gregorian year.
 */
package com.ixdevex.wallet.frame.common;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 某年某月的天数（month从1开始，公历闰年规则）
     */
    public static int calculate(int year, int month) {
        switch (month) {
            case 2:
                // Example: 2000 is a leap year (divisible by 400), 1900 is not (divisible by 100
                // but not by 400), and 2024 is.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Every other month, including invalid ones such as 0 or 13, gets 31.
                return 31;
        }
    }
}
