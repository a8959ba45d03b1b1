/*
 * Drives the wallet's money screens under Robolectric against the StandInServer rule, signing in
 * through Screens and asserting on what each screen renders. Each test starts from home(...) and
 * moves on by tapping, with Screens.open, next and follow picking up the screen each tap starts.
 * The helpers fill, transfer, withdraw and pay chain the form, the pay-password dialog and the SMS
 * code screen, then step back through Screens.back so the calling screen shows the new figures.
 * tap clears ShadowToast before clicking so that toast() reads only that tap's toast. rows, row,
 * listed and hasHint read lists through the adapter wrapped inside the ListView's
 * HeaderViewListAdapter.
 */
package com.ixdevex.wallet;

import static com.ixdevex.wallet.Screens.back;
import static com.ixdevex.wallet.Screens.open;
import static com.ixdevex.wallet.Screens.text;
import static com.ixdevex.wallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.ui.pcenter.bankcard.AddBankCardActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceActivity;
import com.ixdevex.wallet.ui.totalassets.balance.BalanceDetailActivity;
import com.ixdevex.wallet.ui.totalassets.jifen.JifenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Total assets, balance, recharge, withdrawal and money transfers through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The time limit passed to Screens.idleUntil and Screens.next in these tests, in the same unit
     * as the shorter 1000 used where the PIN check expects nothing to happen.
     */
    static final long T = 10000;
    /**
     * pay() and wrongPayPasswordThenWrongCode read the last SMS code sent to this mobile, so the
     * transfer and withdrawal helpers only work while signed in as demo.
     */
    static final String DEMO_MOBILE = "13800000001";
    static final String FRIEND_MOBILE = "13800000005";
    /**
     * The pay password that Screens.payPassword types for success; the tests use 654321 as a wrong
     * one.
     */
    static final String PAY = "112233";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server
     * object from this initializer.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void totalAssetsShowsTheBalancesTheirSplitAndOpensEachScreen() throws Exception {
        // Screens.open taps the view and returns the screen that the tap started.
        Activity assets = open(home("demo"), R.id.tv_total_assets);
        // The balances arrive after a server reply, so the test waits for the row text to be
        // non-empty before it reads them.
        Screens.idleUntil(() -> item(assets, R.id.tv_balance).length() > 0, T);
        assertEquals("1234.56元", item(assets, R.id.tv_balance));
        assertEquals("300.00个", item(assets, R.id.tv_jinyuan));
        assertEquals("80.00个", item(assets, R.id.tv_market_money));
        assertEquals("1200分", item(assets, R.id.tv_jifen));
        // money 1234.56, jinyuan 300 at the price 1.50 = 450, frozen 50, of 1734.56: clockwise from
        // the top, money to 256.2°, jinyuan to 349.6°, frozen to 360°
        int[] split = {R.color.pie_money, R.color.pie_money, R.color.pie_avail_money,
                R.color.pie_avail_money, R.color.pie_freeze_money};
        // Each sample angle lies inside one segment, clear of its edges: 10 and 253 fall before
        // 256.2 (money), 259 and 347 fall before 349.6 (jinyuan), and 352 falls in the frozen
        // part.
        int[] degrees = {10, 253, 259, 347, 352};
        View chart = assets.findViewById(R.id.piechart);
        // An exact 400 by 400 size puts the centre at (200, 200); without measure and layout the
        // view has zero size and draws nothing.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 400);
        // The real pixel colours come from the NATIVE graphics mode set on this test.
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        for (int i = 0; i < degrees.length; i++) {
            // Angles run clockwise from the top, and screen y grows downward: x = 200 + 150·sin a
            // and y = 200 − 150·cos a, so 10° samples (226, 52).
            double a = Math.toRadians(degrees[i]);
            assertEquals("at " + degrees[i] + "°", assets.getResources().getColor(split[i]),
                    drawn.getPixel((int) (200 + 150 * Math.sin(a)), (int) (200 - 150 * Math.cos(a))));
        }
        // With non-zero balances the placeholder layout is hidden.
        assertEquals(View.GONE, assets.findViewById(R.id.ly_default_pie).getVisibility());

        // Each row opens its own screen, which shows the figure without the unit suffix; the
        // market row's screen shows it in tv_market_jinyuan.
        assertEquals("1234.56", text(open(assets, R.id.tv_balance), R.id.tv_balance));
        assertEquals("300.00", text(open(assets, R.id.tv_jinyuan), R.id.tv_jinyuan));
        assertEquals("80.00", text(open(assets, R.id.tv_market_money), R.id.tv_market_jinyuan));
        // The points entry is checked only by the class of the activity it starts.
        assets.findViewById(R.id.tv_jifen).performClick();
        assertEquals(JifenActivity.class.getName(), shadowOf(assets).getNextStartedActivity().getComponent().getClassName());

        // all balances zero: the placeholder instead of the chart
        Activity none = open(home("empty"), R.id.tv_total_assets);
        // The empty account also loads asynchronously; a non-empty text marks the reply as shown.
        Screens.idleUntil(() -> item(none, R.id.tv_balance).length() > 0, T);
        assertEquals("0.00元", item(none, R.id.tv_balance));
        assertEquals(View.VISIBLE, none.findViewById(R.id.ly_default_pie).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.piechart).getVisibility());
    }

    @Test
    public void allTransferHandsTheHomeBalancesToEachTransfer() throws Exception {
        // The transfer entry opens a screen with three entries; each opens a form whose hint
        // carries the amount taken from home.
        Activity all = open(home("demo"), R.id.tv_transfer);
        assertEquals("可转账余额1234.56元", hint(open(all, R.id.tv_balance), R.id.et_money));
        assertEquals("可转账金圆300.00个", hint(open(all, R.id.tv_jinyuan), R.id.et_jinyuan));
        assertEquals("可转入市场金圆80.00个", hint(open(all, R.id.tv_market_jinyuan), R.id.et_market_jinyuan));
    }

    @Test
    public void balanceFallsByEachTransferAndWithdrawalAndListsThem() throws Exception {
        Activity balance = open(home("demo"), R.id.ly_balance);
        assertEquals("1234.56", text(balance, R.id.tv_balance));
        // Passing balance as the caller makes pay() step back through the form to the balance
        // screen, which then shows 1234.56 − 100 = 1134.56.
        transfer(server, open(balance, R.id.tv_transfer_accounts), "friend", FRIEND_MOBILE, "100", balance);
        assertEquals("1134.56", text(balance, R.id.tv_balance));
        balance.findViewById(R.id.tv_get_cash).performClick();
        // Screens.next waits for the withdrawal screen that the tap started.
        withdraw(server, Screens.next(balance, T), "34.56", balance);
        assertEquals("1100.00", text(balance, R.id.tv_balance));

        balance.findViewById(R.id.ry_right3).performClick();
        BalanceDetailActivity detail = (BalanceDetailActivity) Screens.follow(balance);
        // The detail list loads asynchronously and lists the newest entry first: the withdrawal in
        // row 0 and the transfer in row 1.
        Screens.idleUntil(() -> rows(detail.mListview) == 2, T);
        assertEquals("提现到中国工商银行 -34.56 减少后余额: 1100.00", row(detail.mListview, 0, R.id.tv_type, R.id.tv_change, R.id.tv_after));
        assertEquals("转账给friend -100.00 减少后余额: 1134.56", row(detail.mListview, 1, R.id.tv_type, R.id.tv_change, R.id.tv_after));
        // the tabs: income (none) and expense (both)
        detail.findViewById(R.id.tv_income).performClick();
        // rows() is also 0 while the loading placeholder shows, so the wait also needs the empty
        // hint view.
        Screens.idleUntil(() -> rows(detail.mListview) == 0 && hasHint(detail.mListview), T);
        assertTrue(hasHint(detail.mListview));
        detail.findViewById(R.id.tv_expend).performClick();
        Screens.idleUntil(() -> rows(detail.mListview) == 2, T);
        assertEquals(2, rows(detail.mListview));

        // opened before the personal centre's balance arrived: no figure to take a withdrawal from
        Activity unknown = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        unknown.findViewById(R.id.tv_get_cash).performClick();
        withdraw(server, Screens.next(unknown, T), "100", unknown);
        assertEquals("0.00", text(unknown, R.id.tv_balance));
    }

    @Test
    public void rechargeUploadsTheProofAndAppliesWithoutChangingTheBalance() throws Exception {
        Activity balance = open(home("demo"), R.id.ly_balance);
        Activity recharge = open(balance, R.id.tv_recharge);
        // Confirming before any proof is uploaded is the first refusal.
        tap(recharge, R.id.tv_confirm);
        assertEquals("请上传打款凭证", toast());

        // the proof: a picture in the phone's media store, picked, then cropped, as the system apps
        // deliver them
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "proof.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // The Uri of the new media row is later handed back as the picked image.
        Uri picked = recharge.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File image;
        // The DATA column gives the file path recorded for that row; the test writes a PNG there
        // so the app reads a real image.
        try (Cursor stored = recharge.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            stored.moveToFirst();
            image = new File(stored.getString(0));
        }
        // The Pictures/ folder under that path may not exist yet.
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        recharge.findViewById(R.id.iv_print_proof).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2).performClick();
        // The second option of the proof dialog starts a GET_CONTENT pick.
        Intent pick = shadowOf(recharge).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the picked Uri makes the app start a crop on the file behind it, whose path is
        // asserted next.
        shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(recharge).getNextStartedActivity();
        assertEquals(Uri.fromFile(image), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen's output is simulated by copying the image to the path the app asked for
        // in EXTRA_OUTPUT.
        Files.copy(image.toPath(), new File(cropped.getPath()).toPath());
        // Cleared so that toast() waits for the upload's toast and not an earlier one.
        ShadowToast.reset();
        shadowOf(recharge).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
        assertEquals("上传成功", toast());

        tap(recharge, R.id.tv_confirm);
        // With the proof uploaded, the next refusal is the missing amount, so the proof is checked
        // before the amount.
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.et_money, "500");
        type(recharge, R.id.et_remark, "工行转账");
        tap(recharge, R.id.tv_confirm);
        assertEquals("充值成功", toast());
        back(recharge, balance);
        // A recharge is only an application, pending on the server, so the balance stays as it
        // was.
        assertEquals("1234.56", text(balance, R.id.tv_balance));

        Activity again = open(balance, R.id.tv_recharge);
        // ry_right1 opens the recharge records, where the new application is the only row.
        ListView records = listed(again, R.id.ry_right1, 1);
        assertEquals("充值金额：500.00元 申请中", row(records, 0, R.id.tv_money, R.id.tv_status));
    }

    @Test
    public void withdrawalFromHomePaysTheCardWithTheFeeTheScreenShows() throws Exception {
        Activity main = home("demo");
        main.findViewById(R.id.tv_get_cash).performClick();
        Activity cash = Screens.next(main, T);
        // The card label ends with the same last four digits that the record's masked number
        // shows.
        assertEquals("中国工商银行(4567)", text(cash, R.id.tv_card));
        assertEquals("可提现金额1234.56元", hint(cash, R.id.et_money));
        type(cash, R.id.et_money, "123.45");
        // The fee shown is 2.47 and the paid-out amount is the rest: 123.45 − 2.47 = 120.98.
        assertEquals("2.47", text(cash, R.id.tv_factorage_money));
        assertEquals("120.98", text(cash, R.id.tv_real_money));
        // With a null caller, pay() steps back only to the withdrawal form.
        withdraw(server, cash, "123.45", null);

        main.findViewById(R.id.tv_get_cash).performClick();
        Activity again = Screens.next(main, T);
        // The new hint reads the balance from the server again: 1234.56 − 123.45 = 1111.11.
        assertEquals("可提现金额1111.11元", hint(again, R.id.et_money));
        ListView records = listed(again, R.id.ry_right1, 1);
        assertEquals("提现总额：123.45元 手续费：2.47元 120.98 中国工商银行 6222 **** **** 4567",
                row(records, 0, R.id.tv_money, R.id.tv_price, R.id.tv_actual_money, R.id.tv_bank_name, R.id.tv_bank_num));
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        Activity main = home("demo");
        main.findViewById(R.id.tv_get_cash).performClick();
        Activity cash = Screens.next(main, T);
        // 1234.57 is one cent above the balance, so the next button stays disabled; 100 enables
        // it.
        type(cash, R.id.et_money, "1234.57");
        assertFalse(cash.findViewById(R.id.tv_next).isEnabled());
        type(cash, R.id.et_money, "100");
        assertTrue(cash.findViewById(R.id.tv_next).isEnabled());
        // The lambda taps next again each time the helper needs a fresh pay dialog.
        wrongPayPasswordThenWrongCode(cash, () -> tap(cash, R.id.tv_next));

        // no card: the app offers to add one
        Activity friendBalance = open(home("friend"), R.id.ly_balance);
        friendBalance.findViewById(R.id.tv_get_cash).performClick();
        // The dialog only appears once the card lookup has returned, so the test waits for it and
        // its right-hand button.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_right) != null, T);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_right).performClick();
        assertEquals(AddBankCardActivity.class.getName(),
                shadowOf(friendBalance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transferToFriendIsSeenOnBothSides() throws Exception {
        Activity all = open(home("demo"), R.id.tv_transfer);
        Activity form = open(all, R.id.tv_balance);
        Activity code = transfer(server, form, "friend", FRIEND_MOBILE, "200.50", null);
        // The code screen's title names the kind of payment; the prompt masks the payer's mobile,
        // not the receiver's.
        assertEquals("余额转账", text(code, R.id.top_title));
        assertEquals("验证短信已发送至138****0001的手机", text(code, R.id.tv_prompt));
        // The form, opened again, lists the outgoing transfer in its records.
        Activity again = open(all, R.id.tv_balance);
        ListView sent = listed(again, R.id.ry_right1, 1);
        assertEquals("转出- 余额 -200.50元 friend", row(sent, 0, R.id.tv_status, R.id.tv_money, R.id.tv_name));

        // friend signs in on the login screen
        Activity friend = home("friend");
        // 300.50 − 200.50 = 100.00, so friend started with 100.00.
        assertEquals("300.50", text(friend, R.id.tv_balance));
        Activity balance = open(friend, R.id.ly_balance);
        ListView detail = listed(balance, R.id.ry_right3, 1);
        // The receiver's balance detail names the sender and shows the balance after the credit.
        assertEquals("demo转入 +200.50 增加后余额: 300.50", row(detail, 0, R.id.tv_type, R.id.tv_change, R.id.tv_after));
        Activity friendAll = open(friend, R.id.tv_transfer);
        ListView received = listed(friendAll, R.id.ry_right1, 1);
        assertEquals("转入- 余额 +200.50元 demo", row(received, 0, R.id.tv_status, R.id.tv_money, R.id.tv_name));
    }

    @Test
    public void transferRefusals() throws Exception {
        Activity form = open(open(home("demo"), R.id.tv_transfer), R.id.tv_balance);
        // Every call types all three fields again, so the earlier values do not carry over; the
        // refusals come from the server's checks of user, mobile and balance in turn.
        fill(form, "nobody", FRIEND_MOBILE, "10");
        assertEquals("收款用户不存在", toast());
        fill(form, "friend", "13800000009", "10");
        assertEquals("用户名与手机号不匹配", toast());
        // 1234.57 is one cent above demo's balance.
        fill(form, "friend", FRIEND_MOBILE, "1234.57");
        assertEquals("余额不足", toast());
        wrongPayPasswordThenWrongCode(form, () -> fill(form, "friend", FRIEND_MOBILE, "10"));
    }

    /** Next with a wrong pay password, then with the right one and a wrong SMS code: both refused. */
    private void wrongPayPasswordThenWrongCode(Activity form, Runnable next) throws Exception {
        // next.run() opens the pay-password dialog.
        next.run();
        // The dialog stays open after the refusal, and the test types into it next.
        Dialog pin = Screens.payPassword("654321");
        assertEquals("支付密码错误", toast());
        // A seventh digit is not part of the PIN: nothing is sent again.
        ShadowToast.reset();
        ((TextView) pin.findViewById(R.id.pwd_1)).setText("0");
        // This wait gives the app a short time to react; the check after it expects no toast at
        // all.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 1000);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // iv_back closes this dialog so that the next run opens a fresh one.
        pin.findViewById(R.id.iv_back).performClick();
        next.run();
        Screens.payPassword(PAY);
        // The right PIN sends the code and opens the code screen.
        Activity code = Screens.next(form, T);
        // the code was just sent: no resend until the countdown ends
        assertFalse(code.findViewById(R.id.tv_get_code).isEnabled());
        // wrong() returns a six-digit code that differs from the one just sent.
        type(code, R.id.et_code, wrong(server.lastCode(DEMO_MOBILE)));
        tap(code, R.id.tv_confirm);
        assertEquals("验证码错误", toast());
        // A wrong code keeps the code screen open so that the user can retry.
        assertFalse(code.isFinishing());
        // Moving the main looper on by 60 seconds ends the resend countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.findViewById(R.id.tv_get_code).isEnabled());
    }

    // ------------------------------------------------------------------ steps a user takes

    /** Signs in on the login screen and waits for the home tab's balances. */
    static Activity home(String username) throws Exception {
        // All the accounts used here (demo, friend, empty) sign in with this password.
        return Screens.signIn(username, "123456");
    }


    /** Fills the transfer form and taps 下一步. */
    static void fill(Activity form, String username, String mobile, String amount) {
        type(form, R.id.et_name, username);
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_money, amount);
        tap(form, R.id.tv_next);
    }

    /** A whole money transfer from the form; see pay(). */
    static Activity transfer(StandInServer server, Activity form, String username, String mobile, String amount,
                             Activity caller) throws Exception {
        // The form must be open before this call; pay() takes over once the pay dialog appears.
        fill(form, username, mobile, amount);
        return pay(server, form, "转账成功", caller);
    }

    /** A whole withdrawal from the form to its first card; see pay(). */
    static Activity withdraw(StandInServer server, Activity form, String amount, Activity caller) throws Exception {
        // The withdrawal form goes to the card it already shows; this helper picks no card.
        type(form, R.id.et_money, amount);
        tap(form, R.id.tv_next);
        return pay(server, form, "提现成功", caller);
    }

    /**
     * The pay password, then the SMS code sent to demo's mobile on the code screen; the results go
     * back up to {@code caller} (when given). Returns the code screen.
     */
    private static Activity pay(StandInServer server, Activity form, String success, Activity caller) throws Exception {
        // Screens.next waits for the code screen started after the PIN is accepted.
        Screens.payPassword(PAY);
        Activity code = Screens.next(form, T);
        // The code is always read for demo's mobile.
        type(code, R.id.et_code, server.lastCode(DEMO_MOBILE));
        tap(code, R.id.tv_confirm);
        assertEquals(success, toast());
        // Results go back from the code screen to the form, then from the form to the caller, so
        // each reloads what it shows.
        back(code, form);
        if (caller != null) {
            back(form, caller);
        }
        return code;
    }



    /** Taps the view after clearing the toasts, so toast() reads what this tap brings. */
    static void tap(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
    }

    /**
     * Waits for any toast, so it relies on tap() or ShadowToast.reset() to have cleared older
     * ones.
     */
    static String toast() throws Exception {
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, T);
        return ShadowToast.getTextOfLatestToast();
    }


    /**
     * Returns 000000 unless the real code is 000000, in which case it returns 111111, so the
     * result always differs from the input.
     */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    // ------------------------------------------------------------------ reading the screens


    static String hint(Activity activity, int id) {
        // Reads the hint, which these screens use to show available amounts.
        return ((TextView) activity.findViewById(id)).getHint().toString();
    }

    /** The value a PcenterItemView row shows (its third child). */
    static String item(Activity activity, int id) {
        // Index 2 is the child holding the value text.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(2)).getText().toString();
    }

    /** Taps the icon, follows to the list screen it opens and waits for n rows there. */
    static ListView listed(Activity from, int icon, int n) throws Exception {
        from.findViewById(icon).performClick();
        Activity screen = Screens.follow(from);
        // The list is read by reflection from the public field mListview, so this works for any
        // list screen that has that field.
        ListView list = (ListView) screen.getClass().getField("mListview").get(screen);
        Screens.idleUntil(() -> rows(list) == n, T);
        return list;
    }

    private static ListAdapter rowsOf(ListView list) {
        // The list has header or footer views, so its adapter wraps the data adapter; the wrapped
        // one holds only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Data rows shown (the empty or loading placeholder counts none). */
    static int rows(ListView list) {
        ListAdapter rows = rowsOf(list);
        // The adapter holds a null item at position 0 while it shows its empty or loading
        // placeholder.
        return rows.getItem(0) == null ? 0 : rows.getCount();
    }

    /** Whether the list shows its empty placeholder. */
    static boolean hasHint(ListView list) {
        // Builds the view for position 0 and looks for the empty placeholder's hint text.
        return rowsOf(list).getView(0, null, list).findViewById(R.id.tv_hint) != null;
    }

    /** The texts of those views of row i, joined by spaces. */
    static String row(ListView list, int i, int... ids) {
        // A fresh row view is built from the adapter, so the row need not be laid out on screen.
        View row = rowsOf(list).getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // A space goes only between two texts, never before the first.
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
