/*
 * Drives the sign-in, registration, password-recovery and customer-service screens end to end
 * under Robolectric, against a wallet server the StandInServer rule starts for each test. Helpers
 * click a view, then idle the main looper until a visible effect appears, such as a new toast or a
 * changed code on the server, bounded by WAIT. Codes are read back from the server with lastCode,
 * so each code helper notes the previous code first and waits for it to change. Tests follow one
 * screen to the next with Screens.open and check the signed-in account through UserUtil.getUser.
 */
package com.ixdevex.wallet;

import static com.ixdevex.wallet.Screens.open;
import static com.ixdevex.wallet.Screens.text;
import static com.ixdevex.wallet.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.ui.customerservice.CustomerServiceActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetAccountActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetCodeActivity;
import com.ixdevex.wallet.ui.forgetpwd.ForgetPhoneActivity;
import com.ixdevex.wallet.ui.login.ChooseAccountActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.ixdevex.wallet.ui.pcenter.accountsafe.loginpwd.ModifyLoginPwdActivity;
import com.ixdevex.wallet.ui.register.RegisterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/** Code login, phone check, register, forgotten password and customer service, through the screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpRecoveryTest {

    /**
     * Bound passed to every Screens.idleUntil wait in this class: toasts, codes, dialogs,
     * visibility and finishing screens all share it.
     */
    private static final long WAIT = 10000;

    /**
     * JUnit runs its before and after around each test method, so lastCode always reads from the
     * server started for the current test.
     */
    @Rule
    public final StandInServer server = new StandInServer();



    /** Clicks the view and returns the text of the toast that follows. */
    private static String toastAfter(Activity activity, int id) throws Exception {
        // The count is taken before the click so that a repeated toast text still counts as new:
        // codeLoginRefusals shows the same wrong-code text twice in a row, and comparing texts
        // would end the second wait at once.
        int before = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        Screens.idleUntil(() -> ShadowToast.shownToastCount() > before, WAIT);
        // If several toasts appear during the wait, only the latest one's text is returned.
        return ShadowToast.getTextOfLatestToast();
    }


    /**
     * Each call builds a new LoginActivity, already through setup, so each test starts from its
     * own login screen.
     */
    private static Activity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Asks for a code on the screen and returns it as the SMS would bring it. */
    private String code(Activity activity, int id, String mobile) throws Exception {
        // Before any code is sent this is null, which Objects.equals handles. The wait ends only
        // when the value differs, so a code identical to the previous one would not be seen as
        // new.
        String before = server.lastCode(mobile);
        activity.findViewById(id).performClick();
        Screens.idleUntil(() -> !Objects.equals(before, server.lastCode(mobile)), WAIT);
        return server.lastCode(mobile);
    }

    /**
     * The code is asked for codeFor, then the phone field is overwritten with mobile, so the login
     * request pairs mobile with a code sent to codeFor. With equal numbers this is an ordinary
     * code login; with ("13800000001", "13800000005") it builds the mismatch that
     * codeLoginRefusals expects to be refused.
     */
    private Activity codeLogin(String mobile, String codeFor) throws Exception {
        Activity codeLogin = open(loginScreen(), R.id.tv_code_login);
        type(codeLogin, R.id.et_phone, codeFor);
        type(codeLogin, R.id.et_code, code(codeLogin, R.id.tv_get_code, codeFor));
        // Retyping the phone after the code keeps the code field filled with the code that was
        // sent.
        type(codeLogin, R.id.et_phone, mobile);
        return codeLogin;
    }

    @Test
    public void codeLoginCountsDownAndOpensMain() throws Exception {
        Activity codeLogin = codeLogin("13800000005", "13800000005");
        TextView getCode = codeLogin.findViewById(R.id.tv_get_code);
        // Waiting for the button to become disabled confirms that the countdown has started before
        // its text is checked.
        Screens.idleUntil(() -> !getCode.isEnabled(), WAIT);
        assertTrue(getCode.getText().toString().startsWith("重新获取（"));
        // Advancing 61 seconds of looper time takes the countdown past its end, and the button
        // then shows the resend text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        assertEquals(MainActivity.class, open(codeLogin, R.id.tv_login).getClass());
        // The account behind 13800000005 is stored as the signed-in user once the main screen
        // opens.
        assertEquals("friend", UserUtil.getUser().getUsername());
    }

    @Test
    public void theChosenAccountLogsInOrFirstSetsItsPassword() throws Exception {
        // This mobile has more than one account, so the code login opens the account chooser
        // instead of the main screen.
        Activity choose = open(codeLogin("13800000001", "13800000001"), R.id.tv_login);
        ListView accounts = choose.findViewById(R.id.listview);
        // Position 1 is demo2, an account without a password, so confirming it opens the password
        // screen instead of the main screen.
        accounts.performItemClick(null, 1, 1);
        Activity setPwd = open(choose, R.id.tv_login);
        assertEquals(ModifyLoginPwdActivity.class, setPwd.getClass());
        type(setPwd, R.id.et_pwd, "654321");
        type(setPwd, R.id.et_pwd_sure, "654321");
        assertEquals(MainActivity.class, open(setPwd, R.id.tv_confirm).getClass());
        assertEquals("demo2", UserUtil.getUser().getUsername());
        // Signing in with the new password shows that the password set here was saved on the
        // server.
        assertEquals(MainActivity.class, Screens.signIn("demo2", "654321").getClass());

        // The same code still serves the other account, which has a password: straight to main.
        accounts.performItemClick(null, 0, 0);
        // The chooser opened earlier is reused, and the code already used for demo2 is still
        // accepted for demo.
        assertEquals(MainActivity.class, open(choose, R.id.tv_login).getClass());
        assertEquals("demo", UserUtil.getUser().getUsername());
    }

    @Test
    public void aLongAccountListLeavesItsButtonOnScreen() throws Exception {
        // More accounts than the screen holds: the list shrinks so the bar keeps its whole button on screen.
        ArrayList<User> users = new ArrayList<>();
        // Twenty empty users are more than either screen's list can show without scrolling.
        for (int i = 0; i < 20; i++) {
            users.add(new User());
        }
        for (Class<? extends Activity> type : Arrays.asList(ChooseAccountActivity.class, ForgetAccountActivity.class)) {
            // Both screens read the same userList extra, so one list serves both.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent().putExtra("userList", users)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // Window focus is delivered between two idles so that any resizing the screen does on
            // focus, and the work it posts, is finished before the bar is measured.
            screen.windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup bar = screen.get().findViewById(R.id.ly_bootom);
            int[] at = new int[2];
            bar.getLocationOnScreen(at);
            // The bar's bottom edge on screen must not go past the root view's height.
            assertTrue(at[1] + bar.getHeight() <= bar.getRootView().getHeight());
            // The bar's first child, its button, must also end within the bar.
            assertTrue(bar.getChildAt(0).getBottom() <= bar.getHeight());
        }
    }

    @Test
    public void codeLoginRefusals() throws Exception {
        Activity codeLogin = open(loginScreen(), R.id.tv_code_login);
        type(codeLogin, R.id.et_code, "123456");
        // A code without a phone number is refused before any check of the code.
        assertEquals("请输入手机号", toastAfter(codeLogin, R.id.tv_login));
        type(codeLogin, R.id.et_phone, "13800000001");
        type(codeLogin, R.id.et_code, "000000");
        // A well-formed but wrong code for a registered number is refused.
        assertEquals("验证码错误", toastAfter(codeLogin, R.id.tv_login));
        // A code sent to one mobile does not log in another.
        assertEquals("验证码错误", toastAfter(codeLogin("13800000001", "13800000005"), R.id.tv_login));
        // None of the refusals leaves a signed-in user behind.
        assertNull(UserUtil.getUser());
    }

    @Test
    public void verifyingThePhoneLetsTheAccountIn() throws Exception {
        Activity login = loginScreen();
        type(login, R.id.et_username, "newbie");
        type(login, R.id.et_pwd, "123456");
        // newbie's password is accepted, but the login opens the phone-verification screen instead
        // of the main screen.
        Activity verify = open(login, R.id.tv_login);
        type(verify, R.id.et_code, code(verify, R.id.tv_get_code, "13800000003"));
        View sent = verify.findViewById(R.id.ly_prompt);
        // The prompt appears only after the code request has been answered.
        Screens.idleUntil(() -> sent.getVisibility() == View.VISIBLE, WAIT);
        assertEquals(View.VISIBLE, sent.getVisibility());
        verify.findViewById(R.id.tv_next).performClick();
        // A correct code closes the verification screen, and signing in again now reaches the main
        // screen.
        Screens.idleUntil(verify::isFinishing, WAIT);
        assertTrue(verify.isFinishing());
        assertEquals(MainActivity.class, Screens.signIn("newbie", "123456").getClass());
    }

    @Test
    public void aRegisteredAccountSignsInAndATakenNameIsRefused() throws Exception {
        Activity register = open(loginScreen(), R.id.tv_register);
        assertEquals(RegisterActivity.class, register.getClass());
        type(register, R.id.et_username, "demo");
        type(register, R.id.et_phone, "13900000009");
        type(register, R.id.et_code, code(register, R.id.tv_get_code, "13900000009"));
        type(register, R.id.et_pwd, "abc123");
        // The name is checked after the code: the taken name demo is refused although the code is
        // valid.
        assertEquals("用户名已存在", toastAfter(register, R.id.tv_register));
        type(register, R.id.et_username, "newcomer");
        // Changing only the name on the same form reuses the code already typed, and registration
        // succeeds.
        assertEquals("注册成功", toastAfter(register, R.id.tv_register));
        assertTrue(register.isFinishing());

        Activity main = Screens.signIn("newcomer", "abc123");
        assertEquals(MainActivity.class, main.getClass());
        // The home page is answered for the new account: its balance is zero.
        assertEquals("0.00", text(main, R.id.tv_balance));
    }

    @Test
    public void aForgottenPasswordIsResetForTheChosenAccount() throws Exception {
        Activity phone = open(loginScreen(), R.id.tv_forget_pwd);
        type(phone, R.id.et_phone, "13800000001");
        Activity code = open(phone, R.id.tv_next);
        // The code screen asks for the code on its own, without a click. No code was asked for
        // this mobile earlier in this test, so waiting for a non-null code is enough.
        Screens.idleUntil(() -> server.lastCode("13800000001") != null, WAIT);
        type(code, R.id.et_code, server.lastCode("13800000001"));
        Activity accounts = open(code, R.id.tv_next);
        ((ListView) accounts.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity reset = open(accounts, R.id.tv_confirm);
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_sure, "654321");
        Activity login = open(reset, R.id.tv_confirm_modify);
        // After the reset, the login screen comes back with the chosen account's name already
        // filled in.
        assertEquals("demo", text(login, R.id.et_username));
        assertEquals(MainActivity.class, open(login, R.id.tv_login).getClass());

        Activity old = loginScreen();
        type(old, R.id.et_username, "demo");
        type(old, R.id.et_pwd, "123456");
        // The old password of the reset account is now refused.
        assertEquals("用户名或密码错误", toastAfter(old, R.id.tv_login));
    }

    @Test
    public void forgotPasswordRefusals() throws Exception {
        Activity phone = Robolectric.buildActivity(ForgetPhoneActivity.class).setup().get();
        type(phone, R.id.et_phone, "13900000009");
        // A number with no account is refused by toast.
        assertEquals("该手机号未注册", toastAfter(phone, R.id.tv_next));
        type(phone, R.id.et_phone, "13800000003");
        phone.findViewById(R.id.tv_next).performClick();
        // A registered but unverified number gets a dialog instead of a toast; the wait lasts
        // until that dialog's confirm button can be found.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm) != null, WAIT);
        assertEquals(phone.getString(R.string.prompt_phone_no_verify),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_message)).getText().toString());

        // A code made for login, the last one sent, does not pass the forgot-password check.
        Activity code = Robolectric.buildActivity(ForgetCodeActivity.class,
                new Intent().putExtra("phone", "13800000005")).setup().get();
        // Opening the code screen requests a forgot-password code for this mobile; waiting for it
        // makes sure the login code requested next is the later one.
        Screens.idleUntil(() -> server.lastCode("13800000005") != null, WAIT);
        type(code, R.id.et_code, text(codeLogin("13800000005", "13800000005"), R.id.et_code));
        assertEquals("验证码错误", toastAfter(code, R.id.tv_next));
    }

    @Test
    public void customerServiceOpensEachContactAndRefusesEmptyFeedback() throws Exception {
        Activity service = open(loginScreen(), R.id.tv_service);
        assertEquals(CustomerServiceActivity.class, service.getClass());
        // Empty feedback is refused even before anyone has signed in.
        assertEquals("请输入反馈内容", toastAfter(service, R.id.tv_confirm));
        String[][] contacts = {
                {Intent.ACTION_DIAL, "tel:010-12345678"},
                {Intent.ACTION_VIEW, "mqqwpa://im/chat?chat_type=wpa&uin=123456789"},
                {Intent.ACTION_VIEW, "https://app.wallet.example/download/qb/qbguideV1.0.pdf"}};
        int[] views = {R.id.tv_phone, R.id.tv_qq, R.id.tv_handbook};
        for (int i = 0; i < views.length; i++) {
            service.findViewById(views[i]).performClick();
            // getNextStartedActivity takes the started intents in order, so each click is matched
            // with its own intent.
            Intent intent = shadowOf(service).getNextStartedActivity();
            assertEquals(contacts[i][0], intent.getAction());
            assertEquals(contacts[i][1], intent.getDataString());
        }
    }

    @Test
    public void feedbackFromThePersonalCentreIsAccepted() throws Exception {
        Activity main = Screens.signIn("demo", "123456");
        main.findViewById(R.id.main_tab_pcenter).performClick();
        // The customer-service screen is also reached from the personal-centre tab once that tab
        // is selected.
        Activity service = open(main, R.id.tv_service);
        type(service, R.id.et_feedback, "转账记录希望能按月筛选");
        assertEquals("已提交", toastAfter(service, R.id.tv_confirm));
        // Accepted feedback closes the customer-service screen.
        assertTrue(service.isFinishing());
    }
}
