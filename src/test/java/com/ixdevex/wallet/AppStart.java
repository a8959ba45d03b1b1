package com.ixdevex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixdevex.wallet.ui.GuideActivity;
import com.ixdevex.wallet.ui.main.MainActivity;
import com.ixdevex.wallet.ui.SplashActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stand-in server starts and the app is pointed at it (setting
 * wallet.server); a new install opens the launcher activity, pages through the guide, enters,
 * and the splash routes on to the login screen. With -Dlogin=username:password it then signs in
 * on that screen and shows both tabs of the main screen. Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void newInstallReachesLogin() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Screens.idleUntil(() -> true, 0);
        Screens.screenshot(guide, "1-guide");
        ViewPager pager = guide.findViewById(R.id.listContent);
        pager.setCurrentItem(3, false);
        Screens.screenshot(guide, "2-guide-last");
        assertTrue(guide.findViewById(R.id.ly_enter).performClick());

        Activity splash = Screens.follow(guide);
        assertEquals(SplashActivity.class, splash.getClass());
        Screens.screenshot(splash, "3-splash");
        Activity screen = Screens.next(splash, 5000);
        Screens.screenshot(screen, "4-" + screen.getClass().getSimpleName());
        assertEquals(LoginActivity.class, screen.getClass());

        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            ((EditText) screen.findViewById(R.id.et_username)).setText(login.split(":", 2)[0]);
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.tv_login).performClick();
            Activity main = Screens.next(screen, 5000);
            if (main != null) {
                screen = main;
                // As a user sees it: once both tabs' loads are answered and their
                // pull-to-refresh circles are off (another screen, such as phone
                // verification, is shown as it opens).
                ViewGroup tabs = main.findViewById(R.id.main_content);
                if (main instanceof MainActivity) {
                    Screens.idleUntil(() -> !((SwipeRefreshLayout) tabs.getChildAt(0)).isRefreshing()
                            && !((SwipeRefreshLayout) tabs.getChildAt(1)).isRefreshing(), 10000);
                }
                Screens.screenshot(screen, "5-" + screen.getClass().getSimpleName());
                View tab = screen.findViewById(R.id.main_tab_pcenter);
                if (tab != null) {
                    tab.performClick();
                    Screens.idleUntil(() -> false, 1000);
                    Screens.screenshot(screen, "6-" + screen.getClass().getSimpleName() + "-pcenter");
                }
            } else {
                Screens.screenshot(screen, "5-login-refused");
            }
        }
        System.out.println("Ended on: " + screen.getClass().getSimpleName());
    }
}
