/*
 * Exercises the points, jinyuan and market-jinyuan screens under Robolectric with the server rule,
 * checking balances and list rows as exact strings. Each test signs in through Screens.signIn and
 * moves on by clicking and waiting for the next screen. transfer drives the whole send path (form,
 * pay-password dialog, SMS-code screen), and backTo then hands each finished screen's result to
 * the one that started it. rows reads a list screen's public mListview by reflection and flattens
 * each row into one line of text without its time, so the row assertions depend on that field name
 * and on the order of the row layout's text views.
 */
package com.ixdevex.wallet;

import static com.ixdevex.wallet.Screens.footer;
import static com.ixdevex.wallet.Screens.text;
import static com.ixdevex.wallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.frame.listview.xlistview.XListView;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.MarketJinyuanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Points, jinyuan and market jinyuan through the app's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JinyuanTest {

    private static final long WAIT = 10000;
    /**
     * The mobile that receives demo's SMS codes; transfer reads the latest code sent there, so
     * only demo can be the sender.
     */
    private static final String DEMO_MOBILE = "13800000001";

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void pointsWithTabsPullToRefreshAndLoadMore() throws Exception {
        Activity main = Screens.signIn("demo", "123456");
        main.findViewById(R.id.ly_jifen).performClick();
        Activity jifen = Screens.next(main, WAIT);
        // The first page is 10 rows with the newest first; the load-more footer adds the last two,
        // so row 11 of 12 is the oldest entry, the registration bonus.
        List<String> rows = rows(jifen, 10);
        assertEquals("1200", text(jifen, R.id.tv_jifen));
        assertEquals("销售奖励积分 120 增加后积分: 1200.0", rows.get(0));
        // getField finds only public fields, so mListview must stay public on the points screen.
        XListView list = (XListView) jifen.getClass().getField("mListview").get(jifen);
        footer(list).performClick();
        assertEquals("注册赠送积分 100 增加后积分: 100.0", rows(jifen, 12).get(11));
        pullDown(list);
        // A pull to refresh reloads only the first page, so the count falls back from 12 to 10.
        assertEquals(10, rows(jifen, 10).size());
        jifen.findViewById(R.id.tv_expend).performClick();
        assertEquals(Arrays.asList("积分兑换 -20 减少后积分: 930.0", "积分兑换 -30 减少后积分: 600.0",
                "积分兑换 -50 减少后积分: 400.0"), rows(jifen, 3));
    }

    @Test
    public void jinyuanBalanceDetailsAndFrozenJinyuan() throws Exception {
        Activity jinyuan = jinyuanScreen(Screens.signIn("demo", "123456"));
        assertEquals("300.00", text(jinyuan, R.id.tv_jinyuan));
        Activity detail = detail(jinyuan);
        assertEquals(Arrays.asList("管理奖励 +0.80 增加后金圆数：300.00", "销售奖励 +2.00 增加后金圆数：299.20",
                "分红收益 +1.50 增加后金圆数：297.20"), rows(detail, 3));
        detail.findViewById(R.id.tv_expend).performClick();
        // A count of 0 waits for the empty-content placeholder, so an expense list that is still
        // loading does not pass as empty.
        assertEquals(0, rows(detail, 0).size());

        jinyuan.findViewById(R.id.tv_freeze).performClick();
        Activity frozen = Screens.next(jinyuan, WAIT);
        assertEquals(Arrays.asList("冻结释放 -10.00 减少后金圆数: 50.00", "购物冻结 60.00 增加后金圆数: 60.00"),
                rows(frozen, 2));
        assertEquals("50.00", text(frozen, R.id.tv_jinyuan));
    }

    @Test
    public void jinyuanTransfersToFriendTwiceInARow() throws Exception {
        Activity jinyuan = jinyuanScreen(Screens.signIn("demo", "123456"));
        transfer(jinyuan, R.id.et_jinyuan, "23.4567");
        // 300.00 - 23.4567 = 276.5433, shown with four decimals.
        assertEquals("276.5433", text(jinyuan, R.id.tv_jinyuan));
        // 276.5433 - 41.0808 as doubles would print 235.46249999999998
        Activity form = transfer(jinyuan, R.id.et_jinyuan, "41.0808");
        // The form was opened before the second transfer, so its hint still gives the balance
        // before it, 276.5433.
        assertEquals("可转账金圆276.5433个", ((EditText) form.findViewById(R.id.et_jinyuan)).getHint().toString());
        assertEquals("235.4625", text(jinyuan, R.id.tv_jinyuan));
        assertEquals("转账给friend -41.0808 减少后金圆数：235.4625", rows(detail(jinyuan), 5).get(0));
        assertEquals("转出- 金圆 -41.0808个 friend", records(jinyuan, 2).get(0));

        Activity theirs = jinyuanScreen(Screens.signIn("friend", "123456"));
        // friend starts at 20: 20 + 23.4567 = 43.4567, then + 41.0808 = 84.5375.
        assertEquals("84.5375", text(theirs, R.id.tv_jinyuan));
        assertEquals(Arrays.asList("来自demo的转账 +41.0808 增加后金圆数：84.5375",
                "来自demo的转账 +23.4567 增加后金圆数：43.4567"), rows(detail(theirs), 2));
        assertEquals("转入- 金圆 +23.4567个 demo", records(theirs, 2).get(1));
    }

    @Test
    public void marketJinyuanTransfersTwiceAndIncomeAtThePrice() throws Exception {
        Activity main = Screens.signIn("demo", "123456");
        // The market screen takes its balance from the intent, so 80.00 must equal demo's starting
        // market balance on the server.
        Activity market = marketScreen("80.00");
        // 80.00 - 79.99 as doubles would print 0.010000000000005116
        transfer(market, R.id.et_market_jinyuan, "79.99");
        assertEquals("0.01", text(market, R.id.tv_market_jinyuan));
        Activity form = transfer(market, R.id.et_market_jinyuan, "0.01");
        assertEquals("可转入市场金圆0.01个", ((EditText) form.findViewById(R.id.et_market_jinyuan)).getHint().toString());
        assertEquals("0.00", text(market, R.id.tv_market_jinyuan));

        // 10.5 jinyuan at the start data's price of 1.50 give 15.75 market jinyuan
        income(market, "10.5");
        waitForToast("转入成功");
        assertEquals(Arrays.asList("金圆转入（金圆价1.50） +15.7500 增加后市场金圆数：15.7500",
                "转账给friend -0.01 减少后市场金圆数：0.00", "转账给friend -79.99 减少后市场金圆数：0.01"),
                rows(detail(market), 3));
        // The 10.5 leaves the jinyuan balance as 300.00 - 10.5 = 289.50.
        assertEquals("转入市场金圆 -10.5 减少后金圆数：289.50", rows(detail(jinyuanScreen(main)), 4).get(0));
        assertEquals("转出- 市场金圆 -0.01个 friend", records(market, 2).get(0));

        Screens.signIn("friend", "123456");
        // friend's market balance starts at 10.00: 10.00 + 79.99 + 0.01 = 90.00, the total the
        // detail row shows.
        Activity theirs = marketScreen("10.00");
        assertEquals("来自demo的转账 +0.01 增加后市场金圆数：90.00", rows(detail(theirs), 2).get(0));
        assertEquals("转入- 市场金圆 +79.99个 demo", records(theirs, 2).get(1));
    }

    @Test
    public void transfersAndIncomeRefuseBadAmountsRecipientsPasswordsAndCodes() throws Exception {
        Activity jinyuan = jinyuanScreen(Screens.signIn("demo", "123456"));
        jinyuan.findViewById(R.id.tv_tran).performClick();
        Activity form = Screens.next(jinyuan, WAIT);
        // the amount field keeps four decimals
        type(form, R.id.et_jinyuan, "1.23456");
        // 1.23456 becomes 1.2345, not 1.2346, so extra digits are cut off rather than rounded.
        assertEquals("1.2345", text(form, R.id.et_jinyuan));
        type(form, R.id.et_name, "nobody");
        type(form, R.id.et_mobile, "13800000005");
        form.findViewById(R.id.tv_next).performClick();
        waitForToast("收款用户不存在");
        type(form, R.id.et_name, "friend");
        // One ten-thousandth above the 300.00 balance is refused, while exactly 300 goes on to the
        // pay password.
        type(form, R.id.et_jinyuan, "300.0001");
        form.findViewById(R.id.tv_next).performClick();
        waitForToast("余额不足");
        type(form, R.id.et_jinyuan, "300");
        form.findViewById(R.id.tv_next).performClick();
        Screens.payPassword("654321");
        waitForToast("支付密码错误");
        form.findViewById(R.id.tv_next).performClick();
        // After the wrong password the same form stays usable, and the correct 112233 leads on to
        // the code screen.
        Screens.payPassword("112233");
        Activity code = Screens.next(form, WAIT);
        type(code, R.id.et_code, "000000");
        code.findViewById(R.id.tv_confirm).performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the code screen open instead of finishing it with a result.
        assertFalse(code.isFinishing());

        Activity market = marketScreen("80.00");
        market.findViewById(R.id.tv_tran).performClick();
        Activity marketForm = Screens.next(market, WAIT);
        type(marketForm, R.id.et_name, "friend");
        type(marketForm, R.id.et_mobile, "13800000005");
        type(marketForm, R.id.et_market_jinyuan, "80.0001");
        marketForm.findViewById(R.id.tv_next).performClick();
        waitForToast("余额不足");
        // 全部 gives the balance, not the amount refused
        marketForm.findViewById(R.id.tv_all_market_jinyuan).performClick();
        assertEquals("80.00", text(marketForm, R.id.et_market_jinyuan));
        // Moving more jinyuan into the market than the 300.00 held is refused after the pay
        // password, and the income screen stays open.
        Activity income = income(market, "300.0001");
        waitForToast("余额不足");
        assertFalse(income.isFinishing());
    }

    /** The home tab's jinyuan opens the jinyuan screen. */
    private static Activity jinyuanScreen(Activity main) throws Exception {
        // The home tab shows 0 until its data arrives, so the test waits for another value before
        // clicking.
        Screens.idleUntil(() -> !"0".equals(text(main, R.id.tv_jinyuan)), WAIT);
        main.findViewById(R.id.tv_jinyuan).performClick();
        return Screens.next(main, WAIT);
    }

    /** The market jinyuan screen as the total-assets screen's row opens it. */
    private static Activity marketScreen(String marketjinyuan) {
        // The extra names jinyuan and marketjinyuan are the ones the market screen reads its two
        // balances from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketJinyuanActivity.class)
                .putExtra("jinyuan", "300.00").putExtra("marketjinyuan", marketjinyuan);
        return Robolectric.buildActivity(MarketJinyuanActivity.class, intent).setup().get();
    }

    /** Transfers to friend from the jinyuan or market screen: form, pay password, SMS code, results back. */
    private Activity transfer(Activity from, int amountField, String amount) throws Exception {
        from.findViewById(R.id.tv_tran).performClick();
        Activity form = Screens.next(from, WAIT);
        type(form, R.id.et_name, "friend");
        type(form, R.id.et_mobile, "13800000005");
        type(form, amountField, amount);
        form.findViewById(R.id.tv_next).performClick();
        Screens.payPassword("112233");
        Activity code = Screens.next(form, WAIT);
        // The code is the latest one sent to demo's mobile, which is issued when the pay password
        // is accepted.
        type(code, R.id.et_code, server.lastCode(DEMO_MOBILE));
        code.findViewById(R.id.tv_confirm).performClick();
        Screens.idleUntil(code::isFinishing, WAIT);
        // Results are handed back innermost first, code screen to form and then form to its
        // starter, so each screen can finish and report in turn.
        backTo(form, code);
        backTo(from, form);
        return form;
    }

    /** Moves that much jinyuan to market jinyuan from the market screen, with the pay password. */
    private static Activity income(Activity market, String amount) throws Exception {
        // Unlike transfer, no code step follows the pay password, and the income screen is
        // returned still open for the caller to check.
        market.findViewById(R.id.tv_income).performClick();
        Activity income = Screens.next(market, WAIT);
        type(income, R.id.et_market_jinyuan, amount);
        income.findViewById(R.id.tv_next).performClick();
        Screens.payPassword("112233");
        return income;
    }

    /** Hands a finished screen's result to the one that started it for a result, as the system does. */
    private static void backTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        IntentForResult started;
        do {
            // Skips earlier starts until one has an intent that filterEquals the child's;
            // filterEquals compares action, data, type, class and categories but not extras.
            started = shadowOf(parent).getNextStartedActivityForResult();
        } while (!started.intent.filterEquals(child.getIntent()));
        // A negative request code is a plain start that expects no result, so nothing is delivered
        // for it.
        if (started.requestCode >= 0) {
            shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
    }

    private static void waitForToast(String expected) throws Exception {
        Screens.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), WAIT);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // The reset lets a later wait for the same text, such as the second 余额不足, need a new
        // toast.
        ShadowToast.reset();
    }

    /** The detail screen that the right-hand 明细 opens. */
    private static Activity detail(Activity from) throws Exception {
        from.findViewById(R.id.ry_right3).performClick();
        return Screens.next(from, WAIT);
    }

    /** The transfer records that the record icon of the screen's transfer form opens. */
    private static List<String> records(Activity from, int count) throws Exception {
        from.findViewById(R.id.tv_tran).performClick();
        Activity form = Screens.next(from, WAIT);
        form.findViewById(R.id.ry_right1).performClick();
        // records opens a fresh transfer form only to reach its record icon, and the newest record
        // comes first.
        return rows(Screens.next(form, WAIT), count);
    }

    /** Waits for the screen's list to show that many rows and returns their texts (without times). */
    private static List<String> rows(Activity screen, int count) throws Exception {
        List<String> rows = new ArrayList<>();
        Screens.idleUntil(() -> {
            ListView list = (ListView) screen.getClass().getField("mListview").get(screen);
            // XListView wraps its adapter to add header and footer views, so the data adapter is
            // taken from inside the HeaderViewListAdapter.
            ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // The list is rebuilt on every poll, so the rows returned are the ones seen when the
            // condition last passed.
            rows.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Items that are null are skipped, so they are not counted as data rows.
                if (adapter.getItem(i) != null) {
                    rows.add(texts(adapter.getView(i, null, list)));
                }
            }
            // no rows: the empty-content placeholder (not the loading one) once the answer came
            return rows.size() == count && (count > 0 || adapter.getView(0, null, list).findViewById(R.id.tv_hint) != null);
        }, WAIT);
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // The time view yields an empty string, so times never reach the compared text.
            return view.getId() == R.id.tv_time ? "" : ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // A space goes in only between two non-empty parts, so children "A", a time and "B"
            // give "A B".
            texts.append(texts.length() > 0 && !text.isEmpty() ? " " : "").append(text);
        }
        return texts.toString();
    }


    /** Drags the list down from its top and lets go, as a pull to refresh. */
    private static void pullDown(ListView list) {
        // All events share one timestamp; a single drag of 600 pixels is enough here, with no need
        // for real timing.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Twelve moves, from y = 60 to 610 in steps of 50, starting from the down event at y = 10.
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 610, 0));
    }


}
