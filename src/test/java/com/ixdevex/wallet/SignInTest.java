package com.ixdevex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevex.wallet.bean.User;
import com.ixdevex.wallet.frame.common.ACache;
import com.ixdevex.wallet.frame.common.UserUtil;
import com.ixdevex.wallet.ui.SplashActivity;
import com.ixdevex.wallet.ui.login.ChooseAccountActivity;
import com.ixdevex.wallet.ui.login.CodeLoginActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;
import com.ixdevex.wallet.ui.login.VerifyPhoneActivity;
import com.ixdevex.wallet.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Sign-in to the main screen through the app's own screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final StandInServer server = new StandInServer();

    /**
     * Fills both fields and taps login without waiting; callers then use Screens.next or an idle
     * wait, because the server's answer is handled on the main looper.
     */
    private Activity login(String username, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordLoginOpensMainWithTheIssuedSession() throws Exception {
        Activity main = Screens.next(login("demo", "123456"), 5000);
        assertEquals(MainActivity.class, main.getClass());
        User saved = UserUtil.getUser();
        assertEquals("10001", saved.getUid());
        // The home tab's qbMtindex is answered only for the token the server issued.
        Screens.idleUntil(() -> !"+0".equals(text(main, R.id.tv_yesterday_earnings)), 5000);
        assertEquals("1,234.56", text(main, R.id.tv_balance));
        // The name view puts a label ending in a full-width colon before the name; the regex
        // strips everything up to and including it.
        assertEquals("demo", text(main, R.id.tv_username).replaceAll(".*：", ""));
    }

    @Test
    public void loginRefusalsAndUnverifiedPhone() throws Exception {
        Activity wrong = login("demo", "654321");
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertNull(UserUtil.getUser());

        Activity closed = login("closed", "123456");
        // Waits for a dialog whose layout has a confirm button, which marks the account-closed
        // prompt.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_confirm) != null, 5000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(closed.getString(R.string.prompt_account_close),
                ((TextView) prompt.findViewById(R.id.dialog_util_title)).getText().toString());
        assertNull(UserUtil.getUser());

        // The password is correct, but this user's phone is unverified, so the verify screen opens
        // instead of main and still no user is saved.
        Activity verify = Screens.next(login("newbie", "123456"), 5000);
        assertEquals(VerifyPhoneActivity.class, verify.getClass());
        assertNull(UserUtil.getUser());
    }

    @Test
    public void codeLoginOnASharedMobileOffersEachAccount() throws Exception {
        Activity codeLogin = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((EditText) codeLogin.findViewById(R.id.et_phone)).setText("13800000001");
        codeLogin.findViewById(R.id.tv_get_code).performClick();
        Screens.idleUntil(() -> server.lastCode("13800000001") != null, 5000);
        ((EditText) codeLogin.findViewById(R.id.et_code)).setText(server.lastCode("13800000001"));
        codeLogin.findViewById(R.id.tv_login).performClick();
        Activity choose = Screens.next(codeLogin, 5000);
        assertEquals(ChooseAccountActivity.class, choose.getClass());
        // The chooser receives the accounts as a serialized list extra named userList; two entries
        // means both accounts on the shared mobile are offered.
        List<?> users = (List<?>) choose.getIntent().getSerializableExtra("userList");
        assertEquals(2, users.size());
    }

    @Test
    public void splashRoutesASavedUserToMainAndCachesConfig() throws Exception {
        Activity main = Screens.next(login("demo", "123456"), 5000);
        // Finishing main keeps the saved user, so the splash screen has a session to route to
        // main.
        main.finish();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = Screens.next(splash, 5000);
        assertEquals(MainActivity.class, next.getClass());
        assertNotNull(ACache.get(splash).getAsString("config_province"));
    }

    @Test
    public void aStaleTokenIsRefused() throws Exception {
        Screens.next(login("demo", "123456"), 5000);
        // A second sign-in issues a new token; the session saved from the first is then refused.
        User stale = UserUtil.getUser();
        Screens.next(login("demo", "123456"), 5000);
        // Restores the stale session, so the new main screen makes its requests with the
        // superseded token.
        UserUtil.saveUser(stale);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String before = text(main, R.id.tv_balance);
        // The condition never holds, so this runs the looper for 1.5 s of real time, long enough
        // for the home request to be answered; an unchanged balance then shows the answer was
        // refused.
        Screens.idleUntil(() -> false, 1500);
        assertEquals(before, text(main, R.id.tv_balance));
    }

    @Test
    public void logoutAndDoubleBackLeaveTheMainScreen() throws Exception {
        Activity main = Screens.next(login("demo", "123456"), 5000);
        main.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is the right-hand one of the two-button dialog.
        shadowOf(confirm).clickOn(R.id.dialog_util_right);
        assertNull(UserUtil.getUser());
        assertTrue(main.isFinishing());
        // Logout clears the user, finishes main and starts the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Activity again = Screens.next(login("demo", "123456"), 5000);
        // The first back press leaves main open; only the second one finishes it.
        again.onBackPressed();
        assertTrue(!again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
