package com.ixdevex.wallet;

import static com.ixdevex.wallet.MoneyTest.FRIEND_MOBILE;
import static com.ixdevex.wallet.MoneyTest.T;
import static com.ixdevex.wallet.MoneyTest.hasHint;
import static com.ixdevex.wallet.MoneyTest.home;
import static com.ixdevex.wallet.MoneyTest.listed;
import static com.ixdevex.wallet.MoneyTest.row;
import static com.ixdevex.wallet.MoneyTest.rows;
import static com.ixdevex.wallet.MoneyTest.transfer;
import static com.ixdevex.wallet.Screens.footer;
import static com.ixdevex.wallet.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record and detail lists: newest first, a page of 10 at a time to the end, the type filter. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void listsPageNewestFirstToTheEndAndFilterByType() throws Exception {
        Activity main = home("demo");
        Activity all = open(main, R.id.tv_transfer);
        // Amounts 1 through 11 make each transfer tell apart: the newest is 11.00 and the oldest
        // 1.00, so the first and last rows show the sort order.
        for (int i = 1; i <= 11; i++) {
            transfer(server, open(all, R.id.tv_balance), "friend", FRIEND_MOBILE, String.valueOf(i), null);
        }

        // Eleven records but ten rows shows the page size; the eleventh only arrives with the
        // footer tap.
        ListView transfers = listed(all, R.id.ry_right1, 10);
        assertEquals("-11.00元", row(transfers, 0, R.id.tv_money));
        loadMore(transfers, 11);
        assertEquals("-1.00元", row(transfers, 10, R.id.tv_money));
        // With every record loaded the footer has no click listener, so another tap cannot request
        // a further page.
        assertFalse(footer(transfers).hasOnClickListeners());
        // pull to refresh: the first page again
        pull(transfers);
        Screens.idleUntil(() -> rows(transfers) == 10, T);
        assertEquals(10, rows(transfers));

        ListView details = listed(open(main, R.id.ly_balance), R.id.ry_right3, 10);
        // The balance after each transfer rises by one row's amount going down the list: 1233.56
        // after the oldest, less the later amounts 2 through 11 (65), gives 1168.56 after the
        // newest.
        assertEquals("转账给friend -11.00 减少后余额: 1168.56", row(details, 0, R.id.tv_type, R.id.tv_change, R.id.tv_after));
        loadMore(details, 11);
        assertEquals("转账给friend -1.00 减少后余额: 1233.56", row(details, 10, R.id.tv_type, R.id.tv_change, R.id.tv_after));

        // the type filter: money transfers (1) are listed, jinyuan transfers (2) are none of them
        assertEquals(10, rows(listed(open(all, R.id.tv_balance), R.id.ry_right1, 10)));
        // The expected row count is zero; the hint check below is what confirms the empty state.
        ListView jinyuan = listed(open(all, R.id.tv_jinyuan), R.id.ry_right1, 0);
        Screens.idleUntil(() -> hasHint(jinyuan), T);
        assertTrue(hasHint(jinyuan));
    }


    /** Taps the list's "more" footer and waits for n rows. */
    private static void loadMore(ListView list, int n) throws Exception {
        footer(list).performClick();
        Screens.idleUntil(() -> rows(list) == n, T);
        assertEquals(n, rows(list));
    }

    /** Drags the list down from its top by 200dp and lets go. */
    private static void pull(ListView list) {
        // 200dp in pixels, so 200px at density 1 and 400px at density 2.
        float dy = 200 * list.getResources().getDisplayMetrics().density;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Four moves of a quarter each make a gradual drag rather than a jump; at density 1 they
        // land at y 150, 200, 250 and 300, 100 ms apart.
        for (int i = 1; i <= 4; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 10, 100 + dy * i / 4, 0));
        }
        // Releasing at the full distance past the top is what triggers the refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }
}
