package com.ixdevex.wallet.frame.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date picker offers this many days for the chosen year and month. */
public class DateUtilsTest {

    @Test
    public void daysInMonth() {
        assertEquals(28, DateUtils.calculate(1900, 2));
        assertEquals(29, DateUtils.calculate(2000, 2));
        assertEquals(29, DateUtils.calculate(2024, 2));
        assertEquals(28, DateUtils.calculate(2023, 2));
        assertEquals(30, DateUtils.calculate(2023, 4));
        assertEquals(31, DateUtils.calculate(2023, 7));
        assertEquals(30, DateUtils.calculate(2023, 11));
        assertEquals(31, DateUtils.calculate(2023, 12));
    }
}
