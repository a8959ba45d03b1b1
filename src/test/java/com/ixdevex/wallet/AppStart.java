package com.ixdevex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixdevex.wallet.ui.GuideActivity;
import com.ixdevex.wallet.ui.SplashActivity;
import com.ixdevex.wallet.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: a new install opens the launcher activity, pages through the
 * guide, enters, and the splash routes on. Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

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
        final Activity[] next = new Activity[1];
        Screens.idleUntil(() -> (next[0] = Screens.follow(splash)) != null, 5000);
        Screens.screenshot(next[0], "4-" + next[0].getClass().getSimpleName());
        System.out.println("Ended on: " + next[0].getClass().getSimpleName());
        assertEquals(LoginActivity.class, next[0].getClass());
    }
}
