/*
 * Checks ToolsUtil helpers the app builds on: mapping JSON onto beans by field name, the Handler
 * countdown used by the code screens, money formatting, and checks and masks for phone, ID card,
 * e-mail and bank card input. The countdown test runs on Robolectric's main looper and advances
 * its clock to drive the delayed messages.
 */
package com.ixdevex.wallet.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.ixdevex.wallet.bean.GetCashEntity;
import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.bean.common.PlaceEntity;
import com.ixdevex.wallet.bean.common.ShipAddressEntity;
import com.ixdevex.wallet.frame.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsUtilTest {

    /** The http classes map every server answer onto a bean this way. */
    @Test
    public void fromJsonFillsAppBeansByFieldName() throws Exception {
        // uid arrives as a number and reads back as the string "1001"; the mobilestatus text "1"
        // becomes the int 1; an object given for email and an array given for mobile both leave
        // those fields null; the unknown key is ignored.
        User user = (User) ToolsUtil.fromJsonToJava(new JSONObject("{\"uid\":1001,"
                + "\"token\":null,\"mobilestatus\":\"1\",\"emailstatus\":2,\"email\":{\"a\":1},"
                + "\"mobile\":[\"138\"],\"unknown\":\"x\"}"), User.class);
        assertEquals("1001", user.getUid());
        assertNull(user.getToken());
        assertEquals(1, user.getMobilestatus());
        assertEquals(2, user.getEmailstatus());
        assertNull(user.getEmail());
        assertNull(user.getMobile());
        // A field missing from the JSON stays null.
        assertNull(user.getSecretanswer());

        // PlaceEntity has no setters: its private fields are filled directly; "child" is skipped.
        PlaceEntity place = (PlaceEntity) ToolsUtil.fromJsonToJava(new JSONObject(
                "{\"name\":\"浙江省\",\"areaid\":330000,\"child\":[{\"name\":\"杭州市\"}]}"), PlaceEntity.class);
        assertEquals("浙江省", place.getName());
        // The numeric areaid is stored as the string "330000".
        assertEquals("330000", place.getAreaid());

        ShipAddressEntity address = (ShipAddressEntity) ToolsUtil.fromJsonToJava(
                new JSONObject("{\"uaid\":\"9\",\"isdefault\":\"yes\"}"), ShipAddressEntity.class);
        assertEquals("9", address.getUaid());
        // Text that is not a number leaves the int field isdefault at 0.
        assertEquals(0, address.getIsdefault());

        GetCashEntity cash = (GetCashEntity) ToolsUtil.fromJsonToJava(new JSONObject(
                "{\"money\":\"12.50\",\"bankList\":[{\"ubid\":\"1\"}]}"), GetCashEntity.class);
        assertEquals("12.50", cash.getMoney());
        // The bankList array is not mapped, so the list stays null.
        assertNull(cash.getBankList());
    }

    /** The code screens send message 500 once, then again a second after each call while time > 0. */
    @Test
    public void countDownCallsBackSecondsDownToZeroThenStops() {
        final List<Integer> seen = new ArrayList<>();
        final Handler[] handler = new Handler[1];
        // The listener sends the next message itself, one second later, while time is above 0, as
        // the code screens do.
        handler[0] = ToolsUtil.countDown(60, time -> {
            seen.add(time);
            if (time > 0) {
                handler[0].sendEmptyMessageDelayed(Constant.TIME_CUT_DOWN, 1000L);
            }
        });
        // The first message is sent at once, so 60 arrives at time zero.
        handler[0].sendEmptyMessage(Constant.TIME_CUT_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(31, seen.size());
        // After 30 seconds there are 31 values, 60 down to 30, one per second, so the value at
        // index 30 is 30.
        assertEquals(30, (int) seen.get(30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        List<Integer> expected = new ArrayList<>();
        for (int i = 60; i >= 0; i--) {
            expected.add(i);
        }
        // After 70 seconds in all, the values run from 60 down to 0 (61 of them), and nothing
        // follows 0 because the listener stops sending.
        assertEquals(expected, seen);
        handler[0].sendEmptyMessage(Constant.TIME_CUT_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        // A message sent after reaching zero produces no further callback, so the count stays at
        // 61.
        assertEquals(61, seen.size());
    }

    @Test
    public void moneyFormats() {
        // half-up on the decimal text, not on the nearest double (that of 1.005 lies below)
        assertEquals("1.01", ToolsUtil.formatMoney2("1.005"));
        assertEquals("-20.50", ToolsUtil.formatMoney2("-20.5"));
        // The product is below 10^-3, so its string is in exponent notation; it still formats as
        // 0.00.
        assertEquals("0.00", ToolsUtil.formatMoney2((0.0001 * 0.02) + ""));
        assertEquals("0.00", ToolsUtil.formatMoney2(null));
        // Both null and text with a non-digit suffix give 0.00.
        assertEquals("0.00", ToolsUtil.formatMoney2("12元"));
        // Commas group the thousands, and .891 rounds to .89.
        assertEquals("1,234,567.89", ToolsUtil.formatMoney3("1234567.891"));
        assertEquals("0.00", ToolsUtil.formatMoney3("abc"));
        // "all" never exceeds the balance
        assertEquals("1234.56", ToolsUtil.formatDouble1("1234.567"));
        assertEquals("0.50", ToolsUtil.formatDouble1("0.5"));
    }

    @Test
    public void inputChecksAndMasks() {
        assertTrue(ToolsUtil.isPhone("13812345678"));
        // Ten digits, twelve digits, a leading 2, a letter and null are all refused.
        assertFalse(ToolsUtil.isPhone("1381234567"));
        assertFalse(ToolsUtil.isPhone("138123456789"));
        assertFalse(ToolsUtil.isPhone("23812345678"));
        assertFalse(ToolsUtil.isPhone("1381234567a"));
        assertFalse(ToolsUtil.isPhone(null));
        // The first three and last four digits stay visible.
        assertEquals("138****5678", ToolsUtil.starPhone("13812345678"));
        assertEquals("", ToolsUtil.starPhone(null));

        // The final check character X is accepted in either case, while the same number ending in
        // 1 is refused.
        assertTrue(ToolsUtil.validateIdCard("11010519491231002X"));
        assertTrue(ToolsUtil.validateIdCard("11010519491231002x"));
        assertFalse(ToolsUtil.validateIdCard("110105194912310021"));
        // The first four and last four characters stay visible.
        assertEquals("1101**********002X", ToolsUtil.IDCard("11010519491231002X"));

        assertTrue(ToolsUtil.isValidEmail("amy.li@mail.example.com"));
        assertFalse(ToolsUtil.isValidEmail("amy@example"));

        assertEquals("6222 **** **** 3445", ToolsUtil.formatCard("6222020200112233445"));
        // Spaces in the input are ignored: the spaced and unspaced numbers give the same mask.
        assertEquals("6222 **** **** 3445", ToolsUtil.formatCard("6222 0202 0011 2233 445"));
        // A number too short to mask is returned unchanged.
        assertEquals("62220", ToolsUtil.formatCard("62220"));
    }
}
