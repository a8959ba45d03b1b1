/*
 * Drives the account-safety screens end to end under Robolectric, checking both what each screen
 * shows and what the server and the saved user hold afterwards. The helpers build on each other:
 * login fills in the screen that start reaches, and safe signs in, switches to the personal-centre
 * tab and opens account safety. Verification codes are not typed by hand; code clicks the send
 * button and waits for the server rule to record a new code for that phone or email, and that code
 * is typed. toast clicks a view and returns the first toast that follows, so refusals are checked
 * by their message.
 */
package com.ixdevex.wallet;

import static com.ixdevex.wallet.Screens.back;
import static com.ixdevex.wallet.Screens.open;
import static com.ixdevex.wallet.Screens.text;
import static com.ixdevex.wallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.frame.wheelview.WheelView;
import com.ixdevex.wallet.ui.SplashActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.email.EmailCodeActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd.ModifyLoginPwdActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByOldSecondActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyByPhoneFirstActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.ModifyMethodActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.paypwd.SetPayPwdActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.phone.ReplacePhoneFirstActivtiy;
import com.ixdevex.wallet.ui.totalassets.marketjinyuan.IncomeMJActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account safety through the app's screens, from the personal centre, against the stand-in
 * server. The app is started from its splash, which caches the config (the security questions).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    /**
     * Passed as the time limit to every Screens.next and idleUntil call in this class.
     */
    private static final long WAIT = 10000;

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server
     * object.
     */
    @Rule
    public final StandInServer server = new StandInServer();

    /** Starts the app (splash, then login) and returns the login screen. */
    private static Activity start() throws Exception {
        // setup() takes the splash through create, start and resume before Screens.next waits for
        // the screen it routes to.
        return Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), WAIT);
    }

    /** The login screen of a started app, filled in. */
    private static Activity login(String username, String password) throws Exception {
        Activity login = start();
        type(login, R.id.et_username, username);
        type(login, R.id.et_pwd, password);
        return login;
    }

    /** Signs in and opens account safety from the personal-centre tab. */
    private static Activity safe(String username, String password) throws Exception {
        return safe(open(login(username, password), R.id.tv_login));
    }

    private static Activity safe(Activity main) throws Exception {
        // Switches to the personal-centre tab first, because MainActivity shows the home tab on
        // start and the account-safety row belongs to the other tab.
        main.findViewById(R.id.main_tab_pcenter).performClick();
        return open(main, R.id.tv_account_safe);
    }




    /** The value shown on an overview row (the label's right-hand text). */
    private static String row(Activity safe, int id) {
        // Index 1 assumes each overview row keeps its label first and its value second; reordering
        // that layout breaks every row() check.
        return ((TextView) ((ViewGroup) safe.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Clicks the view and returns the toast the answer shows. */
    private static String toast(Activity activity, int id) throws Exception {
        // The reset makes the wait below pass only on a toast shown after this click, so an
        // earlier toast with the same text cannot answer it.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, WAIT);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and returns the new code the server then sends to target. */
    private String code(Activity activity, int id, String target) throws Exception {
        // The code held before the click is kept so that the wait needs a different one; if the
        // server ever issued the same code twice in a row, the wait would run to its limit.
        String before = server.lastCode(target);
        activity.findViewById(id).performClick();
        Screens.idleUntil(() -> server.lastCode(target) != null && !server.lastCode(target).equals(before), WAIT);
        return server.lastCode(target);
    }


    /** Opens the question picker, turns the wheel to that question and confirms. */
    private static void pickQuestion(Activity set, int id, int index) {
        // index is a position in the wheel's question list; as the assertions below show, 0 gives
        // 您母亲的姓名是？ and 2 gives 您小学的校名是？.
        set.findViewById(id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.id_datas)).setCurrentItem(index);
        picker.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void overviewShowsTheSavedUserAndOpensEachFlow() throws Exception {
        Activity safe = safe("demo", "123456");
        // The stored mobile 13800000001 is shown with its middle four digits masked: 138 + **** +
        // 0001.
        assertEquals("138****0001", row(safe, R.id.tv_phone));
        assertEquals("demo@example.com", row(safe, R.id.tv_email));
        assertEquals(ReplacePhoneFirstActivtiy.class, open(safe, R.id.tv_phone).getClass());
        assertEquals(EmailCodeActivity.class, open(safe, R.id.tv_email).getClass());
        assertEquals(ModifyLoginPwdActivity.class, open(safe, R.id.tv_login_pwd).getClass());
        assertEquals(ModifyMethodActivity.class, open(safe, R.id.tv_pay_pwd).getClass());
    }

    @Test
    public void changeTheEmailByTheOldAddress() throws Exception {
        Activity safe = safe("demo", "123456");
        Activity check = open(safe, R.id.tv_email);
        // The mail went out on the way in: resending waits for the countdown.
        assertFalse(check.findViewById(R.id.tv_get_code).isEnabled());
        // This code was issued when the check screen opened, which is why the resend button above
        // is still disabled.
        type(check, R.id.et_code, server.lastCode("demo@example.com"));
        Activity bind = open(check, R.id.tv_next);
        assertEquals("更换邮箱账号", text(bind, R.id.top_title));
        type(bind, R.id.et_email, "new@example.com");
        type(bind, R.id.et_code, code(bind, R.id.tv_get_code, "new@example.com"));
        bind.findViewById(R.id.tv_confirm).performClick();
        // Stepping back through each screen lets account safety refresh its rows from the saved
        // user before they are read.
        back(bind, check);
        back(check, safe);
        assertEquals("new@example.com", UserUtil.getUser().getEmail());
        assertEquals("new@example.com", row(safe, R.id.tv_email));
        // The server has it too: the next change starts with a code to the new address.
        assertEquals(EmailCodeActivity.class, open(safe, R.id.tv_email).getClass());
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        Activity modify = open(safe("demo", "123456"), R.id.tv_login_pwd);
        type(modify, R.id.et_pwd, "abc123");
        type(modify, R.id.et_pwd_sure, "abc124");
        // A confirmation that differs from the new password by one character is refused with a
        // toast.
        assertEquals("两次输入的密码不一致", toast(modify, R.id.tv_confirm));
        type(modify, R.id.et_pwd_sure, "abc123");
        // A successful change leads back to the login screen and clears the saved user, so the old
        // password must now fail and the new one succeed.
        assertEquals(LoginActivity.class, open(modify, R.id.tv_confirm).getClass());
        assertNull(UserUtil.getUser());
        assertEquals("用户名或密码错误", toast(login("demo", "123456"), R.id.tv_login));
        assertEquals(MainActivity.class, open(login("demo", "abc123"), R.id.tv_login).getClass());
    }

    @Test
    public void setThePayPasswordWithACodeAndTwoQuestions() throws Exception {
        // demo2 has no passwords: it signs in by SMS code, sets a login password, then the pay password.
        Activity codeLogin = open(start(), R.id.tv_code_login);
        type(codeLogin, R.id.et_phone, "13800000001");
        type(codeLogin, R.id.et_code, code(codeLogin, R.id.tv_get_code, "13800000001"));
        // demo and demo2 share the mobile 13800000001, so the code login offers an account list
        // instead of signing in straight away.
        Activity choose = open(codeLogin, R.id.tv_login);
        ListView accounts = choose.findViewById(R.id.listview);
        // Clicks the row whose user is demo2; if no row matches, nothing is clicked and the next
        // open fails.
        for (int i = 0; i < accounts.getCount(); i++) {
            if ("demo2".equals(((User) accounts.getItemAtPosition(i)).getUsername())) {
                shadowOf(accounts).performItemClick(i);
            }
        }
        Activity setLogin = open(choose, R.id.tv_login);
        type(setLogin, R.id.et_pwd, "abc123");
        type(setLogin, R.id.et_pwd_sure, "abc123");
        Activity safe = safe(open(setLogin, R.id.tv_confirm));
        // Uid 10002 confirms that the session now belongs to demo2 and not to demo.
        assertEquals("10002", UserUtil.getUser().getUid());

        Activity set = open(safe, R.id.tv_pay_pwd);
        assertEquals(SetPayPwdActivity.class, set.getClass());
        // Setting a first pay password needs an SMS code sent to the account's mobile, here the
        // one demo2 shares with demo.
        type(set, R.id.et_code, code(set, R.id.tv_get_code, "13800000001"));
        type(set, R.id.et_pwd1, "135790");
        type(set, R.id.et_pwd2, "135790");
        type(set, R.id.et_question1, "李梅");
        type(set, R.id.et_question2, "育才小学");
        // The questions picked last: the pick itself enables confirm.
        pickQuestion(set, R.id.tv_qusetion1, 0);
        pickQuestion(set, R.id.tv_qusetion2, 2);
        assertEquals("您小学的校名是？", text(set, R.id.tv_qusetion2));
        assertTrue(set.findViewById(R.id.tv_confirm).isEnabled());
        set.findViewById(R.id.tv_confirm).performClick();
        // The set screen finishing is the only sign of success that this test waits for.
        Screens.idleUntil(set::isFinishing, WAIT);

        // Checks the stored result twice: the old-password flow accepts 135790, and the by-phone
        // flow shows the two questions picked above.
        Activity byOld = open(open(safe, R.id.tv_pay_pwd), R.id.tv_old_pwd);
        type(byOld, R.id.et_pwd, "135790");
        assertEquals(ModifyByOldSecondActivity.class, open(byOld, R.id.tv_next).getClass());
        Activity byPhone = open(open(safe, R.id.tv_pay_pwd), R.id.tv_phone);
        // The questions arrive in a reply after the screen opens, so the test waits for the second
        // one to be filled in before reading either.
        Screens.idleUntil(() -> text(byPhone, R.id.tv_question2).length() > 0, WAIT);
        assertEquals("您母亲的姓名是？", text(byPhone, R.id.tv_question1));
        assertEquals("您小学的校名是？", text(byPhone, R.id.tv_question2));
    }

    @Test
    public void modifyThePayPasswordByTheOldOne() throws Exception {
        Activity method = open(safe("demo", "123456"), R.id.tv_pay_pwd);
        Activity first = open(method, R.id.tv_old_pwd);
        // 112233 is demo's pay password at the start of each test; JinyuanTest uses it as well.
        type(first, R.id.et_pwd, "112233");
        Activity second = open(first, R.id.tv_next);
        type(second, R.id.et_pwd1, "445566");
        type(second, R.id.et_pwd2, "445566");
        second.findViewById(R.id.tv_confirm).performClick();
        back(second, first);
        // Confirming on the second screen also finishes the first screen behind it.
        assertTrue(first.isFinishing());

        // method is still open, so the same chooser leads to a second old-password check, which
        // the new password 445566 must pass.
        Activity again = open(method, R.id.tv_old_pwd);
        type(again, R.id.et_pwd, "445566");
        assertEquals(ModifyByOldSecondActivity.class, open(again, R.id.tv_next).getClass());
    }

    @Test
    public void modifyThePayPasswordByPhoneFromTheForgotLink() throws Exception {
        Activity safe = safe("demo", "123456");
        // A money screen asks for the pay password (IncomeMJActivity, as the market-jinyuan screen opens it).
        Activity income = Robolectric.buildActivity(IncomeMJActivity.class,
                new Intent().putExtra("jinyuan", "100")).setup().get();
        // 10 of the 100 passed in the extra, enough to reach the pay-password dialog, whose forgot
        // link is clicked next.
        type(income, R.id.et_market_jinyuan, "10");
        income.findViewById(R.id.tv_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_forget_pwd).performClick();
        Activity first = Screens.next(income, WAIT);
        assertEquals(ModifyByPhoneFirstActivity.class, first.getClass());
        Screens.idleUntil(() -> text(first, R.id.tv_question2).length() > 0, WAIT);
        // demo's saved questions are mother's name and birthplace, answered below with 王芳 and 杭州.
        assertEquals("您母亲的姓名是？", text(first, R.id.tv_question1));
        assertEquals("您的出生地是？", text(first, R.id.tv_question2));
        type(first, R.id.et_code, code(first, R.id.tv_get_code, "13800000001"));
        type(first, R.id.et_question1, "王芳");
        type(first, R.id.et_question2, "杭州");
        Activity second = open(first, R.id.tv_next);
        type(second, R.id.et_pwd1, "778899");
        type(second, R.id.et_pwd2, "778899");
        // The toast confirms the change, and the old-password check at the end confirms that the
        // server stored 778899.
        assertEquals("修改成功", toast(second, R.id.tv_confirm));
        back(second, first);
        assertTrue(first.isFinishing());

        Activity byOld = open(open(safe, R.id.tv_pay_pwd), R.id.tv_old_pwd);
        type(byOld, R.id.et_pwd, "778899");
        assertEquals(ModifyByOldSecondActivity.class, open(byOld, R.id.tv_next).getClass());
    }

    @Test
    public void replaceThePhoneThenSignInWithTheNewOne() throws Exception {
        Activity safe = safe("demo", "123456");
        Activity first = open(safe, R.id.tv_phone);
        // Unlike the masked overview row, the prompt shows the full number.
        assertEquals("您的手机号13800000001是否可以接受短信?", text(first, R.id.tv_prompt));
        Activity second = open(first, R.id.tv_yes);
        // The code to the old number went out when the second screen opened, so it is read without
        // clicking send.
        type(second, R.id.et_code, server.lastCode("13800000001"));
        Activity third = open(second, R.id.tv_next);
        type(third, R.id.et_phone, "13900000009");
        type(third, R.id.et_code, code(third, R.id.tv_get_code, "13900000009"));
        assertEquals("更改成功", toast(third, R.id.tv_confirm));
        back(third, second);
        back(second, first);
        back(first, safe);
        // The overview now shows the new number masked, 139****0009.
        assertEquals("139****0009", row(safe, R.id.tv_phone));

        // A bare LoginActivity is built here instead of going through the splash again, and it is
        // then used to sign in with an SMS code to the new number.
        Activity codeLogin = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tv_code_login);
        type(codeLogin, R.id.et_phone, "13900000009");
        type(codeLogin, R.id.et_code, code(codeLogin, R.id.tv_get_code, "13900000009"));
        assertEquals(MainActivity.class, open(codeLogin, R.id.tv_login).getClass());
        assertEquals("13900000009", UserUtil.getUser().getMobile());
    }

    @Test
    public void wrongCodesOldPayPasswordAndAnswersAreRefused() throws Exception {
        Activity safe = safe("demo", "123456");
        Activity emailCheck = open(safe, R.id.tv_email);
        // 000000 is refused as a code by both the email and the phone checks.
        type(emailCheck, R.id.et_code, "000000");
        assertEquals("验证码错误", toast(emailCheck, R.id.tv_next));

        Activity phoneCheck = open(open(safe, R.id.tv_phone), R.id.tv_yes);
        type(phoneCheck, R.id.et_code, "000000");
        assertEquals("验证码错误", toast(phoneCheck, R.id.tv_next));

        Activity method = open(safe, R.id.tv_pay_pwd);
        Activity byOld = open(method, R.id.tv_old_pwd);
        type(byOld, R.id.et_pwd, "000000");
        // The same 000000 is refused as demo's old pay password, which is 112233.
        assertEquals("支付密码错误", toast(byOld, R.id.tv_next));

        Activity byPhone = open(method, R.id.tv_phone);
        Screens.idleUntil(() -> text(byPhone, R.id.tv_question2).length() > 0, WAIT);
        type(byPhone, R.id.et_code, code(byPhone, R.id.tv_get_code, "13800000001"));
        type(byPhone, R.id.et_question1, "王芳");
        // The first answer matches demo's saved answer and the second does not (it is 杭州), so a
        // single wrong answer is enough to refuse.
        type(byPhone, R.id.et_question2, "上海");
        assertEquals("密保答案错误", toast(byPhone, R.id.tv_next));
    }
}
